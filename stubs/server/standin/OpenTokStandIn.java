package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the OpenTok service that the OpenTok stand-in's sessions join
 * (stubs/sdk/com/opentok/android/Session.java): a UDP socket on port 443 of the address that
 * stubs/hosts gives opentok.example. It keeps each session's clients and announces to them the
 * agent's stream, which the identity-video stand-in publishes with publish() when the agent joins
 * a call; the stream's video, numbered packets as the SDK stand-in's publishers send them, goes to
 * each subscriber until the session's last client leaves. Datagrams, as text: "connect SESSION"
 * and "disconnect SESSION" from a session's socket, "stream STREAM" to it, "subscribe STREAM" from
 * a subscriber's socket.
 */
public final class OpenTokStandIn {
    private static final int FRAMES_PER_SECOND = 15;
    private static final int PACKETS_PER_FRAME = 2;
    private static final int PACKET_SIZE = 1200;
    /** Session id to the sockets of its clients. */
    private static final Map<String, Set<SocketAddress>> CLIENTS = new HashMap<>();
    /** The agent's stream (its id: "agent-" and the session id) to the sockets of its subscribers. */
    private static final Map<String, Set<SocketAddress>> STREAMS = new HashMap<>();
    private static DatagramSocket socket;
    private static long frame;

    private OpenTokStandIn() {
    }

    static void serve() throws Exception {
        socket = new DatagramSocket(Tls.address("opentok.example"));
        Thread receiver = new Thread(OpenTokStandIn::receive, "standin-opentok");
        receiver.setDaemon(true);
        receiver.start();
        Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "standin-opentok-camera");
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(OpenTokStandIn::sendFrame, 0, 1000 / FRAMES_PER_SECOND, TimeUnit.MILLISECONDS);
    }

    /** The agent joins the call: its stream in the session, announced to the session's clients. */
    static synchronized void publish(String session) {
        if (STREAMS.putIfAbsent("agent-" + session, new HashSet<>()) == null) {
            for (SocketAddress client : CLIENTS.getOrDefault(session, Set.of())) {
                send("stream agent-" + session, client);
            }
        }
    }

    private static void receive() {
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        while (true) {
            try {
                socket.receive(packet);
                String[] message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ", 2);
                if (message.length == 2) {
                    handle(message[0], message[1], packet.getSocketAddress());
                }
            } catch (IOException e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private static synchronized void handle(String verb, String id, SocketAddress from) {
        if (verb.equals("subscribe")) {
            STREAMS.getOrDefault(id, new HashSet<>()).add(from);
            return;
        }
        Set<SocketAddress> clients = CLIENTS.computeIfAbsent(id, key -> new HashSet<>());
        if (verb.equals("connect")) {
            clients.add(from);
            if (STREAMS.containsKey("agent-" + id)) {
                send("stream agent-" + id, from);
            }
        } else if (verb.equals("disconnect") && clients.remove(from) && clients.isEmpty()) {
            // the call is over: the agent leaves it
            STREAMS.remove("agent-" + id);
        }
    }

    /** A frame of each stream to its subscribers. */
    private static synchronized void sendFrame() {
        ByteBuffer packet = ByteBuffer.allocate(PACKET_SIZE);
        for (int i = 0; i < PACKETS_PER_FRAME; i++) {
            // Each packet holds only its running number in its first eight bytes and zeros after
            // it, so subscribers get no encoded video as they would from OpenTok itself.
            packet.putLong(0, frame * PACKETS_PER_FRAME + i);
            for (Set<SocketAddress> subscribers : STREAMS.values()) {
                for (SocketAddress subscriber : subscribers) {
                    send(packet.array(), subscriber);
                }
            }
        }
        frame++;
    }

    private static void send(String message, SocketAddress to) {
        send(message.getBytes(StandardCharsets.UTF_8), to);
    }

    private static void send(byte[] data, SocketAddress to) {
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }
}
