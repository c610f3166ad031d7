/*
 * Builds the GET request that sends a confirmation action for a video session to the confirm
 * endpoint; the caller queues it. The body carries the session id under p2p_session_id and the
 * action under action_. Only status 200 counts as success. Any other status that reaches onResult
 * is routed into onError, which logs the failure and notifies the callback.
 */
package de.dallavex.identityvideo.activity.identification;

import android.util.Log;

import com.android.volley.Request;

import de.dallavex.identityvideo.network.JsonObjectRequest;
import de.dallavex.identityvideo.network.NetworkRequest;
import de.dallavex.identityvideo.network.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SendConfirmationRequest {

    private static final String TAG = "SendConfirmationRequest";

    interface SendConfirmationCallback {
        void onError();

        void onSuccess();
    }

    JsonObjectRequest sendConfirmation(String action, String sessionId, final SendConfirmationCallback callback) {
        String path = UrlConfig.Vos.getEndpointUrl() + "identifications/confirm";
        JsonObjectRequest request = new JsonObjectRequest(path, Request.Method.GET, new JsonObjectRequest.JsonObjectRequestCallback() {
            @Override
            public void onResult(int statusCode, JSONObject returnedObject, NetworkRequest<JSONObject> networkRequest) {
                if (statusCode == 200) {
                    if (callback != null) callback.onSuccess();
                } else {
                    // Calls this anonymous callback's own onError, so a 204, for example, is
                    // handled exactly like a transport failure.
                    onError(statusCode, new Exception("Unexpected statusCode"), networkRequest);
                }
            }

            @Override
            public void onError(int statusCode, Exception exception, NetworkRequest<JSONObject> networkRequest) {
                Log.e(TAG, "Summary Confirmation failed", exception);
                if (callback != null) callback.onError();
            }

        });

        // If the body cannot be built, the error is only logged and the request is still returned
        // without setJsonEntity having been called.
        try {
            JSONObject content = new JSONObject();
            content.put("p2p_session_id", sessionId);
            content.put("action_", action);
            request.setJsonEntity(content);

        } catch (JSONException e) {
            Log.e(TAG, "JSON conversion problem", e);
        }

        return request;
    }
}
