package de.dallavex.identityvideo.broadcasts.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.dallavex.identityvideo.broadcasts.network.callback.INetworkStateChangedCallback;

/**
 * Reports connectivity changes to its callback. The sticky broadcast that arrives when the receiver
 * is registered is no change and is skipped.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    private INetworkStateChangedCallback callback;

    /**
     * With a null callback, broadcasts are ignored.
     */
    public void setCallback(INetworkStateChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast at registration only reports the current state, not a change.
        if (isInitialStickyBroadcast() || callback == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable, and so does a network that is still connecting.
        callback.onNetworkStateChanged(activeNetwork != null && activeNetwork.isConnected());
    }
}
