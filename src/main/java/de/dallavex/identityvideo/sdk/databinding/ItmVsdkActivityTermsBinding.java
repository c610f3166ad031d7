/*
 * Wraps the terms layout, whose root view is itself the only bound view. bind casts the given root
 * to WebView and stores it both as the root and as webView, so the two always refer to the same
 * object. The inflate methods inflate the layout detached and add it to the parent only on
 * request.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkActivityTermsBinding implements ViewBinding {
    @NonNull
    private final WebView rootView;

    @NonNull
    public final WebView webView;

    private ItmVsdkActivityTermsBinding(@NonNull WebView rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public WebView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItmVsdkActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItmVsdkActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.itm_vsdk_activity_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItmVsdkActivityTermsBinding bind(@NonNull View rootView) {
        // There is no child lookup that would fail first, so null is checked explicitly; a root
        // that is not a WebView throws ClassCastException at the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        WebView webView = (WebView) rootView;

        return new ItmVsdkActivityTermsBinding((WebView) rootView, webView);
    }
}
