/*
 * Runs actions that may throw: either once with any failure logged, or with bounded retries posted
 * on a Handler.
 */
package de.dallavex.identityvideo.utils;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public final class Utils {
    private static final String TAG = "UTILS";

    public static void fireAndForget(ThrowingRunnable fn) {
        try {
            // Every Throwable, including Errors, is caught and logged as a warning, so nothing
            // reaches the caller.
            fn.run();
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    public static void runAndRetry(
            Handler handler,
            ThrowingRunnable fn,
            int maxRetries,
            @Nullable Runnable onSuccess,
            @Nullable Consumer<Throwable> onFailure
    ) {
        // The first attempt runs synchronously on the caller's thread, and retries are posted to
        // the handler 100 ms apart. maxRetries counts total attempts: with 3, three failures lower
        // it 3→2→1→0 and then call onFailure; with 0 or 1 there is one attempt. onSuccess runs
        // inside the try, so a throw from it counts as a failed attempt.
        Runnable r = new Runnable() {
            private int retries = maxRetries;

            @Override
            public void run() {
                try {
                    fn.run();
                    if (onSuccess != null)
                        onSuccess.run();
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    --retries;
                    if (retries <= 0) {
                        if (onFailure != null)
                            onFailure.accept(t);
                    } else handler.postDelayed(this, 100);
                }
            }
        };

        r.run();
    }


    public interface ThrowingRunnable {
        void run() throws Exception;
    }

}
