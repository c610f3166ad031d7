/*
 * Receives true when an active network is connected, else false.
 */
package de.dallavex.identityvideo.broadcasts.network.callback;

public interface INetworkStateChangedCallback {
    void onNetworkStateChanged(boolean isAvailable);
}
