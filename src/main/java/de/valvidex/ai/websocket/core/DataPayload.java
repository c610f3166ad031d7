package de.valvidex.ai.websocket.core;

/**
 * Marker for the data part of a request or response.
 */
public interface DataPayload {
}
