package de.valvidex.core.network;

/**
 * Told when the connection to the server is lost and when it is back; the current screen sets
 * one on its activity.
 */
public interface ConnectionListener {

    /**
     * Distinct from WebSocketConnection.ConnectionListener, which is told of socket opens and
     * incoming messages.
     */
    void onConnectionLost();

    void onConnectionRestored();
}
