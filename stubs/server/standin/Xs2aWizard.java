/*
 * Keeps each wizard session's step in a concurrent map keyed by a random UUID. init opens a
 * session at BANK, and submit moves it to LOGIN and names the bank page to open. post-code in
 * LOGIN or abort ends it. Every answer for a session that is still open carries its form of hidden
 * key, logo and image lines.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the bank-transfer wizard's server. POST /wizard takes the form's action and values
 * and answers the next form (a hidden line with the session key, the bank's logo and image lines),
 * its step, the bank page to open, the wizard's end or an error; GET /bank/KEY serves the bank's
 * page, whose buttons call the app's "App" bridge. The bank, the transfer reference and the page
 * come from stubs/data/xs2a.json; the sessions and their steps live in memory.
 */
final class Xs2aWizard {
    static final String HOST = "api.xs2a-sample.example";
    private static final Map<String, String> STEPS = new ConcurrentHashMap<>();
    private static JsonObject data;

    private Xs2aWizard() {
    }

    static void serve() throws Exception {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs", "data", "xs2a.json"))).getAsJsonObject();
        Https.route(HOST, "/wizard", Xs2aWizard::answer);
        Https.route(HOST, "/bank/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring("/bank/".length());
            if (STEPS.containsKey(key)) {
                String bank = data.getAsJsonObject("bank").get("name").getAsString();
                Https.send(exchange, 200, "text/html", String.format(data.get("page").getAsString(), bank));
            } else {
                Https.send(exchange, 404, "text/plain", "no session " + key);
            }
        });
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(Https.body(exchange)).getAsJsonObject();
        String action = request.get("action").getAsString();
        boolean init = action.equals("init");
        String key = init ? UUID.randomUUID().toString() : request.has("key") ? request.get("key").getAsString() : "";
        String step = init ? "BANK" : STEPS.get(key);
        JsonObject answer = new JsonObject();
        if (step == null) {
            error(answer, "session_timeout", false);
        } else if (init || action.equals("submit")) {
            step = init ? "BANK" : "LOGIN";
            STEPS.put(key, step);
            answer.addProperty("step", step);
            if (!init) {
                answer.addProperty("webview", "https://" + HOST + "/bank/" + key);
            }
        } else if (action.equals("abort")) {
            STEPS.remove(key);
            answer.addProperty("callback", "abort");
        } else if (!action.equals("post-code")) {
            error(answer, "validation_failed", true);
        } else if (!step.equals("LOGIN")) {
            error(answer, "login_failed", true);
        } else {
            STEPS.remove(key);
            answer.addProperty("callback", "finish");
            answer.addProperty("result", data.get("reference").getAsString() + "-" + key);
        }
        if (STEPS.containsKey(key)) {
            answer.add("form", form(key));
        }
        Https.json(exchange, 200, answer.toString());
    }

    private static void error(JsonObject answer, String code, boolean recoverable) {
        answer.addProperty("error", code);
        answer.addProperty("recoverable", recoverable);
    }

    private static JsonArray form(String key) {
        JsonObject bank = data.getAsJsonObject("bank");
        JsonObject hidden = line("hidden");
        hidden.addProperty("name", "key");
        hidden.addProperty("value", key);
        JsonObject logo = line("logo");
        logo.add("tooltip", bank.get("name"));
        logo.add("logo_variation", bank.get("logo_variation"));
        JsonObject image = line("image");
        image.add("data", bank.get("image"));
        image.add("align", bank.get("align"));
        JsonArray form = new JsonArray();
        form.add(hidden);
        form.add(logo);
        form.add(image);
        return form;
    }

    private static JsonObject line(String type) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        return line;
    }
}
