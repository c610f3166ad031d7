/*
 * Declares the Retrofit endpoints for resources, identification start and cancel, recording
 * upload, client info and original data. Path placeholders are filled by name from the @Path
 * arguments. Endpoints annotated with the message header get the client headers added by the
 * interceptor before they are sent.
 */
package de.valvidex.core.network;

import de.valvidex.core.data.rest.IDnowBaseResponse;
import de.valvidex.core.data.rest.IDnowCancelRequest;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowOriginalData;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowResourcesRequest;
import de.valvidex.core.data.rest.IDnowStartResponse;
import de.valvidex.core.data.rest.StartBodyRequest;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface IDnowRestInterface {

    /**
     * Posts the resources request as a JSON body converted by Gson.
     */
    @Headers("message: true")
    @POST("api/v2/resources")
    Call<IDnowResources> getResources(@Body IDnowResourcesRequest resourcesRequest);

    /**
     * Path segments are bound by name, so the arguments can list token before shortname even
     * though the URL puts shortname first.
     */
    @POST("api/v1/{shortname}/identifications/{token}/start")
    Call<IDnowStartResponse> startIdent(@Body StartBodyRequest body,  @Path("token") String token,
        @Path("shortname") String shortName);

    @POST("api/v1/{shortname}/identifications/{token}/canceled")
    Call<IDnowBaseResponse> cancelIdent(@Body IDnowCancelRequest cancelRequest, @Path("token") String token,
                                        @Path("shortname") String shortName);

    /**
     * Sends the video file part and a component text part as multipart form data, with the session
     * ID and the ident token carried in headers.
     */
    @Multipart
    @POST("api/v1/saveRecording")
    Call<ResponseBody> uploadVideoRecording(@Header("X-SessionId") String sessionId,
        @Header("X-MDCIdentToken") String mdcIdentToken,
        @Part MultipartBody.Part video,
        @Part("component") String component);

    @GET("api/v1/resources/{sessionKey}/emiratesnfc/{configName}")
    @Headers("message: true")
    Call<ResponseBody> getEmiratesConfig(@Path("sessionKey") String sessionKey,
                                         @Path("configName") String configName);

    /**
     * Returns the raw ResponseBody so that the font bytes are not passed through Gson.
     */
    @GET("api/v1/resources/{sessionKey}/font/{fontType}")
    @Headers("message: true")
    Call<ResponseBody> getFont(@Path("sessionKey") String sessionKey,
        @Path("fontType") String fontType);

    @GET("api/v1/{identID}")
    Call<IDnowClientInfo> getInfo(@Path("identID") String token);


    @GET("api/v1/originalData")
    Call<IDnowOriginalData> getQesOriginalData(@Header("X-SessionId") String sessionKey);

}
