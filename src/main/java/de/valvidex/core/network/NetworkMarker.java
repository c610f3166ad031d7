/*
 * Empty interface with no methods or constants to implement.
 */
package de.valvidex.core.network;

public interface NetworkMarker {
}
