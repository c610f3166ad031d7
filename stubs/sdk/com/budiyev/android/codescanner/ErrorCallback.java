package com.budiyev.android.codescanner;

/** Stand-in for the CodeScanner library's error callback (not served): gets what the scanner failed with. */
public interface ErrorCallback {
    void onError(Throwable error);
}
