package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Stands in for the identity-video service: the video service API on the Vos hosts (identifications,
 * summary, TAN check, ready, confirm, client chat, Pusher channel auth) and the mobile order API on
 * the Mobile hosts (Order, Translate, changeProcedure), for the identifications in
 * stubs/data/identifications.json (its header describes the fields and the agent's script).
 * Each host knows the identifications of its mode; state (ready, TAN checked, confirmation, chat)
 * lives in memory, on the identification objects. The agent's side of the call is its video, which
 * it publishes in the call's OpenTok session (OpenTokStandIn) with the script's first step after the
 * client is ready, and the script: after each client request its steps are published to the
 * identification's Pusher channels.
 */
public final class IdentityVideoStandIn {
    /** Host to the modes of the identifications it knows, as UrlConfig maps the modes to hosts. */
    private static final Map<String, String> HOSTS = Map.of(
        "videoservice.example", "PRODUCTION", "integration.videoservice.example", "TEST",
        "staging.videoservice.example", "STAGING", "vendor.example", "PRODUCTION", "dev01.vendor.example", "TEST STAGING");
    /** What PUT identifications answers. */
    private static final String[] ANSWERED = {"identification_hash", "p2p_session_id", "tokbox_token", "pusher_key",
        "pusher_cluster", "presence_channel", "redirect_url_app", "network_test_session_id", "network_test_token"};
    private static final List<JsonObject> IDENTIFICATIONS = new ArrayList<>();
    private static final ScheduledExecutorService AGENT = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "standin-agent");
        thread.setDaemon(true);
        return thread;
    });

    private IdentityVideoStandIn() {
    }

    static void serve() throws Exception {
        for (JsonElement identification : JsonParser.parseString(
                Files.readString(Paths.get("stubs", "data", "identifications.json"))).getAsJsonArray()) {
            IDENTIFICATIONS.add(identification.getAsJsonObject());
        }
        for (String host : HOSTS.keySet()) {
            if (host.endsWith("videoservice.example")) {
                Https.route(host, "/api/v1/mobile/identifications", IdentityVideoStandIn::identifications);
                Https.route(host, "/api/v1/mobile/pusher/auth", IdentityVideoStandIn::pusherAuth);
                Https.route(host, "/api/v1/app/chat/client", IdentityVideoStandIn::chat);
            } else {
                String base = host.startsWith("dev01.") ? "/www/api/mobClient_ocr/" : "/api/mobClient_ocr/";
                Https.route(host, base + "Order/", IdentityVideoStandIn::order);
                Https.route(host, base + "Translate", IdentityVideoStandIn::translate);
                Https.route(host, base + "changeProcedure/", IdentityVideoStandIn::changeProcedure);
            }
        }
    }

    private static synchronized void identifications(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceFirst(".*/identifications/?", "").split("/");
        switch (path[path.length - 1]) {
            case "":
                connect(exchange);
                break;
            case "ready":
                ready(exchange);
                break;
            case "confirm":
                confirm(exchange);
                break;
            case "summary":
                JsonObject summarized = find(exchange, "identification_hash", path[0]);
                answer(exchange, summarized == null ? 404 : 200, summarized == null ? null : summarized.get("summary"));
                break;
            case "check":
                check(exchange, path[0]);
                break;
            default:
                answer(exchange, 404, null);
        }
    }

    /** PUT identifications, form params mode=1 and identification_hash, or last_name and short_code. */
    private static void connect(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(Https.body(exchange));
        String hash = form.get("identification_hash");
        String surname = form.get("last_name");
        String code = form.getOrDefault("short_code", "");
        if (!"1".equals(form.get("mode")) || hash == null && (surname == null || code.length() != 5)) {
            answer(exchange, 400, null);
            return;
        }
        JsonObject found = hash != null ? find(exchange, "identification_hash", hash)
            : find(exchange, it -> it.get("surname").getAsString().equalsIgnoreCase(surname));
        if (found == null) {
            answer(exchange, 404, null);
        } else if (hash == null && !found.get("short_code").getAsString().equals(code)) {
            answer(exchange, 401, null);
        } else {
            JsonObject answer = new JsonObject();
            for (String key : ANSWERED) {
                answer.add(key, found.get(key));
            }
            answer(exchange, 200, answer);
        }
    }

    /**
     * identifications/ready, JSON {identification_hash, p2p_session_id}: 202, then the "ready"
     * steps; with the first of them the agent joins the call (its video in the call's OpenTok
     * session). Without them no agent comes.
     */
    private static void ready(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        JsonObject found = find(exchange, "identification_hash", text(body, "identification_hash"));
        if (found == null) {
            answer(exchange, 404, null);
        } else if (!found.get("p2p_session_id").getAsString().equals(text(body, "p2p_session_id"))) {
            answer(exchange, 400, null);
        } else {
            found.addProperty("ready", true);
            answer(exchange, 202, null);
            play(found, "ready");
        }
    }

    /** identifications/{hash}/check, JSON {tan_code}: client_transaction_id when the TAN is right. */
    private static void check(HttpExchange exchange, String hash) throws IOException {
        String tan = text(body(exchange), "tan_code");
        JsonObject found = find(exchange, "identification_hash", hash);
        if (found == null || tan == null) {
            answer(exchange, found == null ? 404 : 400, null);
            return;
        }
        boolean valid = found.get("tan").getAsString().equals(tan);
        JsonObject answer = new JsonObject();
        if (valid) {
            found.addProperty("tan_checked", true);
            answer.add("client_transaction_id", found.get("transaction_id"));
        }
        answer(exchange, 200, answer);
        play(found, valid ? "tan_valid" : "tan_invalid");
    }

    /** identifications/confirm, JSON {p2p_session_id, action_}: then the "confirm:ACTION" steps. */
    private static void confirm(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        JsonObject found = find(exchange, "p2p_session_id", text(body, "p2p_session_id"));
        String action = text(body, "action_");
        if (found == null || action == null) {
            answer(exchange, found == null ? 404 : 400, null);
            return;
        }
        found.addProperty("action", action);
        found.addProperty("conducted", true);
        answer(exchange, 200, new JsonObject());
        play(found, "confirm:" + action);
    }

    /** chat/client, JSON {p2p_session_id, chat_info: {nickname, text}}: kept, then the "chat" steps. */
    private static synchronized void chat(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        JsonObject found = find(exchange, "p2p_session_id", text(body, "p2p_session_id"));
        JsonObject info = body.has("chat_info") ? body.getAsJsonObject("chat_info") : new JsonObject();
        if (found == null || text(info, "text") == null) {
            answer(exchange, found == null ? 404 : 400, null);
            return;
        }
        if (!found.has("chat")) {
            found.add("chat", new JsonArray());
        }
        info.addProperty("published", now());
        found.getAsJsonArray("chat").add(info);
        found.add("text", info.get("text"));
        answer(exchange, 200, new JsonObject());
        play(found, "chat");
    }

    /**
     * pusher/auth, form socket_id and channel_name, from pusher-java-client's HttpAuthorizer: signs
     * the subscription to one of an identification's channels with its app secret; a presence
     * member's user_id is the p2p_session_id header (the socket id without one).
     */
    private static synchronized void pusherAuth(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(Https.body(exchange));
        String socket = form.get("socket_id");
        String channel = form.getOrDefault("channel_name", "");
        JsonObject found = find(exchange, it -> channel.equals(text(it, "channel"))
            || channel.equals(text(it, "chat_channel")) || channel.equals(text(it, "presence_channel")));
        if (found == null || socket == null) {
            answer(exchange, 403, null);
            return;
        }
        JsonObject answer = new JsonObject();
        String signed = socket + ":" + channel;
        if (channel.startsWith("presence-")) {
            String user = exchange.getRequestHeaders().getFirst("p2p_session_id");
            JsonObject member = new JsonObject();
            member.addProperty("user_id", user == null || user.isEmpty() ? socket : user);
            answer.addProperty("channel_data", member.toString());
            signed += ":" + member;
        }
        answer.addProperty("auth", found.get("pusher_key").getAsString() + ":"
            + PusherStandIn.sign(found.get("pusher_secret").getAsString(), signed));
        answer(exchange, 200, answer);
    }

    /** Order/{orderId}: the identification's order. */
    private static synchronized void order(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceFirst(".*/Order/", "");
        JsonObject found = find(exchange, it -> id.equals(text(it.getAsJsonObject("order"), "orderId")));
        answer(exchange, found == null ? 404 : 200, found == null ? null : found.get("order"));
    }

    /** Translate, JSON {selectid} or {surname, shortcode}: the identification's codes; 409 once conducted. */
    private static synchronized void translate(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String select = text(body, "selectid");
        String surname = text(body, "surname");
        String code = text(body, "shortcode");
        if (select == null && (surname == null || code == null)) {
            answer(exchange, 400, null);
            return;
        }
        JsonObject found = find(exchange, it -> select != null ? select.equals(text(it, "select_id"))
            : surname.equalsIgnoreCase(text(it, "surname")) && code.equals(text(it, "short_code")));
        if (found == null || isConducted(found)) {
            answer(exchange, found == null ? 404 : 409, null);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("longcode", found.get("identification_hash"));
        answer.add("orderid", found.getAsJsonObject("order").get("orderId"));
        answer.add("surname", found.get("surname"));
        answer.add("shortcode", found.get("short_code"));
        answer.add("purpose", found.get("purpose"));
        answer(exchange, 200, answer);
    }

    /** changeProcedure/{orderId}, JSON {procedure}: the video codes and network test; 420 once conducted. */
    private static synchronized void changeProcedure(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceFirst(".*/changeProcedure/", "");
        String procedure = text(body(exchange), "procedure");
        JsonObject found = find(exchange, it -> id.equals(text(it.getAsJsonObject("order"), "orderId")));
        if (found == null || procedure == null || isConducted(found)) {
            answer(exchange, found == null ? 404 : procedure == null ? 400 : 420, null);
            return;
        }
        JsonObject test = new JsonObject();
        test.add("network_test_required", found.get("network_test_required"));
        test.add("session_id", found.get("network_test_session_id"));
        test.add("token", found.get("network_test_token"));
        test.add("api_key", found.get("tokbox_api_key"));
        JsonObject video = new JsonObject();
        video.add("shortcode", found.get("short_code"));
        video.add("longcode", found.get("identification_hash"));
        video.add("url", found.get("video_url"));
        video.add("networkTest", test);
        JsonObject answer = new JsonObject();
        answer.add("video", video);
        answer(exchange, 200, answer);
    }

    /** Publishes the script's steps for trigger, each after its delay, in order; the first after ready brings the agent's video. */
    private static void play(JsonObject identification, String trigger) {
        long at = 0;
        boolean joins = trigger.equals("ready");
        for (JsonElement element : identification.getAsJsonArray("script")) {
            JsonObject step = element.getAsJsonObject();
            if (!trigger.equals(text(step, "after"))) {
                continue;
            }
            at += step.has("delay") ? step.get("delay").getAsLong() : 0;
            boolean first = joins;
            joins = false;
            AGENT.schedule(() -> {
                if (first) {
                    OpenTokStandIn.publish(text(identification, "p2p_session_id"));
                }
                publish(identification, step);
            }, at, TimeUnit.MILLISECONDS);
        }
    }

    private static synchronized void publish(JsonObject identification, JsonObject step) {
        PusherStandIn.publish(text(identification, step.has("to") ? text(step, "to") : "channel"), text(step, "event"),
            fill(step.get("data"), identification).toString());
    }

    /** A copy of payload with each "$name" string replaced by the identification's field name ($now: the time). */
    private static JsonElement fill(JsonElement payload, JsonObject identification) {
        if (payload.isJsonObject()) {
            JsonObject filled = new JsonObject();
            payload.getAsJsonObject().entrySet().forEach(entry -> filled.add(entry.getKey(), fill(entry.getValue(), identification)));
            return filled;
        }
        if (payload.isJsonArray()) {
            JsonArray filled = new JsonArray();
            payload.getAsJsonArray().forEach(item -> filled.add(fill(item, identification)));
            return filled;
        }
        String text = payload.isJsonPrimitive() ? payload.getAsString() : "";
        if (!text.startsWith("$")) {
            return payload;
        }
        return text.equals("$now") ? new JsonPrimitive(now()) : identification.get(text.substring(1));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
    }

    private static boolean isConducted(JsonObject identification) {
        return identification.has("conducted") && identification.get("conducted").getAsBoolean();
    }

    private static JsonObject find(HttpExchange exchange, String key, String value) {
        return find(exchange, it -> value != null && value.equals(text(it, key)));
    }

    /** The first identification of the request host's mode that matches. */
    private static synchronized JsonObject find(HttpExchange exchange, Predicate<JsonObject> matches) {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        for (JsonObject identification : IDENTIFICATIONS) {
            if (HOSTS.getOrDefault(host, "").contains(text(identification, "mode")) && matches.test(identification)) {
                return identification;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The request body as a JSON object (empty when there is none or it is no object). */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseString(Https.body(exchange));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A refusal carries a JSON body, as the service's refusals do (an empty one reaches Volley as no error stream). */
    private static void answer(HttpExchange exchange, int code, JsonElement body) throws IOException {
        Https.json(exchange, code, body != null ? body.toString() : code >= 400 ? "{}" : "");
    }
}
