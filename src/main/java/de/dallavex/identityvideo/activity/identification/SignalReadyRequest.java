/*
 * Builds the GET request that reports to the ready endpoint that the client has joined a
 * peer-to-peer session. The identification hash and session id travel in a JSON body, and the
 * caller queues the request. Success and error replies both go to onResultResponse, which decides
 * by the status code alone which callback method runs and with which code.
 */
package de.dallavex.identityvideo.activity.identification;

import android.util.Log;

import com.android.volley.Request;

import de.dallavex.identityvideo.network.NetworkRequest;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.network.VoidRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SignalReadyRequest {
    private static final String TAG = "SignalReadyRequest";

    interface SignalReadyCallback{
        void onError(int errorCode);
        void onSuccess();
    }

    VoidRequest signalReady(String identificationHash, String p2pSessionId, final SignalReadyCallback callback){
        String path = UrlConfig.Vos.getEndpointUrl() + "identifications/ready";
        VoidRequest request = new VoidRequest(path, Request.Method.GET, new VoidRequest.VoidRequestResultCallback() {
            @Override
            public void onResult(int statusCode, Void nothing, NetworkRequest<Void> networkRequest) {
                onResultResponse(statusCode, callback);
            }

            @Override
            public void onError(int statusCode, Exception exception, NetworkRequest<Void> networkRequest) {
                onErrorResponse(statusCode, exception, callback);
            }
        });

        try {
            addSignalReadyData(identificationHash, p2pSessionId, request);
        } catch (JSONException e) {
            Log.e(TAG, "JSON conversion problem", e);
        }

        return request;
    }

    /**
     * Logs the failure and then reuses the status mapping, so the error's status code, not the
     * exception, decides the code the callback receives.
     */
    private void onErrorResponse(int statusCode, Exception exception, SignalReadyCallback callback){
        Log.e(TAG, "Failed to signal ready", exception);
        onResultResponse(statusCode, callback);
    }

    // Maps the HTTP status to the app's error codes
    private void onResultResponse(int statusCode, SignalReadyCallback callback){
        if(callback == null) return;

        // Only 202 counts as success, so a plain 200 falls through to code 3. 400 gives 6, 404
        // gives 0 and any 5xx gives 2.
        if(statusCode == 202){
            callback.onSuccess();
        }else if(statusCode == 400){
            callback.onError(6);
        }else if(statusCode == 404){
            callback.onError(0);
        }else if(statusCode >= 500){
            callback.onError(2);
        }else{
            callback.onError(3);
        }
    }

    /**
     * A JSONException here propagates to signalReady. signalReady logs it and returns the request
     * without setJsonEntity having been called.
     */
    private void addSignalReadyData(String identificationHash, String p2pSessionId, VoidRequest request) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("identification_hash", identificationHash);
        data.put("p2p_session_id", p2pSessionId);
        request.setJsonEntity(data);
    }
}
