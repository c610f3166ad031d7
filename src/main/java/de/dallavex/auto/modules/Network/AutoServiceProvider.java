package de.dallavex.auto.modules.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.dallavex.auto.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client once per instance and wraps it in an ApiManager.
 */
public class AutoServiceProvider {
    private AutoService service;
    private ApiManager apiManager;

    public AutoServiceProvider(Context context) {
        // Must run before getService, otherwise the ApiManager would get null.
        initService(context);
        apiManager = new ApiManager(getService());
    }

    private void initService(Context context) {

        //Here set time out Value using the OkHttp 3 library

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect timeouts are each 60 seconds.
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // Scalars is registered before Gson so plain String bodies are not parsed as JSON; Gson
        // handles the model classes. Base URL comes from a string resource and must end with a
        // slash. Callbacks run on the main thread, as Retrofit's Android platform runs them (on
        // other JVMs it would run them on OkHttp's threads).
        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(context.getString(R.string.autoid_base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(AutoService.class);
    }

    public AutoService getService() {
        return service;
    }



}
