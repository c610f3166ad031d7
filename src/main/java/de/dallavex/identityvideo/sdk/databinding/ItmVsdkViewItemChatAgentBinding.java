/*
 * Binds the message and date text views of the chat entry layout
 * R.layout.itm_vsdk_view_item_chat_agent, whose root must be a LinearLayout. inflate creates the
 * view, and bind resolves both children, throwing if either is missing.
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

public final class ItmVsdkViewItemChatAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageDate;

  private ItmVsdkViewItemChatAgentBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView messageDate) {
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
  public static ItmVsdkViewItemChatAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and carries no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkViewItemChatAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent. With false, parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.itm_vsdk_view_item_chat_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkViewItemChatAgentBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump to the shared error path. id is set before each
    // lookup, so the message names the first absent view, and message is checked before
    // message_date.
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

      return new ItmVsdkViewItemChatAgentBinding((LinearLayout) rootView, message, messageDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
