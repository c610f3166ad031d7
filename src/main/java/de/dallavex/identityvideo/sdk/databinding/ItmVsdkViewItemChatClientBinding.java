/*
 * Binds the message text and date text of a chat entry built from
 * R.layout.itm_vsdk_view_item_chat_client. It uses the same IDs, message and message_date, as the
 * agent entry binding but a different layout.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkViewItemChatClientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageDate;

  /**
   * Private, so an instance only comes from bind after both views were found.
   */
  private ItmVsdkViewItemChatClientBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message, @NonNull TextView messageDate) {
    this.rootView = rootView;
    this.message = message;
    this.messageDate = messageDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkViewItemChatClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkViewItemChatClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params from parent. The
    // root is added by hand only when attachToParent is true, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.itm_vsdk_view_item_chat_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkViewItemChatClientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_date;
      TextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Another type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ItmVsdkViewItemChatClientBinding((LinearLayout) rootView, message, messageDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
