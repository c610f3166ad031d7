/*
 * Requests translated user credentials with an optional accept-language value and reports the
 * outcome through optional callbacks. execute enqueues the call with this object as its Retrofit
 * callback, so the result arrives later in onResponse or onFailure on the main thread.
 */
package de.dallavex.identityvideo.usecases

import android.util.Log
import de.dallavex.identityvideo.network.IIdentityApi
import de.dallavex.identityvideo.network.RetrofitClient
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendTranslateCredentialsUseCase
    (private val acceptLanguage: String?,
     private val successCallback: ((TranslateCredentialsResponse?) -> Unit)?,
     private val errorCallback: ((Throwable?) -> Unit)?)
    :UseCase<TranslateCredentialsRequest,TranslateCredentialsResponse>,
    Callback<TranslateCredentialsResponse> {
    companion object {
        const val TAG = "SendTranslateCredential"
    }

    override fun getSuccessCallback() = successCallback
    override fun getErrorCallback() = errorCallback

    override fun execute(requestModel: TranslateCredentialsRequest) {
        val translatedCredentialsRequest =
            RetrofitClient.getRetrofitObjectForMobile()?.create(IIdentityApi::class.java)

        translatedCredentialsRequest?.getUserCredentials(requestModel,acceptLanguage)?.enqueue(this)
    }

    override fun onResponse(
        call: Call<TranslateCredentialsResponse>,
        response: Response<TranslateCredentialsResponse>
    ) {
        // Only status 200 calls the success callback, with a body that may be null. Any other
        // status calls the error callback with null, so the receiver gets no status code.
        when(response.code()) {
            200 -> {
                getSuccessCallback()?.invoke(response.body())
                Log.d(TAG, "Successful")
            }
            else -> {
                getErrorCallback()?.invoke(null)
                Log.d(TAG, "Failed")
            }
        }
    }

    // Transport or conversion errors pass the real Throwable, unlike HTTP error statuses.
    override fun onFailure(call: Call<TranslateCredentialsResponse>, error: Throwable) {
        Log.d(TAG, "Failed")
        getErrorCallback()?.invoke(error)
    }
}
