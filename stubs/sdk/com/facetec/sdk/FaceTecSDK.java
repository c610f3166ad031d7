package com.facetec.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the FaceTec SDK's entry point. Initialisation is its licence check, which no
 * stand-in passes: it always reports failure, to its callback on the main thread.
 */
public final class FaceTecSDK {

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }

    public static void initialize(Context context, String licenseKey, String publicKey, InitializeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(false));
    }
}
