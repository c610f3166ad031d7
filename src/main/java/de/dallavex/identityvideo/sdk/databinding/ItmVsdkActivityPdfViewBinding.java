/*
 * Wraps the PDF view layout, whose root is itself a WebView, so the root and pdfview fields refer
 * to the same object. bind performs no child lookup; it only checks for null and casts.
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

public final class ItmVsdkActivityPdfViewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView pdfview;

  private ItmVsdkActivityPdfViewBinding(@NonNull WebView rootView, @NonNull WebView pdfview) {
    this.rootView = rootView;
    this.pdfview = pdfview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.itm_vsdk_activity_pdf_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityPdfViewBinding bind(@NonNull View rootView) {
    // An explicit check is needed because the annotation alone does not stop a null argument at
    // runtime; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The WebView is the root, so no child search is needed, and a root that is not a WebView
    // fails this cast.
    WebView pdfview = (WebView) rootView;

    return new ItmVsdkActivityPdfViewBinding((WebView) rootView, pdfview);
  }
}
