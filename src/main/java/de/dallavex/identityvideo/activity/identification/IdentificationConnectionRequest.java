/*
 * Builds and sends the requests that open an identification session and that log a user in by
 * credentials. A session is opened either from an identification hash or from a last name plus
 * short code. identificationConnect returns a PUT StringRequest with form parameters for the
 * caller to queue, and its reply is parsed into IdentificationData. login goes through
 * SendTranslateCredentialsUseCase, whose response supplies an order id, long code and purpose.
 * handleIdvosResponse then queues a GET for that order on the mobile endpoint and parses the reply
 * with Gson into OrderData. Volley failures on both paths are mapped to small integer codes before
 * they reach the callbacks.
 */
package de.dallavex.identityvideo.activity.identification;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest;
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse;
import de.dallavex.identityvideo.usecases.SendTranslateCredentialsUseCase;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationConnectionRequest {

    private static final String TAG = "IdentificationRequests";

    private static final String MODE = "mode";

    private static final String IDENTIFICATION_HASH = "identification_hash";

    private static final String LAST_NAME = "last_name";
    private static final String SHORT_CODE = "short_code";
    private static final String PROCEDURE = "procedure";

    public interface IdentificationConnectionCallback{
        void onIdentificationError(int errorCode, Exception exception);
        void onIdentificationSuccess(IdentificationData data);
    }

    public interface IdentificationLoginCallback{
        void onLoginError(int errorCode, Exception exception);
        void onLoginSuccess(OrderData data);
    }

    /**
     * Both values must be non-empty to be sent. Otherwise getParams sends only mode=1.
     */
    public StringRequest identificationConnect(String lastName, String shortCode, final IdentificationConnectionCallback callback){
        return identificationConnect(getParams(null, lastName, shortCode), callback);
    }

    /**
     * A null or empty hash sends a request that carries only mode=1.
     */
    public StringRequest identificationConnect(String identificationHash, final IdentificationConnectionCallback callback){
        return identificationConnect(getParams(identificationHash, null, null), callback);
    }

    private StringRequest identificationConnect( final Map<String, String> paramsMap, final IdentificationConnectionCallback callback){
        Log.d(TAG, "Server url: " + UrlConfig.Vos.getEndpointUrl());
        String path = UrlConfig.Vos.getEndpointUrl() + "identifications";
       // Volley calls getParams to form-encode the PUT body, which here is the map built by the
       // public overloads. With a null callback the reply is logged and then dropped.
       return new StringRequest(Request.Method.PUT, path,
                res -> {
                    Log.d(TAG, res);
                    if (callback != null) {
                        onConnectionResponse(res, callback);
                    }
                },
                error -> {
                    if (callback != null) {
                        onConnectionErrorResponse(error, callback);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paramsMap;
            }
        };
    }

    public void login(String username, String password, final IdentificationLoginCallback callback){
        sendTranslateCredentials(username, password, callback);
    }

    private void sendTranslateCredentials(String username, String password, final IdentificationLoginCallback callback) {
        // The language code of the default locale, such as de, is passed to the use case.
        String language = Locale.getDefault().getLanguage();
        SendTranslateCredentialsUseCase useCase = new SendTranslateCredentialsUseCase(language,
                response -> {
                    handleIdvosResponse(response, callback);
                    return null;
                },
                error -> {
                    Log.e(TAG, "Got an empty body in TranslateCredentialsResponse");
                    // Any failure from the use case reaches the callback as code 0 with no
                    // exception, the same result as a missing order id.
                    callback.onLoginError(0, null);
                    return null;
                });
        useCase.execute(new TranslateCredentialsRequest(username, password));
    }

    /**
     * Leaves purpose null, so the OrderData that results carries a null purpose.
     */
    public void handleIdvosResponse(String OrderID, String longcode, final IdentificationLoginCallback callback) {
        handleIdvosResponse(OrderID, longcode, null, callback);
    }

    /**
     * A null or empty OrderID returns without a request and reports a login error with code 0.
     */
    public void handleIdvosResponse(String OrderID, String longcode, String purpose, final IdentificationLoginCallback callback) {
        if (OrderID != null && !OrderID.isEmpty()) {
            // The order id is appended unencoded, so id 123 gives a path ending in Order/123.
            // Unlike identificationConnect, this method queues the request itself through
            // AppConfig instead of returning it.
            StringRequest req = new StringRequest(Request.Method.GET, UrlConfig.Mobile.getEndpointUrl() + "Order/" + OrderID,
                    res -> {
                        if (callback != null) {
                            // longcode and purpose come from the credentials step, not from the
                            // order reply, and are copied onto the parsed OrderData.
                            onConnectionLoginResponse(res, longcode, purpose,  callback);
                        }
                    },
                    error -> {
                        if (callback != null) {
                            onConnectionLoginErrorResponse(error, callback);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // The body is always the fixed JSON {"procedure":"video"} in UTF-8. It stays
                    // null only if put throws.
                    byte[] body = null;

                    try {
                        JSONObject o = new JSONObject();
                        o.put(PROCEDURE, "video");
                        String s = o.toString();

                        if(s != null) {
                            body = s.getBytes(StandardCharsets.UTF_8);
                        }
                    } catch (JSONException ignored) {

                    }

                    return body;
                }

                @Override
                public String getBodyContentType() {
                    // Replaces Volley's default form content type so that it matches the JSON
                    // produced by getBody.
                    return "application/json; charset=utf-8";
                }
            };
            AppConfig.getInstance().addToRequestQueue(req);
        } else if (callback != null) {
            callback.onLoginError(0, null);
        }
    }

    private void handleIdvosResponse(TranslateCredentialsResponse body, final IdentificationLoginCallback callback) {
        // Unpacks order id, long code and purpose from the credentials response into the public
        // overload.
        handleIdvosResponse(body.getOrderid(), body.getLongcode(), body.getPurpose(), callback);
    }

    /**
     * Every map carries mode=1. A hash takes precedence. Last name and short code are added only
     * together, so one without the other sends neither. For hash abc the map is {mode=1,
     * identification_hash=abc}.
     */
    private Map<String, String> getParams(String identificationHash, String lastName, String shortCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(MODE, "1");
        if(!TextUtils.isEmpty(identificationHash)) {
            params.put(IDENTIFICATION_HASH, identificationHash);
        } else if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(shortCode)){
            params.put(LAST_NAME, lastName);
            params.put(SHORT_CODE, shortCode);
        }
        return params;
    }

    private void onConnectionResponse(String resultString, final IdentificationConnectionCallback callback){
        try {
            JSONObject result = new JSONObject(resultString);
            IdentificationData data = IdentificationData.parseIdentificationResponse(result);
            callback.onIdentificationSuccess(data);
        } catch (JSONException e) {
            // Malformed JSON is reported as code 9, which lies outside the codes used for Volley
            // errors.
            Log.e(TAG, "JSON conversion problem", e);
            // 9: parsing error
            callback.onIdentificationError(9, e);
        }
    }
    private void onConnectionLoginResponse(String resultString, String longcode, String purpose, final IdentificationLoginCallback callback){
        try {
            Gson gson = new GsonBuilder().create();
            OrderData data = gson.fromJson(resultString, OrderData.class);
            data.setLongcode(longcode);
            data.setPurpose(purpose);
            callback.onLoginSuccess(data);
        } catch (JsonSyntaxException e) {
            // 9: parsing error
            callback.onLoginError(9, e);
        }
    }

    // Error codes: 0 wrong input, 1 invalid input, 2 server error, 3 general error, 10 unauthorized
    private void onConnectionErrorResponse(VolleyError error, final IdentificationConnectionCallback callback) {
        // Starts at 3, which also covers a missing response such as a timeout and any status not
        // matched below, for example 403.
        int code = 3;
        if (error.networkResponse == null) {
            Log.e(TAG, "There is no response from /identifications endpoint", error);
        } else if(error.networkResponse.statusCode == 404) {
            Log.d(TAG, "Input incorrect: " + error.networkResponse.statusCode);
            code = 0;
        } else if(error.networkResponse.statusCode == 401) {
            Log.d(TAG, "Input unauthorized: " + error.networkResponse.statusCode);
            code = 10;
        }else if(error.networkResponse.statusCode == 400) {
            Log.e(TAG, "Invalid Input Received on /identifications endpoint", error);
            code = 1;
        } else if (error.networkResponse.statusCode >= 500) {
            Log.e(TAG, "Server error", error);
            code = 2;
        } else {
            Log.e(TAG, "Unknown error on /identifications endpoint. Status code: " + error.networkResponse.statusCode, error);
        }

        callback.onIdentificationError(code, error);
    }

    private void onConnectionLoginErrorResponse(VolleyError error, final IdentificationLoginCallback callback) {
        // Uses the same mapping as onConnectionErrorResponse: no response or an unmatched status
        // gives 3, 404 gives 0, 401 gives 10, 400 gives 1 and 5xx gives 2.
        int code = 3;
        if (error.networkResponse == null) {
            Log.e(TAG, "There is no response from /identifications endpoint", error);
        } else if(error.networkResponse.statusCode == 404) {
            Log.d(TAG, "Input incorrect: " + error.networkResponse.statusCode);
            code = 0;
        } else if(error.networkResponse.statusCode == 401) {
            Log.d(TAG, "Input unauthorized: " + error.networkResponse.statusCode);
            code = 10;
        }else if(error.networkResponse.statusCode == 400) {
            Log.e(TAG, "Invalid Input Received on /identifications endpoint", error);
            code = 1;
        }  else if (error.networkResponse.statusCode >= 500) {
            Log.e(TAG, "Server error", error);
            code = 2;
        } else {
            Log.e(TAG, "Unknown error on /identifications endpoint. Status code: " + error.networkResponse.statusCode, error);
        }

        callback.onLoginError(code, error);
    }
}
