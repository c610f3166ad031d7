package de.dallavex.identityvideo.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is a JSON object (an empty body gives an empty object).
 */
public class JsonObjectRequest extends NetworkRequest<JSONObject> {

    public interface JsonObjectRequestCallback extends NetworkRequest.Callback<JSONObject> {
    }

    public JsonObjectRequest(String url, int mode, JsonObjectRequestCallback callback) {
        super(url, mode, callback);
    }

    @Override
    protected JSONObject parse(String body) throws JSONException {
        // A blank body, e.g. from a 204 response, becomes {} instead of a JSONException. Any other
        // non-object text still throws and reaches onError.
        return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }
}
