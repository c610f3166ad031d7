/*
 * Runs one OpenTok session at a time for the identification call. setToken stores the token, and
 * connect replaces any earlier session and joins with that token, so setToken has to come first.
 * Once connected, it publishes a camera publisher built with the context from connect. It
 * subscribes to every stream that arrives and passes each subscriber on. Disconnects and dropped
 * streams are only logged.
 */
package de.dallavex.identityvideo;

import android.content.Context;
import android.util.Log;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * The video call of an identification on OpenTok: publishes the own camera once the session is
 * connected and subscribes to the agent's stream when it arrives. Views and state go to the
 * listener.
 */
public class TokBoxManager implements Session.SessionListener {
    private static final String TAG = "TokBoxManager";

    public interface TokBoxListener {
        void onTokBoxConnected(Publisher publisher);

        void onAgentStreamReceived(Subscriber subscriber);

        void onTokBoxError(String message);
    }

    private final TokBoxListener listener;
    private Context context;
    private String token;
    private Session session;

    public TokBoxManager(TokBoxListener listener) {
        this.listener = listener;
    }

    /**
     * The token of the session that connect joins.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void connect(Context context, String apiKey, String sessionId) {
        // Kept for onConnected and onStreamReceived, which build the publisher and subscribers
        // from it.
        this.context = context;
        disconnect();
        session = new Session.Builder(context, apiKey, sessionId).build();
        session.setSessionListener(this);
        session.connect(token);
    }

    public void disconnect() {
        if (session != null) {
            // Setting session to null lets a later connect build a new one.
            session.disconnect();
            session = null;
        }
    }

    @Override
    public void onConnected(Session session) {
        Publisher publisher = new Publisher(context);
        session.publish(publisher);
        listener.onTokBoxConnected(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.i(TAG, "Session disconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Every received stream is subscribed and handed over as the agent's, so a second stream
        // yields a second subscriber.
        Subscriber subscriber = new Subscriber.Builder(context, stream).build();
        session.subscribe(subscriber);
        listener.onAgentStreamReceived(subscriber);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.i(TAG, "Stream dropped");
    }

    @Override
    public void onError(Session session, OpentokError error) {
        Log.e(TAG, "Session error: " + error.getMessage());
        // Only the message is logged and passed on.
        listener.onTokBoxError(error.getMessage());
    }
}
