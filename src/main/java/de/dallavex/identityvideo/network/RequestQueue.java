package de.dallavex.identityvideo.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link NetworkRequest}s one after another on a background thread and delivers their
 * callbacks on the main thread. After destroy() no callback is delivered.
 */
public class RequestQueue {

    /**
     * A single thread runs requests one at a time, in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is volatile because destroy may be called from another thread than the main-thread
     * delivery that reads it.
     */
    private volatile boolean destroyed;

    public void addRequestToQueue(NetworkRequest<?> request) {
        executor.execute(() -> {
            Runnable delivery = request.execute();
            mainHandler.post(() -> {
                // The check runs at delivery time, so a result finished around destroy() is
                // dropped.
                if (!destroyed) delivery.run();
            });
        });
    }

    public void destroy() {
        destroyed = true;
        // shutdownNow interrupts the running request and drops waiting ones. Adding a request
        // afterwards throws RejectedExecutionException.
        executor.shutdownNow();
    }
}
