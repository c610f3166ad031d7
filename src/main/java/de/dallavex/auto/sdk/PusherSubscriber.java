/*
 * Connects to a Pusher channel described by the given info and turns that channel's "result"
 * events into callback calls. Each call creates a new client, subscribes, binds the handler and
 * then connects. Payloads are compared as exact strings, so the success, fail and continue
 * messages map to onSuccess, onFailure and onVideo. Any other payload, including the same JSON
 * spaced differently, is ignored.
 */
package de.dallavex.auto.sdk;

import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;

public class PusherSubscriber {
    private static final String TAG = PusherSubscriber.class.getSimpleName();

    public interface PusherIdentResultCallback {
        void onSuccess();

        void onFailure();

        void onVideo();
    }


    public void subscribeForPusherIdentResult(PusherInfo pusherResponse, PusherIdentResultCallback pusherResultCallBack) {
        try {
            Log.d(TAG, "startPusherEventListener: ");
            PusherOptions options = new PusherOptions();

            options.setCluster(pusherResponse.cluster);
            // The client lives only in this local variable, so nothing here can later disconnect
            // it or unsubscribe it.
            Pusher pusher = new Pusher(pusherResponse.key, options);
            Channel channel = pusher.subscribe(pusherResponse.channel);
            channel.bind("result", event -> {
                switch (event.getData()) {
                    case "{\"message\":\"success\"}":
                        Log.d(TAG, "startPusherEventListener:success ");
                        pusherResultCallBack.onSuccess();
                        break;
                    case "{\"message\":\"fail\"}":
                        Log.d(TAG, "startPusherEventListener: fail");
                        pusherResultCallBack.onFailure();
                        break;
                    case "{\"message\":\"continue\"}":
                        Log.d(TAG, "startPusherEventListener: continue");
                        pusherResultCallBack.onVideo();
                        break;
                }
            });

            pusher.connect();

        } catch (Exception exc) {
            // Setup errors are only logged, so the caller receives no callback at all when
            // subscribing fails.
            Log.d(TAG, exc.getLocalizedMessage());
        }
    }
}
