package com.facetec.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the FaceTec SDK's entry point: initialisation with the licence key and the face
 * scan encryption key (PEM), which reports to its callback on the main thread. It succeeds when
 * both are given; a face scan session needs it first.
 */
public final class FaceTecSDK {
    static boolean initialized;

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }

    public static void initialize(Context context, String licenseKey, String publicKey, InitializeCallback callback) {
        initialized = licenseKey != null && !licenseKey.isEmpty() && publicKey != null && publicKey.contains("PUBLIC KEY");
        boolean successful = initialized;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(successful));
    }
}
