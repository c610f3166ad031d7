package de.dallavex.identityvideo.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one shared Retrofit instance for the mobile endpoint, built on first use and then reused.
 */
class RetrofitClient {
    companion object {
        private var retrofit: Retrofit? = null
        fun getRetrofitObjectForMobile(): Retrofit? {
            if (retrofit == null) {
                synchronized(RetrofitClient::class.java ) {
                    // Only runs while the instance is still null, so the base URL is read once and
                    // later changes to it are not picked up.
                    retrofit = Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlConfig.Mobile.getEndpointUrl()).build()
                }
            }
            return retrofit
        }
    }
}
