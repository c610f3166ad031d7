/*
 * Stand-in for the OpenTok Android SDK's PublisherKit (the served AAR is native code that cannot
 * run on the JVM): publishes a stream in a session. Once published it sends video packets, each
 * numbered, from the session's loopback socket to every subscriber of its stream, FRAMES_PER_SECOND
 * frames of PACKETS_PER_FRAME packets a second, until the session disconnects. The link they take
 * is the system property LINK, "RATE,LOSS" as the publisher starts: the packets are sized to RATE
 * kbit/s (at least their number's 8 bytes) and LOSS per cent of them, spread evenly, are lost;
 * without it, PACKET_SIZE bytes (288 kbit/s) and none lost.
 */
package com.opentok.android;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private static final int FRAMES_PER_SECOND = 15;
    private static final int PACKETS_PER_FRAME = 2;
    private static final int PACKET_SIZE = 1200;
    public static final String LINK = "opentok.link";

    /** The subscribers' sockets. */
    final List<SocketAddress> destinations = new CopyOnWriteArrayList<>();
    private PublisherListener listener;
    private Stream stream;
    private volatile Thread sender;

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    /** The stand-in's stream carries no audio, so there is no audio-only fallback to allow. */
    public void setAudioFallbackEnabled(boolean enabled) {
    }

    void publish(Session session, DatagramSocket socket) {
        stream = new Stream(this);
        String[] link = System.getProperty(LINK, "").split(",");
        int size = link.length < 2 ? PACKET_SIZE
                : Math.max(8, Integer.parseInt(link[0]) * 1000 / 8 / (FRAMES_PER_SECOND * PACKETS_PER_FRAME));
        int loss = link.length < 2 ? 0 : Integer.parseInt(link[1]);
        sender = new Thread(() -> send(session, socket, size, loss), "publisher");
        sender.start();
        session.post(() -> {
            if (listener != null) listener.onStreamCreated(this, stream);
        });
    }

    void unpublish(Session session) {
        sender = null;
        destinations.clear();
        Stream ended = stream;
        session.post(() -> {
            if (listener != null) listener.onStreamDestroyed(this, ended);
        });
    }

    private void send(Session session, DatagramSocket socket, int size, int loss) {
        Thread self = Thread.currentThread();
        byte[] packet = new byte[size];
        try {
            for (long number = 0; sender == self; Thread.sleep(1000 / FRAMES_PER_SECOND)) {
                for (int i = 0; i < PACKETS_PER_FRAME; i++, number++) {
                    if ((number + 1) * loss / 100 > number * loss / 100) {
                        continue; // lost on the link
                    }
                    ByteBuffer.wrap(packet).putLong(number);
                    for (SocketAddress destination : destinations) {
                        socket.send(new DatagramPacket(packet, packet.length, destination));
                    }
                }
            }
        } catch (IOException e) {
            if (sender == self) {
                session.post(() -> {
                    if (listener != null) listener.onError(this, new OpentokError("Publishing failed: " + e.getMessage()));
                });
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
