/*
 * Sends a procedure change for one order and reports the outcome through optional callbacks.
 * execute builds the API from the shared Retrofit client and enqueues the call with this object as
 * its Retrofit callback, so onResponse or onFailure runs later on the main thread. HTTP answers
 * are sorted in onResponse, and transport errors arrive in onFailure.
 */
package de.dallavex.identityvideo.usecases

import android.util.Log
import de.dallavex.identityvideo.network.IIdentityApi
import de.dallavex.identityvideo.network.RetrofitClient
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The order id is fixed per instance, and each execute call enqueues a new request for it.
 */
class SendChangeProcedureUseCase(private val orderId:String,
                                 private val successCallback: ((ChangeProcedureResponse?) -> Unit)?,
                                 private val errorCallback: ((Throwable) -> Unit)?)
    :UseCase<ChangeProcedureRequest, ChangeProcedureResponse>,Callback<ChangeProcedureResponse> {
    companion object {
        const val TAG = "SendChangeProcedure"
    }

    override fun getSuccessCallback() = successCallback
    override fun getErrorCallback() = errorCallback

    override fun execute(requestModel: ChangeProcedureRequest) {
        val identityCallRequest =
            RetrofitClient.getRetrofitObjectForMobile()?.create(IIdentityApi::class.java)

        identityCallRequest?.changeProcedure(orderId,requestModel)?.enqueue(this)
    }

    override fun onResponse(
        call: Call<ChangeProcedureResponse>,
        response: Response<ChangeProcedureResponse>
    ) {
        // Only status 200 reaches the success callback, and its body may be null. Every other
        // status reaches the error callback; 404 and 420 are also logged.
        when(response.code()) {
            200 -> {
                getSuccessCallback()?.invoke(response.body())
                Log.d(TAG, "Successful")
            }
            404 -> {
                Log.d(TAG,"No orderId found")
            }
            420 -> {
                Log.d(TAG, "Change not allowed")
            }
        }
        // For example, a 420 reply logs "Change not allowed" and then passes an HttpException
        // carrying code 420 to the error callback.
        if (response.code() != 200) getErrorCallback()?.invoke(HttpException(response))
    }

    /**
     * Runs on transport or conversion errors; HTTP error statuses are reported by onResponse.
     */
    override fun onFailure(call: Call<ChangeProcedureResponse>, error: Throwable) {
        // If the error callback is null, the failure is only logged.
        Log.d(TAG, "Failed")
        getErrorCallback()?.invoke(error)
    }
}
