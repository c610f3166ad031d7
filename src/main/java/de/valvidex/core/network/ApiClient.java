/*
 * Builds the Retrofit REST service for one endpoint type and resolves the base URL from the
 * orchestrator's session token. It uses an OkHttp client with 30-second read and connect timeouts
 * and an interceptor that adds client headers to marked requests. Full body logging is added when
 * settings enable it. Each construction creates a new client and a new service.
 */
package de.valvidex.core.network;

import android.text.TextUtils;

import de.valvidex.core.IDnowOrchestrator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    
    /**
     * Retrofit-generated implementation, bound to the base URL resolved at construction.
     */
    public IDnowRestInterface service;

    public ApiClient(ServerEnvironment.EndpointType type) {
        // Requires the orchestrator settings to be set; the token decides which server this
        // service talks to.
        String baseUrl = ServerEnvironment.resolveUrl(IDnowOrchestrator.settings.token, type);
        OkHttpClient client = createHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();
        service = retrofit.create(IDnowRestInterface.class);
    }

    public final OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                Request.Builder newRequestBuilder = oldRequest.newBuilder();
                // requests marked with the "message" header get the client headers
                if (!TextUtils.isEmpty(oldRequest.header("message"))) {
                    newRequestBuilder.addHeader("Accept", "application/json");
                    newRequestBuilder.addHeader("X-Client-Version", "unknown.android-5.4.0");
                    newRequestBuilder.addHeader("X-Client-Secret", "");
                    // With a German device locale this header becomes "de,en", listing English as
                    // the fallback.
                    newRequestBuilder.addHeader("Accept-Language", Locale.getDefault()
                        .getLanguage() + ",en");

                    // The marker is removed so that it never reaches the server.
                    newRequestBuilder.removeHeader("message");
                }
                Request request = newRequestBuilder.build();
                return chain.proceed(request);
            }
        });

        boolean logEnabled = IDnowOrchestrator.settings.logEnabled;

        // Because it is added after the header interceptor, the logger sees the rewritten request;
        // BODY level prints full headers and bodies.
        if (logEnabled) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }
}
