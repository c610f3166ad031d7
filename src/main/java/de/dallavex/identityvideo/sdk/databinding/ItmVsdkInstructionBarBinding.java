/*
 * Binds the two text views of R.layout.itm_vsdk_instruction_bar. The layout's content is inflated
 * straight into a parent that the caller supplies, and that parent then serves as the binding's
 * root.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkInstructionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView instructionMessage;

  @NonNull
  public final TextView instructionMessageDetailed;

  private ItmVsdkInstructionBarBinding(@NonNull View rootView,
      @NonNull TextView instructionMessage, @NonNull TextView instructionMessageDetailed) {
    this.rootView = rootView;
    this.instructionMessage = instructionMessage;
    this.instructionMessageDetailed = instructionMessageDetailed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only an attaching variant exists. The two-argument inflate adds the layout's content to
   * parent, and bind then runs on parent itself, so getRoot() returns the caller's ViewGroup
   * rather than a new view.
   */
  @NonNull
  public static ItmVsdkInstructionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because @NonNull is not enforced at runtime. It fails fast with the
    // parameter name before any inflation.
    if (parent == null) {
        throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.itm_vsdk_instruction_bar, parent);
    return bind(parent);
  }

  /**
   * Accepts any View with no cast, since the root's type is whatever container the layout was
   * inflated into.
   */
  @NonNull
  public static ItmVsdkInstructionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.instruction_message;
      TextView instructionMessage = ViewBindings.findChildViewById(rootView, id);
      if (instructionMessage == null) {
        break missingId;
      }

      id = R.id.instruction_message_detailed;
      TextView instructionMessageDetailed = ViewBindings.findChildViewById(rootView, id);
      if (instructionMessageDetailed == null) {
        break missingId;
      }

      return new ItmVsdkInstructionBarBinding(rootView, instructionMessage,
          instructionMessageDetailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
