package de.dallavex.identityvideo.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the SDK's one Volley queue, created by IdentityVideoSDK.initialize.
 */
public class AppConfig {

    private static AppConfig instance;

    private final RequestQueue requestQueue;

    private AppConfig(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * A second call keeps the queue made by the first.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("IdentityVideoSDK.initialize was not called");
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
