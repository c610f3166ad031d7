/*
 * Declares the Mobile API's POST calls for Retrofit. Both Translate overloads post the same
 * request body and differ only in the optional language header.
 */
package de.dallavex.identityvideo.network;

import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest;
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse;
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoints of the Mobile API (UrlConfig.Mobile); ORDERID is substituted into the path.
 */
public interface IIdentityApi {

    /**
     * The path is relative, so it resolves against the Retrofit base URL.
     */
    @POST("Translate")
    Call<TranslateCredentialsResponse> getUserCredentials(@Body TranslateCredentialsRequest request);

    /**
     * A null language sends no Accept-Language header.
     */
    @POST("Translate")
    Call<TranslateCredentialsResponse> getUserCredentials(@Body TranslateCredentialsRequest request, @Header("Accept-Language") String acceptLanguage);

    /**
     * orderId fills the {ORDERID} segment, and Retrofit URL-encodes it by default.
     */
    @POST("changeProcedure/{ORDERID}")
    Call<ChangeProcedureResponse> changeProcedure(@Path("ORDERID") String orderId, @Body ChangeProcedureRequest request);
}
