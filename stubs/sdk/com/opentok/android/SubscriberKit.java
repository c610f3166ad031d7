/*
 * Stand-in for the OpenTok Android SDK's SubscriberKit (the served AAR is native code that cannot
 * run on the JVM): receives a stream on a loopback socket of its own (another client's stream
 * from the server, which stops sending when the session leaves it) and reports, every
 * STATS_INTERVAL_MS, the video bytes and packets it has received and the packets it has lost (gaps
 * in the publisher's packet numbers) since subscribing.
 */
package com.opentok.android;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    /** Totals since subscribing, at timeStamp (milliseconds since the epoch). */
    public static class SubscriberVideoStats {
        public final long timeStamp;
        public final long videoBytesReceived;
        public final long videoPacketsReceived;
        public final long videoPacketsLost;

        public SubscriberVideoStats(long timeStamp, long videoBytesReceived, long videoPacketsReceived,
                                    long videoPacketsLost) {
            this.timeStamp = timeStamp;
            this.videoBytesReceived = videoBytesReceived;
            this.videoPacketsReceived = videoPacketsReceived;
            this.videoPacketsLost = videoPacketsLost;
        }
    }

    private static final int STATS_INTERVAL_MS = 500;

    private final Stream stream;
    private SubscriberListener listener;
    private VideoStatsListener videoStatsListener;
    private volatile DatagramSocket socket;

    SubscriberKit(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.listener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        this.videoStatsListener = listener;
    }

    void subscribe(Session session) {
        try {
            DatagramSocket receiving = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            receiving.setSoTimeout(STATS_INTERVAL_MS);
            socket = receiving;
            if (stream.publisher != null) {
                stream.publisher.destinations.add(receiving.getLocalSocketAddress());
            } else {
                byte[] request = ("subscribe " + stream.id).getBytes(StandardCharsets.UTF_8);
                receiving.send(new DatagramPacket(request, request.length, stream.origin));
            }
            new Thread(() -> receive(session, receiving), "subscriber").start();
            session.post(() -> {
                if (listener != null) listener.onConnected(this);
            });
        } catch (IOException e) {
            session.post(() -> {
                if (listener != null) listener.onError(this, new OpentokError("Subscribing failed: " + e.getMessage()));
            });
        }
    }

    void unsubscribe() {
        DatagramSocket receiving = socket;
        socket = null;
        if (receiving != null) {
            if (stream.publisher != null) {
                stream.publisher.destinations.remove(receiving.getLocalSocketAddress());
            }
            receiving.close();
        }
    }

    private void receive(Session session, DatagramSocket receiving) {
        // room for the largest UDP packet, so that a fast link's packets are read whole
        DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
        long bytes = 0;
        long packets = 0;
        long first = -1;
        long last = -1;
        long nextStats = System.currentTimeMillis() + STATS_INTERVAL_MS;
        try {
            while (socket == receiving) {
                try {
                    receiving.receive(packet);
                    long number = ByteBuffer.wrap(packet.getData()).getLong();
                    bytes += packet.getLength();
                    packets++;
                    first = first < 0 ? number : first;
                    last = Math.max(last, number);
                } catch (SocketTimeoutException e) {
                    // no packet in this interval: the stats still go out
                }
                long now = System.currentTimeMillis();
                if (now >= nextStats) {
                    nextStats = now + STATS_INTERVAL_MS;
                    SubscriberVideoStats stats = new SubscriberVideoStats(now, bytes, packets,
                            first < 0 ? 0 : last - first + 1 - packets);
                    // stats measured before unsubscribing are not delivered after it
                    session.post(() -> {
                        if (socket == receiving && videoStatsListener != null) {
                            videoStatsListener.onVideoStats(this, stats);
                        }
                    });
                }
            }
        } catch (IOException e) {
            if (socket == receiving) {
                session.post(() -> {
                    if (listener != null) listener.onError(this, new OpentokError("Receiving failed: " + e.getMessage()));
                });
            }
        }
    }
}
