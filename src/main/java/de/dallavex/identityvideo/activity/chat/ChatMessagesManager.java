/*
 * Sends the client's chat text to the server as a JSON request through one shared static
 * RequestQueue. The body carries the session ID and a chat_info object that holds a fixed nickname
 * and the text. The outcome is only logged, and nothing is reported back to the caller.
 */
package de.dallavex.identityvideo.activity.chat;

import android.util.Log;

import de.dallavex.identityvideo.network.JsonObjectRequest;
import de.dallavex.identityvideo.network.NetworkRequest;
import de.dallavex.identityvideo.network.RequestQueue;
import de.dallavex.identityvideo.network.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagesManager {
    private static final String TAG = "ChatMessagesManager";
    /**
     * Static, so every send in the process shares one queue.
     */
    private static final RequestQueue requestQueue = new RequestQueue();

    private static final String KEY_P2P_SESSION_ID = "p2p_session_id";
    private static final String KEY_CHAT_INFO = "chat_info";
    private static final String KEY_NICK_NAME = "nickname";
    private static final String KEY_TEXT = "text";

    public static void sendMessage(String p2pSessionId, String text) {
        Log.i(TAG, KEY_P2P_SESSION_ID + ": " + p2pSessionId);
        Log.i(TAG, KEY_TEXT + ": " + text);
        // The URL is the configured host endpoint plus a fixed client chat path.
        String url = UrlConfig.Vos.getHostEndpointUrl() + "/api/v1/app/chat/client";
        JsonObjectRequest request = new JsonObjectRequest(url, 1, new JsonObjectRequest.JsonObjectRequestCallback() {
            @Override
            public void onResult(int statusCode, JSONObject jobj, NetworkRequest<JSONObject> stringNetworkRequest) {
                // Only 200 counts as success. Any other code is passed to onError, which only logs
                // it.
                if (statusCode == 200) {
                    Log.i(TAG, "Result ok");
                } else {
                    onError(statusCode, new Exception("Unexpected statusCode"), stringNetworkRequest);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, NetworkRequest<JSONObject> stringNetworkRequest) {
                Log.e(TAG, "Summary Confirmation failed", e);
            }
        });
        // If setting the body fails, the error is logged and the request is still queued.
        try {
            request.setJsonEntity(getChatBody(p2pSessionId, text));
        } catch (JSONException e) {
            Log.e(TAG, "JSON conversion problem", e);
        }
        requestQueue.addRequestToQueue(request);
    }

    /**
     * Builds {"p2p_session_id": id, "chat_info": {"nickname": "Identity customer", "text": text}}.
     * If a put fails, the partly filled object is still returned. JSONObject.put with a null value
     * removes the key, so a null ID leaves p2p_session_id out.
     */
    private static JSONObject getChatBody(String p2pSessionId, String text) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put(KEY_P2P_SESSION_ID, p2pSessionId);
            JSONObject chatInfo = new JSONObject();
            chatInfo.put(KEY_NICK_NAME, "Identity customer");
            chatInfo.put(KEY_TEXT, text);
            requestBody.put(KEY_CHAT_INFO, chatInfo);
        } catch (JSONException e) {
            Log.e(TAG, "JSON conversion problem", e);
        }
        return requestBody;
    }
}
