/*
 * Retrofit interface for the order service's HTTP endpoints, whose relative paths resolve against
 * the client's base URL. Retrofit generates the implementation, and each method returns a Call
 * that the caller must execute or enqueue. Most endpoints put the order id in the path, and
 * responses map to model classes or to a raw ResponseBody.
 */
package de.dallavex.auto.modules.Network;

import de.dallavex.auto.modules.Network.Models.CheckStatusRequest;
import de.dallavex.auto.modules.Network.Models.CheckStatusResponse;
import de.dallavex.auto.modules.Network.Models.GetOrderResponse;
import de.dallavex.auto.modules.Network.Models.KeepAliveRequest;
import de.dallavex.auto.modules.Network.Models.KeepAliveResponse;
import de.dallavex.auto.modules.Network.Models.TranslateRequest;
import de.dallavex.auto.modules.Network.Models.TranslateResponse;
import de.dallavex.auto.modules.Network.Models.WriteLogRequest;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AutoService {

    /**
     * The fixed OCR=1 query stays in the template, so the id is substituted before it; for
     * example, id 42 requests getOrder/42?OCR=1.
     */
    @GET("getOrder/{ORDERID}?OCR=1")
    Call<GetOrderResponse> doGetOrder(@Path("ORDERID") String id);

    @GET("getPusher/{ORDERID}")
    Call<GetPusherResponse> doGetPusher(@Path("ORDERID") String id);

    /**
     * The msg text is sent as a URL-encoded query parameter, so this tracking write needs no body
     * and goes out as a GET.
     */
    @GET("writeTracking/{ORDERID}")
    Call<ResponseBody> doTracking(@Path("ORDERID") String id, @Query("msg") String msg);

    @POST("writelog/{ORDERID}")
    Call<ResponseBody> doWriteLog(@Path("ORDERID") String id, @Body WriteLogRequest writeLogRequest);

    @POST("checkStatus/{ORDERID}")
    Call<CheckStatusResponse> doCheckStatus(@Path("ORDERID") String id, @Body CheckStatusRequest checkStatusRequest);

    /**
     * Unlike the order endpoints, keepalive and Translate have no id in the path; all of their
     * data goes in the body.
     */
    @POST("keepalive")
    Call<KeepAliveResponse> doKeepAlive(@Body KeepAliveRequest keepAliveRequest);



    @POST("Translate")
    Call<TranslateResponse> translateSelectID(@Body TranslateRequest translateRequest);





    @POST("changeProcedure/{ORDERID}")
    Call<ChangeProcedureResponse> doChangeProcedure(@Path("ORDERID") String id, @Body ChangeProcedureRequest changeProcedureRequest);


}
