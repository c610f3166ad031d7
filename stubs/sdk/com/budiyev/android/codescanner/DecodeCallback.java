package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/** Stand-in for the CodeScanner library's decode callback (not served): gets each decoded code. */
public interface DecodeCallback {
    void onDecoded(Result result);
}
