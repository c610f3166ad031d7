/*
 * Binds the base activity layout, a LinearLayout root holding a FrameLayout content area and a
 * ToolbarView, to typed fields. Callers either inflate through one of the two inflate overloads or
 * wrap an existing view with bind. Every path ends in bind, which looks up both children by ID and
 * throws if either one is absent.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ItmVsdkActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ToolbarView toolbarView;

  private ItmVsdkActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.content = content;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With attachToRoot true it would return the parent instead
    // of the layout root, and bind would then search the wrong tree. The root is added to the
    // parent explicitly below, and only when requested.
    View root = inflater.inflate(R.layout.itm_vsdk_activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID to id before searching, so breaking out of this block leaves id
    // naming the first view not found, which the error message then reports.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new ItmVsdkActivityBaseBinding((LinearLayout) rootView, content, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
