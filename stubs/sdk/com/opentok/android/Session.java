/*
 * Stand-in for the OpenTok Android SDK's Session (the served AAR is native code that cannot run on
 * the JVM). The session is on this machine: connecting binds a loopback UDP socket, published
 * streams are sent from it and subscribers receive them on sockets of their own. Listeners are
 * called on the main thread, as the SDK calls them.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onError(Session session, OpentokError error);

        /** Called for streams that other clients publish; this session is the only client here. */
        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private SessionListener listener;
    private DatagramSocket socket;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private BaseAudioDevice renderer;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /** Without a key, session id and token there is nothing to connect to: that is an error. */
    public void connect(String token) {
        if (isEmpty(apiKey) || isEmpty(sessionId) || isEmpty(token)) {
            post(() -> listener.onError(this, new OpentokError("Session connect needs an API key, a session id and a token")));
            return;
        }
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            post(() -> listener.onConnected(this));
        } catch (SocketException e) {
            post(() -> listener.onError(this, new OpentokError("Session connect failed: " + e.getMessage())));
        }
    }

    public void publish(PublisherKit publisher) {
        publishers.add(publisher);
        publisher.publish(this, socket);
    }

    /** The first subscriber starts the audio device's renderer; disconnecting stops it. */
    public void subscribe(SubscriberKit subscriber) {
        if (subscribers.isEmpty() && AudioDeviceManager.getAudioDevice() != null) {
            renderer = AudioDeviceManager.getAudioDevice();
            renderer.startRenderer();
        }
        subscribers.add(subscriber);
        subscriber.subscribe(this);
    }

    /** Ends the publishers' streams and the subscriptions; a second call does nothing. */
    public void disconnect() {
        if (socket == null) {
            return;
        }
        for (SubscriberKit subscriber : subscribers) {
            subscriber.unsubscribe();
        }
        for (PublisherKit publisher : publishers) {
            publisher.unpublish(this);
        }
        if (renderer != null) {
            renderer.stopRenderer();
            renderer = null;
        }
        subscribers.clear();
        publishers.clear();
        socket.close();
        socket = null;
        post(() -> listener.onDisconnected(this));
    }

    /** Runs a listener call on the main thread. */
    void post(Runnable call) {
        mainThread.post(call);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
