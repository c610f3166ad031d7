/*
 * Holds one process-wide Pusher connection. init stores the key, cluster and listener, connect
 * opens a fresh connection for an identification hash and subscribes to its four event names, and
 * disconnect ends it. Pusher's callbacks arrive off the main thread. Each one the listener should
 * see is wrapped by post, which runs it on the main looper and checks the listener only then.
 * Connection state changes are only logged.
 */
package de.dallavex.identityvideo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentificationResult;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Pusher connection of a running identification: the private channel "private-" + hash, on
 * which the agent's side sends the call's events. Events and failures reach the listener on the
 * main thread.
 */
public class PusherManager implements ConnectionEventListener, PrivateChannelEventListener {
    private static final String TAG = "PusherManager";

    public static final String EVENT_INSTRUCTION = "instruction";
    public static final String EVENT_TAN = "tan";
    public static final String EVENT_SUMMARY = "summary";
    public static final String EVENT_RESULT = "result";
    /**
     * Only these names are bound on the channel, so onEvent is called for them alone.
     */
    private static final String[] EVENTS = {EVENT_INSTRUCTION, EVENT_TAN, EVENT_SUMMARY, EVENT_RESULT};

    public interface PusherListener {
        void onPusherConnected();

        void onPusherEvent(String eventName, JSONObject data);

        /**
         * errorCode is an IdentificationResult.FAIL_REASON_* value.
         */
        void onPusherFailure(int errorCode);
    }

    private static final PusherManager INSTANCE = new PusherManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pusherKey;
    private String pusherCluster;
    private PusherListener listener;
    private Pusher pusher;

    public static PusherManager getInstance() {
        return INSTANCE;
    }

    public void init(String pusherKey, String pusherCluster, PusherListener listener) {
        this.pusherKey = pusherKey;
        this.pusherCluster = pusherCluster;
        this.listener = listener;
    }

    /**
     * Throws IllegalStateException when init was not called.
     */
    public void connect(String identificationHash) {
        // Only the key is checked, so init with a null key also fails here.
        if (pusherKey == null) {
            throw new IllegalStateException("PusherManager.init was not called");
        }
        // Drops any earlier connection, so calling connect twice leaves one connection open.
        close();
        PusherOptions options = new PusherOptions();
        options.setEncrypted(true);
        options.setCluster(pusherCluster);
        // Subscribing to a private- channel needs a signature, which the client requests from this
        // endpoint; a refusal arrives in onAuthenticationFailure.
        options.setAuthorizer(new HttpAuthorizer(UrlConfig.Vos.getEndpointUrl() + "pusher/auth"));
        pusher = new Pusher(pusherKey, options);
        pusher.connect(this);
        pusher.subscribePrivate("private-" + identificationHash, this, EVENTS);
    }

    /**
     * Closes the connection and drops the listener.
     */
    public void disconnect() {
        close();
        // Cleared after close, so callbacks already queued on the handler find no listener and are
        // skipped.
        listener = null;
    }

    private void close() {
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
        }
    }

    private void post(Consumer<PusherListener> call) {
        handler.post(() -> {
            // The listener is read when the runnable runs, not when it was queued.
            if (listener != null) call.accept(listener);
        });
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        Log.i(TAG, "pusher state change: " + change.getCurrentState());
    }

    @Override
    public void onError(String message, String code, Exception e) {
        Log.e(TAG, message, e);
        // Every connection error maps to the same fail reason; the message and code are only
        // logged.
        post(l -> l.onPusherFailure(IdentificationResult.FAIL_REASON_PUSHER_CONNECTION_ERROR));
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        // The listener counts as connected once the channel subscription succeeds, not when the
        // socket opens.
        post(PusherListener::onPusherConnected);
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        Log.e(TAG, message, e);
        post(l -> l.onPusherFailure(IdentificationResult.FAIL_REASON_PUSHER_AUTHENTICATION));
    }

    @Override
    public void onEvent(PusherEvent event) {
        Log.i(TAG, "Pusher event: " + event.getEventName());
        try {
            // Parsed on Pusher's thread so the listener gets a ready JSONObject; data that is no
            // JSON object is logged and never reaches the listener.
            JSONObject data = new JSONObject(event.getData());
            post(l -> l.onPusherEvent(event.getEventName(), data));
        } catch (JSONException e) {
            Log.e(TAG, "Event data is no JSON object", e);
        }
    }
}
