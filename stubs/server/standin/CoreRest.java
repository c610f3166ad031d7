package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the core SDK's REST API (IDnowRestInterface on the api.* hosts of
 * ServerEnvironment, listed in stubs/data/core.json): start opens a session of the ident token's
 * flow and hands out its session key, resources gives the session's texts (in the language asked
 * for, English where there are none), intro items, customizations, recording settings and cancel
 * reasons (a session's own merged over the file's), canceled ends the token's sessions, originalData
 * gives the person's data of a session that signs; the Emirates ID toolkit's configuration files of
 * the file's emiratesConfigs. CoreSession leads the sessions over the WebSocket.
 */
final class CoreRest {
    static final ObjectMapper JSON = new ObjectMapper();
    /** stubs/data/core.json */
    static JsonNode data;
    private static final Pattern IDENT = Pattern.compile("/api/v1/[^/]+/identifications/([^/]+)/(start|canceled)");
    private static final Pattern INFO = Pattern.compile("/api/v1/([^/]+)");
    private static final Pattern EMIRATES = Pattern.compile("/api/v1/resources/([^/]+)/emiratesnfc/([^/]+)");
    private static final AtomicInteger STARTED = new AtomicInteger();

    private CoreRest() {
    }

    static void serve() throws Exception {
        data = JSON.readTree(Paths.get("stubs", "data", "core.json").toFile());
        // a session's own list replaces the file's where its resources are merged over them
        JSON.configOverride(ArrayNode.class).setMergeable(false);
        for (JsonNode host : data.path("hosts").path("rest")) {
            Https.route(host.asText(), "/api/", CoreRest::handle);
        }
    }

    /** The file's entry for an ident token: the one naming it, else the first whose prefix it has. */
    static JsonNode entry(String token) {
        for (JsonNode entry : data.path("sessions")) {
            if (token.equals(entry.path("token").asText(null))
                || entry.has("prefix") && token.startsWith(entry.path("prefix").asText())) {
                return entry;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = Https.body(exchange);
        JsonNode body = JSON.readTree(text.isEmpty() ? "{}" : text);
        Matcher ident = IDENT.matcher(path);
        Matcher info = INFO.matcher(path);
        Matcher emirates = EMIRATES.matcher(path);
        if (exchange.getRequestMethod().equals("GET") && emirates.matches()) {
            // a configuration file of the Emirates ID toolkit, for a session that was started
            JsonNode file = data.path("emiratesConfigs").path(emirates.group(2));
            boolean known = CoreSession.SESSIONS.containsKey(emirates.group(1));
            Https.send(exchange, !known ? 401 : file.isMissingNode() ? 404 : 200, "text/plain", known ? file.asText() : "");
        } else if (exchange.getRequestMethod().equals("GET") && path.equals("/api/v1/originalData")) {
            // the person's data that an ident that signs was ordered with (its session's originalData)
            CoreSession.Session session = CoreSession.SESSIONS.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-SessionId")));
            JsonNode original = session == null ? null : session.entry.get("originalData");
            Https.json(exchange, original == null ? 404 : 200, original == null ? "{}" : original.toString());
        } else if (exchange.getRequestMethod().equals("GET") && info.matches()) {
            // the ident's client: the company whose short name the start path carries
            JsonNode entry = entry(info.group(1));
            Https.json(exchange, entry == null ? 404 : 200, entry == null ? "{}"
                : JSON.createObjectNode().put("company_id", entry.path("company").asText(data.path("company").asText())).toString());
        } else if (!exchange.getRequestMethod().equals("POST")) {
            Https.json(exchange, 405, "{}");
        } else if (path.equals("/api/v2/resources")) {
            resources(exchange, CoreSession.SESSIONS.get(body.path("session.key").asText()), body.path("language").asText());
        } else if (!ident.matches() || entry(ident.group(1)) == null) {
            Https.json(exchange, 404, "{\"errors\":[{\"cause\":\"IDENT_NOT_FOUND\"}]}");
        } else if (ident.group(2).equals("start")) {
            start(exchange, ident.group(1));
        } else {
            CoreSession.SESSIONS.values().stream().filter(s -> s.token.equals(ident.group(1)))
                .forEach(s -> s.cancelled = true);
            Https.json(exchange, 200, "{}");
        }
    }

    private static void start(HttpExchange exchange, String token) throws IOException {
        CoreSession.Session session = new CoreSession.Session(token, token + "." + STARTED.incrementAndGet(), entry(token));
        CoreSession.SESSIONS.put(session.key, session);
        ObjectNode answer = JSON.createObjectNode();
        answer.put("idnowPlatformSessionKey", session.key);
        answer.set("email", session.setting("email"));
        answer.set("mobile", session.setting("mobile"));
        answer.set("token", session.setting("transactionNumber"));
        Https.json(exchange, 200, answer.toString());
    }

    private static void resources(HttpExchange exchange, CoreSession.Session session, String language) throws IOException {
        if (session == null) {
            Https.json(exchange, 401, "{\"errors\":[{\"cause\":\"SESSION_NOT_FOUND\"}]}");
            return;
        }
        ObjectNode resources = data.path("resources").deepCopy();
        // a session's own resources (settings, the Emirates ID toolkit's files ...) over the file's
        if (session.entry.has("resources")) {
            JSON.readerForUpdating(resources).readValue(session.entry.get("resources"));
        }
        JsonNode texts = resources.path("messages");
        ObjectNode messages = texts.path("en").deepCopy();
        for (Iterator<String> keys = texts.path(language).fieldNames(); keys.hasNext(); ) {
            String key = keys.next();
            messages.set(key, texts.path(language).get(key));
        }
        resources.set("messages", messages);
        Https.json(exchange, 200, resources.toString());
    }
}
