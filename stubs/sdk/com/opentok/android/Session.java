/*
 * Stand-in for the OpenTok Android SDK's Session (the served AAR is native code that cannot run on
 * the JVM). The session is on this machine: connecting binds a loopback UDP socket, published
 * streams are sent from it and subscribers receive them on sockets of their own. Connecting also
 * joins the session at the OpenTok stand-in server (stubs/server/standin/OpenTokStandIn.java, on
 * port 443 of the address the hosts file gives SERVER), which announces the streams that other
 * clients publish in it; where the name is unknown, the session has only its own streams.
 * Listeners are called on the main thread, as the SDK calls them.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onError(Session session, OpentokError error);

        /** Called for streams that other clients publish (announced by the server). */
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

    private static final String SERVER = "opentok.example";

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
            DatagramSocket own = socket;
            new Thread(() -> receive(own), "session").start();
            tell("connect");
            // Here the session reports that it is connected without any answer from the server,
            // while the SDK reports an error when it cannot connect.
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
        tell("disconnect");
        socket.close();
        socket = null;
        post(() -> listener.onDisconnected(this));
    }

    /** Sends the server "connect" or "disconnect" and the session id. */
    private void tell(String message) {
        byte[] data = (message + " " + sessionId).getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SERVER), 443));
        } catch (IOException e) {
            // no server: the session has only its own streams
        }
    }

    /** Reports the streams the server announces ("stream ID") while own is the session's socket. */
    private void receive(DatagramSocket own) {
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        try {
            while (true) {
                own.receive(packet);
                String[] message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ", 2);
                if (message[0].equals("stream") && message.length == 2) {
                    Stream stream = new Stream(message[1], packet.getSocketAddress());
                    post(() -> {
                        if (socket == own) listener.onStreamReceived(this, stream);
                    });
                }
            }
        } catch (IOException e) {
            // the socket is closed: the session disconnected
        }
    }

    /** Runs a listener call on the main thread. */
    void post(Runnable call) {
        mainThread.post(call);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
