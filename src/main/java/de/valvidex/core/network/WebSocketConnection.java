package de.valvidex.core.network;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.util.InsightsTracker;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The session's WebSocket to the server: sends requests as binary MessagePack frames, tagged with
 * increasing request ids and the session key, and hands every binary frame that arrives to its
 * listeners. reconnect() opens it, or opens it anew; listeners hear onConnected() on each open.
 */
public class WebSocketConnection implements NetworkMarker {

    /**
     * Told on each (re)open of the socket and of each frame that arrives, on the socket's thread.
     */
    public interface ConnectionListener {
        /**
         * Called on every open, including each one after reconnect(), so it can run many times for
         * one connection object.
         */
        void onConnected();

        void onMessage(byte[] content);
    }

    public final String url;
    /**
     * The session key, sent as every request's token.
     */
    public final String sessionId;
    public final OkHttpClient client;
    /**
     * Copy-on-write, so listeners can be added while the socket thread iterates them.
     */
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 0, so nextRequestId gives 1 first. Ids only grow, also across reconnects.
     */
    public final AtomicInteger requestId = new AtomicInteger(0);

    public volatile WebSocket webSocket;
    public volatile boolean connected;
    /**
     * The last request sent with send() and its state, for a resend.
     */
    public Object lastRequest;
    public SessionState lastState;

    public WebSocketConnection(String url, String sessionId) {
        this.url = url;
        this.sessionId = sessionId;
        // Pings every 20 s so a dead connection ends in onFailure instead of hanging.
        this.client = new OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build();
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public int nextRequestId() {
        return requestId.incrementAndGet();
    }

    /**
     * Closes the socket, if one is open, and opens a new one.
     */
    public synchronized void reconnect() {
        WebSocket old = webSocket;
        // Cleared before the new socket opens; the new socket's onOpen sets it again.
        connected = false;
        if (old != null) {
            // 1000 is the normal-closure code. The old socket's later onOpen, onClosed and
            // onFailure are ignored because it is no longer webSocket.
            old.close(1000, "reconnect");
        }
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    public void close() {
        // Local copy because the volatile field may be replaced meanwhile. After close the field
        // stays set, and a later send is refused with false.
        WebSocket current = webSocket;
        connected = false;
        if (current != null) {
            current.close(1000, null);
        }
    }

    /**
     * Sends a request and keeps it as the last one; the state is that of the step that sent it.
     * False when it could not be sent.
     */
    public boolean send(Object request, SessionState state) {
        // Kept even when sending fails, so the request can be sent again after a reconnect.
        lastRequest = request;
        lastState = state;
        return sendFrame(request);
    }

    /**
     * Sends one security feature frame; frames are not kept for a resend.
     */
    public boolean sendFrame(SessionState state, byte[] image, Corners corners, int id, long timestamp) {
        return sendFrame(RequestFactory.createSecurityFeatureRequest(id, sessionId, state, image, corners, timestamp));
    }

    private boolean sendFrame(Object request) {
        WebSocket current = webSocket;
        if (current == null) {
            return false;
        }
        try {
            // OkHttp's send only queues. It gives false when the socket is closing or closed, or
            // its outgoing queue is full.
            return current.send(ByteString.of(MessagePackHelper.pack(request)));
        } catch (IOException e) {
            // A packing failure is logged and reported as not sent; no exception reaches the
            // caller.
            InsightsTracker.recordEventWithMessage("Request not sent", e.getMessage());
            return false;
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            // A socket replaced by reconnect() may still open; only the current one marks the
            // connection up.
            if (socket != webSocket) {
                return;
            }
            connected = true;
            for (ConnectionListener listener : listeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            // Converted once and the same array goes to every listener, so listeners must not
            // change it.
            byte[] content = bytes.toByteArray();
            for (ConnectionListener listener : listeners) {
                listener.onMessage(content);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            // Only the current socket clears the flag, so closing the old one in reconnect() does
            // not mark the new one down.
            if (socket == webSocket) {
                connected = false;
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (socket == webSocket) {
                connected = false;
                InsightsTracker.recordEventWithMessage("Connection failure", t.getMessage());
            }
        }
    }
}
