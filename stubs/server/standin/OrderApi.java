/*
 * Serves the orders loaded from orders.json on one host. handle routes on the first path segment
 * after /api/: Translate and keepalive search all orders, and the other calls look the order up by
 * the second segment, answering 404 when it is missing. State changes only in getPusher. For an
 * open or running order with an identResult, it sets running and answers 202 with channel order-
 * plus the orderId. A daemon thread then waits until PusherStandIn reports that channel
 * subscribed, copies identResult into state and publishes it as a result event. checkStatus
 * answers 403 on a token mismatch and sends a body only with 200.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's order API (R.string.autoid_base_url): getOrder, checkStatus,
 * changeProcedure, getPusher, Translate, writeTracking, writelog and keepalive, over the orders in
 * stubs/data/orders.json. Each order holds what the server hands out ("order") and its state: open
 * (no result yet), running (an identification runs), success, fail or continue (its result), closed
 * (finished) or expired; identResult is the result an open order's identification comes to. The
 * codes are those the app tells apart: 202 a result channel is given, 304 still running, 409
 * finished, 412 no result yet, 420 expired or not allowed.
 */
final class OrderApi {
    static final String HOST = "autoid.vendor.example";
    private static final String BASE = "/api/";
    private static final Map<String, JsonObject> ORDERS = new HashMap<>();
    private static JsonObject data;

    private OrderApi() {
    }

    static void serve() throws Exception {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs", "data", "orders.json"))).getAsJsonObject();
        for (JsonElement entry : data.getAsJsonArray("orders")) {
            ORDERS.put(entry.getAsJsonObject().getAsJsonObject("order").get("orderId").getAsString(), entry.getAsJsonObject());
        }
        Https.route(HOST, BASE, OrderApi::handle);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        String body = Https.body(exchange);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (path[0].equals("Translate")) {
            translate(exchange, request.get("selectid"));
            return;
        }
        if (path[0].equals("keepalive")) {
            keepAlive(exchange, request.get("token"));
            return;
        }
        JsonObject entry = path.length > 1 ? ORDERS.get(path[1]) : null;
        if (entry == null) {
            Https.send(exchange, 404, "application/json", "");
            return;
        }
        JsonObject order = entry.getAsJsonObject("order");
        String state = entry.get("state").getAsString();
        switch (path[0]) {
            case "getOrder":
                Https.json(exchange, state.equals("closed") ? 409 : state.equals("expired") ? 420 : 200, order.toString());
                break;
            case "checkStatus":
                checkStatus(exchange, state, order.get("token").equals(request.get("token")));
                break;
            case "changeProcedure":
                changeProcedure(exchange, entry, state, request.get("procedure"));
                break;
            case "getPusher":
                getPusher(exchange, entry, state);
                break;
            case "writeTracking":
                append(entry, "tracking", new JsonPrimitive(String.valueOf(exchange.getRequestURI().getQuery())));
                Https.send(exchange, 200, "text/plain", "");
                break;
            case "writelog":
                append(entry, "log", request);
                Https.send(exchange, 200, "text/plain", "");
                break;
            default:
                Https.send(exchange, 404, "application/json", "");
        }
    }

    private static void checkStatus(HttpExchange exchange, String state, boolean tokenValid) throws IOException {
        int code = !tokenValid ? 403 : state.equals("open") ? 412 : state.equals("running") ? 304
            : state.equals("closed") ? 409 : state.equals("expired") ? 420 : 200;
        JsonObject result = new JsonObject();
        result.addProperty("result", state);
        Https.send(exchange, code, "application/json", code == 200 ? result.toString() : "");
    }

    private static void changeProcedure(HttpExchange exchange, JsonObject entry, String state, JsonElement procedure) throws IOException {
        if (procedure == null || !procedure.getAsString().equals("video")) {
            Https.send(exchange, 400, "application/json", "");
        } else if (!entry.has("video") || state.equals("closed") || state.equals("expired")) {
            Https.send(exchange, 420, "application/json", "");
        } else {
            entry.addProperty("procedure", "video");
            JsonObject response = new JsonObject();
            response.add("video", entry.get("video"));
            Https.json(exchange, 200, response.toString());
        }
    }

    /**
     * While the order has no result, hands out the channel its result comes on (of the first Pusher
     * app in stubs/data/pusher.json); once the app listens there, the order takes its identResult
     * and publishes it on the channel. With a result known already, 409 sends the app to checkStatus.
     */
    private static void getPusher(HttpExchange exchange, JsonObject entry, String state) throws IOException {
        if (!state.equals("open") && !state.equals("running") || !entry.has("identResult")) {
            Https.send(exchange, 409, "application/json", "");
            return;
        }
        JsonObject app = JsonParser.parseString(Files.readString(Paths.get("stubs", "data", "pusher.json")))
            .getAsJsonObject().getAsJsonArray("apps").get(0).getAsJsonObject();
        JsonObject pusher = new JsonObject();
        pusher.add("app_id", app.get("id"));
        pusher.add("key", app.get("key"));
        pusher.add("secret", app.get("secret"));
        pusher.add("cluster", app.get("cluster"));
        String channel = "order-" + entry.getAsJsonObject("order").get("orderId").getAsString();
        pusher.addProperty("channel", channel);
        entry.addProperty("state", "running");
        JsonObject response = new JsonObject();
        response.add("pusher", pusher);
        Https.json(exchange, 202, response.toString());
        Thread result = new Thread(() -> {
            try {
                while (!PusherStandIn.subscribed(channel)) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                return;
            }
            JsonObject message = new JsonObject();
            synchronized (OrderApi.class) {
                entry.add("state", entry.get("identResult"));
                message.add("message", entry.get("identResult"));
            }
            PusherStandIn.publish(channel, "result", message.toString());
        });
        result.setDaemon(true);
        result.start();
    }

    private static void translate(HttpExchange exchange, JsonElement selectId) throws IOException {
        for (JsonObject entry : ORDERS.values()) {
            if (entry.has("selectId") && entry.get("selectId").equals(selectId)) {
                JsonObject order = entry.getAsJsonObject("order");
                JsonObject video = entry.has("video") ? entry.getAsJsonObject("video") : new JsonObject();
                JsonObject response = new JsonObject();
                response.add("shortcode", video.get("shortcode"));
                response.add("longcode", video.get("longcode"));
                response.add("purpose", order.get("subject"));
                if (order.has("data") && order.getAsJsonObject("data").has("surname")) {
                    response.add("surname", order.getAsJsonObject("data").getAsJsonObject("surname").get("value"));
                }
                response.add("orderid", order.get("orderId"));
                Https.json(exchange, 200, response.toString());
                return;
            }
        }
        Https.send(exchange, 404, "application/json", "");
    }

    private static void keepAlive(HttpExchange exchange, JsonElement token) throws IOException {
        for (JsonObject entry : ORDERS.values()) {
            JsonObject order = entry.getAsJsonObject("order");
            if (order.get("token").equals(token)) {
                String expiration = Instant.now().plus(data.get("tokenMinutes").getAsLong(), ChronoUnit.MINUTES).toString();
                order.addProperty("tokenExpiration", expiration);
                JsonObject response = new JsonObject();
                response.addProperty("tokenExpiration", expiration);
                Https.json(exchange, 200, response.toString());
                return;
            }
        }
        Https.send(exchange, 401, "application/json", "");
    }

    private static void append(JsonObject entry, String list, JsonElement item) {
        if (!entry.has(list)) entry.add(list, new JsonArray());
        entry.getAsJsonArray(list).add(item);
    }
}
