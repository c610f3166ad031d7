package de.dallavex.identityvideo.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP call of the SDK's own request layer, run by {@link RequestQueue}. The mode is a
 * com.android.volley.Request.Method value. A request with a JSON entity writes it as its body;
 * HttpURLConnection sends such a request as POST when its method is GET.
 */
public abstract class NetworkRequest<T> {

    /**
     * This array is indexed by mode, so its order must match Volley's Request.Method values, GET 0
     * through PATCH 7. A mode outside 0 to 7 throws ArrayIndexOutOfBoundsException, which is not
     * caught here.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    /**
     * Results go to onResult with any HTTP status below 400, failures to onError with the status
     * (0 when no response came).
     */
    public interface Callback<T> {
        void onResult(int statusCode, T result, NetworkRequest<T> networkRequest);

        void onError(int statusCode, Exception exception, NetworkRequest<T> networkRequest);
    }

    private final String url;
    private final int mode;
    private final Callback<T> callback;
    private JSONObject jsonEntity;

    protected NetworkRequest(String url, int mode, Callback<T> callback) {
        this.url = url;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * The object is kept, not copied, and is serialized only when the request runs.
     */
    public void setJsonEntity(JSONObject jsonEntity) throws JSONException {
        this.jsonEntity = jsonEntity;
    }

    protected abstract T parse(String body) throws JSONException;

    /**
     * Runs the call on the calling thread and returns the callback call, to be run on the main
     * thread.
     */
    Runnable execute() {
        // The status stays 0 when the call fails before any response code arrives, e.g. when there
        // is no connection.
        int statusCode = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(METHODS[mode]);
            connection.setRequestProperty("Accept", "application/json");
            if (jsonEntity != null) {
                // setDoOutput has to come before getOutputStream, or HttpURLConnection rejects the
                // write.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream completes the body before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonEntity.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            statusCode = connection.getResponseCode();
            // Statuses from 400 up go to onError with that status, and their body is not read.
            if (statusCode >= 400) {
                throw new IOException("HTTP " + statusCode + " from " + url);
            }
            T result = parse(read(connection.getInputStream()));
            // The status is copied because the lambda needs an effectively final value, and
            // statusCode is reassigned.
            final int status = statusCode;
            return () -> callback.onResult(status, result, this);
        } catch (IOException | JSONException e) {
            final int status = statusCode;
            return () -> callback.onError(status, e, this);
        }
    }

    /**
     * The stream is read to its end and closed. It is decoded as UTF-8 whatever charset the
     * response declares, and decoding once at the end keeps multibyte characters that are split
     * across buffers intact.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
