/*
 * Builds a GET request that sends a TAN to one identification's check endpoint and turns the reply
 * into a CheckTanCallback call. checkTanCode wires the request's result and error hooks to
 * onCheckTanResult and onCheckTanError, then attaches a JSON body holding the TAN. The caller must
 * queue the returned request. A 200 reply is read by parseTanResponse, and whether a transaction
 * id is present decides if the TAN counts as valid; every other outcome ends in onError.
 */
package de.dallavex.identityvideo.activity.identification;

import android.util.Log;

import com.android.volley.Request;

import de.dallavex.identityvideo.network.JsonObjectRequest;
import de.dallavex.identityvideo.network.NetworkRequest;
import de.dallavex.identityvideo.network.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

class CheckTanRequest {
    private static final String TAG = "CheckTanRequest";

    private static final String TAN_CODE = "tan_code";
    private static final String TRANSACTION_ID = "client_transaction_id";

    interface CheckTanCallback {
        void onError();
        void onTanValid(boolean valid, String transactionId);
    }

    /**
     * The identificationId goes into the path unencoded, so id 42 gives a path ending in
     * identifications/42/check. If the body cannot be built, the error is only logged,
     * setJsonEntity is skipped and the request is still returned.
     */
    JsonObjectRequest checkTanCode(String identificationId, String tan, final CheckTanCallback callback){
        String path = UrlConfig.Vos.getEndpointUrl() + "identifications/" + identificationId + "/check";
        JsonObjectRequest request = new JsonObjectRequest(path,Request.Method.GET, new JsonObjectRequest.JsonObjectRequestCallback() {
            @Override
            public void onResult(int statusCode, JSONObject returnedObject, NetworkRequest<JSONObject> networkRequest) {
                CheckTanRequest.this.onCheckTanResult(statusCode, returnedObject, callback);
            }

            @Override
            public void onError(int statusCode, Exception exception, NetworkRequest<JSONObject> networkRequest) {
                CheckTanRequest.this.onCheckTanError(exception, callback);
            }
        });

        try{
            JSONObject content = new JSONObject();
            content.put(TAN_CODE, tan);
            request.setJsonEntity(content);

        } catch (JSONException e) {
            Log.e(TAG, "JSON conversion problem", e);
        }

        return request;
    }

    private void onCheckTanResult(int statusCode, JSONObject result, CheckTanCallback callback){
        if(statusCode == 200){
            try {
                String transactionId = parseTanResponse(result);
                if(callback != null) {
                    // Valid means only that a transaction id came back, so a 200 reply without
                    // client_transaction_id reports valid=false with a null id rather than an
                    // error.
                    callback.onTanValid(transactionId != null, transactionId);
                }
            } catch (JSONException e) {
                // A JSONException while reading the id is reported through onError like any
                // transport failure, not as an invalid TAN.
                onCheckTanError(e, callback);
            }
        }else{
            // Any status other than 200, including other 2xx codes, counts as a failure.
            onCheckTanError(new Exception("Unexpected statusCode"), callback);
        }
    }

    private void onCheckTanError(Exception exception, CheckTanCallback callback){
        Log.e(TAG, "Checking TAN failed", exception);
        // The callback may be null; the failure is still logged.
        if(callback != null) callback.onError();
    }

    private String parseTanResponse(JSONObject result) throws JSONException{
        if(result.has(TRANSACTION_ID)){
            return result.getString(TRANSACTION_ID);
        }else{
            return null;
        }
    }
}
