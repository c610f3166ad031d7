/*
 * Marker interface with no methods; only types that implement it can be the payload of
 * SessionStateData.
 */
package de.valvidex.core.dto;

public interface StateDataPayload {
}
