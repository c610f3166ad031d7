/*
 * Holds typed references to the identification screen's views: the camera mask, the agent and own
 * camera previews with a loading image and a message, the chat, summary and content areas, the
 * step progress bar, the instruction bar and the TAN input. The inflate overloads create the
 * layout and hand it to bind, which resolves all eleven children by ID under a FrameLayout root
 * and builds no binding if any one is absent. Fields are final and set once in the private
 * constructor, so a binding never changes after bind returns it.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.CamWindowMask;
import de.dallavex.identityvideo.view.IdentificationStepProgressBar;
import de.dallavex.identityvideo.view.TANInput;
import de.dallavex.identityvideo.view.instruction.InstructionBar;

public final class ItmVsdkActivityIdentificationBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the given root to FrameLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CamWindowMask camWindowMask;

  @NonNull
  public final FrameLayout chatView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final ImageView frameCameraAgentLoading;

  @NonNull
  public final TextView frameCameraAgentMessage;

  @NonNull
  public final LinearLayout frameCameraAgentPreview;

  @NonNull
  public final RelativeLayout frameCameraOwnPreview;

  @NonNull
  public final IdentificationStepProgressBar indicatorProgress;

  @NonNull
  public final InstructionBar instructionBar;

  @NonNull
  public final FrameLayout summaryView;

  @NonNull
  public final TANInput tan;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private ItmVsdkActivityIdentificationBinding(@NonNull FrameLayout rootView,
      @NonNull CamWindowMask camWindowMask, @NonNull FrameLayout chatView,
      @NonNull RelativeLayout contentView, @NonNull ImageView frameCameraAgentLoading,
      @NonNull TextView frameCameraAgentMessage, @NonNull LinearLayout frameCameraAgentPreview,
      @NonNull RelativeLayout frameCameraOwnPreview,
      @NonNull IdentificationStepProgressBar indicatorProgress,
      @NonNull InstructionBar instructionBar, @NonNull FrameLayout summaryView,
      @NonNull TANInput tan) {
    this.rootView = rootView;
    this.camWindowMask = camWindowMask;
    this.chatView = chatView;
    this.contentView = contentView;
    this.frameCameraAgentLoading = frameCameraAgentLoading;
    this.frameCameraAgentMessage = frameCameraAgentMessage;
    this.frameCameraAgentPreview = frameCameraAgentPreview;
    this.frameCameraOwnPreview = frameCameraOwnPreview;
    this.indicatorProgress = indicatorProgress;
    this.instructionBar = instructionBar;
    this.summaryView = summaryView;
    this.tan = tan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is inflated without layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkActivityIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false on purpose: with true, the inflater would return the parent
    // instead of the layout root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.itm_vsdk_activity_identification, parent, false);
    // Attaching by hand afterwards reaches the same end state as attachToRoot true, while still
    // keeping a reference to the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityIdentificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in a fixed order and stop at the first absent view. Because id always holds the
    // ID just searched, a layout lacking both the chat view and the summary view reports only the
    // chat view.
    missingId: {
      id = R.id.cam_window_mask;
      CamWindowMask camWindowMask = ViewBindings.findChildViewById(rootView, id);
      if (camWindowMask == null) {
        break missingId;
      }

      id = R.id.chatView;
      FrameLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_loading;
      ImageView frameCameraAgentLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentLoading == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_message;
      TextView frameCameraAgentMessage = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentMessage == null) {
        break missingId;
      }

      id = R.id.frame_camera_agent_preview;
      LinearLayout frameCameraAgentPreview = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraAgentPreview == null) {
        break missingId;
      }

      id = R.id.frame_camera_own_preview;
      RelativeLayout frameCameraOwnPreview = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraOwnPreview == null) {
        break missingId;
      }

      id = R.id.indicatorProgress;
      IdentificationStepProgressBar indicatorProgress = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgress == null) {
        break missingId;
      }

      id = R.id.instruction_bar;
      InstructionBar instructionBar = ViewBindings.findChildViewById(rootView, id);
      if (instructionBar == null) {
        break missingId;
      }

      id = R.id.summaryView;
      FrameLayout summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.tan;
      TANInput tan = ViewBindings.findChildViewById(rootView, id);
      if (tan == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new ItmVsdkActivityIdentificationBinding((FrameLayout) rootView, camWindowMask,
          chatView, contentView, frameCameraAgentLoading, frameCameraAgentMessage,
          frameCameraAgentPreview, frameCameraOwnPreview, indicatorProgress, instructionBar,
          summaryView, tan);
    }
    // Converts the failing numeric ID to its resource name, so the thrown message identifies the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
