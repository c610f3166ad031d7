package de.dallavex.identityvideo.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the SDK's one Volley queue, created by IdentityVideoSDK.initialize.
 */
public class AppConfig {

    /**
     * This is set once by initialize and never replaced. Access to it is guarded by the class
     * lock.
     */
    private static AppConfig instance;

    private final RequestQueue requestQueue;

    /**
     * The queue Volley.newRequestQueue makes on current Android versions: a disk cache and
     * HttpURLConnection.
     */
    private AppConfig(Context context) {
        // The cache lives in "volley" under the app cache directory. The context is used only here
        // and is not kept.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // Until start() is called, the queue dispatches no request.
        requestQueue.start();
    }

    /**
     * A second call keeps the queue made by the first.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
    }

    /**
     * Calling this before initialize throws instead of returning null.
     */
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
