/*
 * Runs one TLS WebSocket server per Pusher cluster host named in the apps file, and all of them
 * share static maps of app secrets and channel subscribers. The connection's URL path gives the
 * app key. onOpen rejects unknown keys and attaches the key and a random socket id, which
 * subscribe later uses to check private and presence auth. Subscribes, unsubscribes and closes
 * change the shared channel map under the class lock. publish sends to every subscriber, and
 * presence joins and leaves go to the channel's other connections.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the Pusher Channels service (wss://ws-CLUSTER.pusher.com/app/KEY), speaking the
 * Pusher WebSocket protocol as pusher-java-client uses it: connection_established with socket_id
 * and activity_timeout, ping/pong, subscribe and unsubscribe, private and presence channels whose
 * auth ("key:HMAC-SHA256(secret, socket_id:channel[:channel_data])") is checked against the app's
 * secret, presence members, and events published by the other stand-ins through publish().
 * The apps (key, secret, cluster) come from stubs/data/pusher.json; channels are not kept apart by app.
 */
public final class PusherStandIn extends WebSocketServer {
    private static final Map<String, String> SECRETS = new HashMap<>();
    /** Channel name to its subscribers, each with its presence member ({"user_id", "user_info"}) or null. */
    private static final Map<String, Map<WebSocket, JsonObject>> CHANNELS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private final CountDownLatch started = new CountDownLatch(1);

    private PusherStandIn(String host) throws Exception {
        super(Tls.address(host));
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(Tls.context()));
    }

    /** Starts one server for each cluster of the apps in stubs/data/pusher.json. */
    static void serve() throws Exception {
        JsonArray apps = JsonParser.parseString(Files.readString(Paths.get("stubs", "data", "pusher.json")))
            .getAsJsonObject().getAsJsonArray("apps");
        Map<String, PusherStandIn> servers = new LinkedHashMap<>();
        for (JsonElement element : apps) {
            JsonObject app = element.getAsJsonObject();
            SECRETS.put(app.get("key").getAsString(), app.get("secret").getAsString());
            String host = "ws-" + app.get("cluster").getAsString() + ".pusher.com";
            if (!servers.containsKey(host)) {
                servers.put(host, new PusherStandIn(host));
            }
        }
        for (PusherStandIn server : servers.values()) {
            server.start();
            server.started.await();
        }
    }

    /** Sends event with jsonData (passed on as the text it is) to every subscriber of channel. */
    public static synchronized void publish(String channel, String event, String jsonData) {
        for (WebSocket socket : CHANNELS.getOrDefault(channel, Map.of()).keySet()) {
            send(socket, event, channel, jsonData);
        }
    }

    /** Whether channel has a subscriber. */
    public static synchronized boolean subscribed(String channel) {
        return !CHANNELS.getOrDefault(channel, Map.of()).isEmpty();
    }

    /** The hex HMAC-SHA256 of text with secret, as Pusher signs channel auth. */
    public static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(WebSocket socket, String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        socket.send(message.toString());
    }

    private static void error(WebSocket socket, Integer code, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", text);
        send(socket, "pusher:error", null, data.toString());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String key = handshake.getResourceDescriptor().replaceAll("^/app/([^?]*).*$", "$1");
        if (!SECRETS.containsKey(key)) {
            error(socket, 4001, "App key " + key + " does not exist");
            socket.close(4001);
            return;
        }
        String socketId = RANDOM.nextInt(1000000) + "." + RANDOM.nextInt(1000000);
        socket.setAttachment(new String[] {key, socketId});
        send(socket, "pusher:connection_established", null,
            "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}");
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonElement element = message.get("data");
        JsonObject data = element == null ? new JsonObject()
            : element.isJsonPrimitive() ? JsonParser.parseString(element.getAsString()).getAsJsonObject()
            : element.getAsJsonObject();
        // Any other event, client events included, gets no answer and reaches no one here, whereas
        // Pusher relays client- events on private and presence channels of apps that enable them.
        if (event.equals("pusher:ping")) {
            send(socket, "pusher:pong", null, "{}");
        } else if (event.equals("pusher:subscribe")) {
            subscribe(socket, data);
        } else if (event.equals("pusher:unsubscribe")) {
            leave(socket, data.get("channel").getAsString());
        }
    }

    private void subscribe(WebSocket socket, JsonObject data) {
        String[] connection = socket.getAttachment();
        String channel = data.get("channel").getAsString();
        String channelData = data.has("channel_data") ? data.get("channel_data").getAsString() : null;
        boolean presence = channel.startsWith("presence-");
        if (presence || channel.startsWith("private-")) {
            String signed = connection[1] + ":" + channel + (presence ? ":" + channelData : "");
            String auth = data.has("auth") ? data.get("auth").getAsString() : "";
            if (!auth.equals(connection[0] + ":" + sign(SECRETS.get(connection[0]), signed))) {
                error(socket, null, "Invalid signature for " + channel);
                return;
            }
        }
        JsonObject member = presence ? JsonParser.parseString(channelData).getAsJsonObject() : null;
        synchronized (PusherStandIn.class) {
            Map<WebSocket, JsonObject> subscribers = CHANNELS.computeIfAbsent(channel, name -> new LinkedHashMap<>());
            boolean joins = presence && !subscribers.containsValue(member);
            subscribers.put(socket, member);
            String succeeded = "{}";
            if (presence) {
                JsonObject hash = new JsonObject();
                for (JsonObject present : subscribers.values()) {
                    hash.add(present.get("user_id").getAsString(),
                        present.has("user_info") ? present.get("user_info") : new JsonObject());
                }
                JsonArray ids = new JsonArray();
                hash.keySet().forEach(ids::add);
                JsonObject presenceData = new JsonObject();
                presenceData.addProperty("count", ids.size());
                presenceData.add("ids", ids);
                presenceData.add("hash", hash);
                succeeded = "{\"presence\":" + presenceData + "}";
            }
            send(socket, "pusher_internal:subscription_succeeded", channel, succeeded);
            if (joins) {
                tell(channel, socket, "pusher_internal:member_added", member);
            }
        }
    }

    private static synchronized void leave(WebSocket socket, String channel) {
        Map<WebSocket, JsonObject> subscribers = CHANNELS.getOrDefault(channel, new HashMap<>());
        JsonObject member = subscribers.remove(socket);
        if (member != null && !subscribers.containsValue(member)) {
            JsonObject removed = new JsonObject();
            removed.add("user_id", member.get("user_id"));
            tell(channel, socket, "pusher_internal:member_removed", removed);
        }
    }

    /** Sends a presence change to the channel's connections other than socket. */
    private static void tell(String channel, WebSocket socket, String event, JsonObject member) {
        for (WebSocket other : CHANNELS.get(channel).keySet()) {
            if (other != socket) {
                send(other, event, channel, member.toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        synchronized (PusherStandIn.class) {
            for (String channel : CHANNELS.keySet()) {
                leave(socket, channel);
            }
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        System.out.println("pusher stand-in: " + e);
    }
}
