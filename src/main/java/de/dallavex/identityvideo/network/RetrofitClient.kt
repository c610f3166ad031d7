package de.dallavex.identityvideo.network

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
                    // Built again after UrlConfig.setMode changed the endpoint.
                    retrofit = Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlConfig.Mobile.getEndpointUrl()).build()
                }
            }
            return retrofit
        }
    }
}
