/*
 * Implements two of TextWatcher's three callbacks as no-ops, leaving subclasses to implement only
 * onTextChanged.
 */
package de.dallavex.identityvideo.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need onTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
