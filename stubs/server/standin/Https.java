package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The HTTPS side of the REST stand-ins: a server on port 443 of each address that stubs/hosts
 * gives their hosts; each request goes to the handler registered for its Host header and the
 * longest matching path prefix.
 */
public final class Https {
    private static final Map<String, HttpHandler> ROUTES = new TreeMap<>();
    private static final Map<InetSocketAddress, HttpsServer> SERVERS = new HashMap<>();

    private Https() {
    }

    /** Routes requests for host whose path starts with prefix to handler. */
    public static synchronized void route(String host, String prefix, HttpHandler handler) throws Exception {
        ROUTES.put(host + prefix, handler);
        InetSocketAddress address = Tls.address(host);
        if (SERVERS.containsKey(address)) {
            return;
        }
        HttpsServer server = HttpsServer.create(address, 50);
        SERVERS.put(address, server);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-https");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", Https::dispatch);
        server.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String key = host + exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        String best = "";
        synchronized (Https.class) {
            for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
                if (key.startsWith(route.getKey()) && route.getKey().length() > best.length()) {
                    best = route.getKey();
                    handler = route.getValue();
                }
            }
        }
        try {
            if (handler == null) {
                send(exchange, 404, "text/plain", "no stand-in for " + key);
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Reads the request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void json(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json", json);
    }
}
