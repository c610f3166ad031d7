/*
 * Binds R.layout.itm_vsdk_view_toolbar. Its root FrameLayout is itself exposed as tabbar, together
 * with three image views and two text views found beneath it. inflate creates the view, and bind
 * casts the root and resolves the children. A missing child makes bind throw, so all fields of an
 * instance are set.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkViewToolbarBinding implements ViewBinding {
  /**
   * The same FrameLayout object as tabbar, because both fields are filled from the one view passed
   * to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tabbar;

  @NonNull
  public final ImageView tabbarButtonLeft;

  @NonNull
  public final ImageView tabbarButtonRight;

  @NonNull
  public final ImageView tabbarChatIcon;

  @NonNull
  public final TextView tabbarTitle;

  @NonNull
  public final TextView versionNumber;

  private ItmVsdkViewToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tabbar,
      @NonNull ImageView tabbarButtonLeft, @NonNull ImageView tabbarButtonRight,
      @NonNull ImageView tabbarChatIcon, @NonNull TextView tabbarTitle,
      @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.tabbar = tabbar;
    this.tabbarButtonLeft = tabbarButtonLeft;
    this.tabbarButtonRight = tabbarButtonRight;
    this.tabbarChatIcon = tabbarChatIcon;
    this.tabbarTitle = tabbarTitle;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation. The caller must add getRoot() to a container, and the root has no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. The root is added to parent only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.itm_vsdk_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The cast to FrameLayout happens before any lookup, so a root of another type fails at once
    // with ClassCastException instead of the missing-view message.
    missingId: {
      // The root view itself is the tabbar.
      FrameLayout tabbar = (FrameLayout) rootView;

      // tabbar needs no lookup or null check, because it is the root itself. Lookups start with
      // the child views.
      id = R.id.tabbar_button_left;
      ImageView tabbarButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (tabbarButtonLeft == null) {
        break missingId;
      }

      id = R.id.tabbar_button_right;
      ImageView tabbarButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (tabbarButtonRight == null) {
        break missingId;
      }

      id = R.id.tabbar_chat_icon;
      ImageView tabbarChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabbarChatIcon == null) {
        break missingId;
      }

      id = R.id.tabbar_title;
      TextView tabbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabbarTitle == null) {
        break missingId;
      }

      id = R.id.version_number;
      TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      return new ItmVsdkViewToolbarBinding((FrameLayout) rootView, tabbar, tabbarButtonLeft,
          tabbarButtonRight, tabbarChatIcon, tabbarTitle, versionNumber);
    }
    // Reached only through a break. getResourceName gives a name of the form
    // package:id/tabbar_title for the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
