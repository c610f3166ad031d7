package de.dallavex.identityvideo.network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one shared Retrofit instance for the mobile endpoint, built on first use and then reused
 * while the endpoint of the current mode stays the same.
 */
class RetrofitClient {
    companion object {
        private var retrofit: Retrofit? = null
        fun getRetrofitObjectForMobile(): Retrofit? {
            if (retrofit?.baseUrl()?.toString() != UrlConfig.Mobile.getEndpointUrl()) {
                synchronized(RetrofitClient::class.java ) {
                    // Built again after UrlConfig.setMode changed the endpoint. Callbacks run on
                    // the main thread, as Retrofit's Android platform runs them (on other JVMs it
                    // would run them on OkHttp's threads).
                    retrofit = Retrofit.Builder()
                        .callbackExecutor(Handler(Looper.getMainLooper())::post)
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlConfig.Mobile.getEndpointUrl()).build()
                }
            }
            return retrofit
        }
    }
}
