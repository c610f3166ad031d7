/*
 * Provides typed access to the restart screen: a ConstraintLayout root with a restart Button and a
 * message TextView. Both inflate overloads build the view and pass it to bind. bind looks up the
 * two children by ID in order and throws, naming the first absent one, instead of returning a
 * partly filled binding.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkActivityRestartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRestart;

  @NonNull
  public final TextView tvMsg;

  private ItmVsdkActivityRestartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRestart, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btRestart = btRestart;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityRestartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkActivityRestartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root itself; attaching to the parent, when
    // requested, happens next.
    View root = inflater.inflate(R.layout.itm_vsdk_activity_restart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityRestartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so that, if btRestart is found but tvMsg is not, the error
    // reports tvMsg's resource name.
    missingId: {
      id = R.id.btRestart;
      Button btRestart = ViewBindings.findChildViewById(rootView, id);
      if (btRestart == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout.
      return new ItmVsdkActivityRestartBinding((ConstraintLayout) rootView, btRestart, tvMsg);
    }
    // Resolves the failing ID to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
