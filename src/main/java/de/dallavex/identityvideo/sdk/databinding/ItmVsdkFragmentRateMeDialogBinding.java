/*
 * Holds direct references to the views of R.layout.itm_vsdk_fragment_rate_me_dialog, so callers
 * need not look each one up by ID. inflate builds the layout and passes its root to bind. bind
 * finds the five rating images, the rating row and the two buttons under that root, then calls the
 * private constructor. If any view is absent, bind throws before an instance exists, so every
 * public field of an instance is set.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkFragmentRateMeDialogBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot(). bind casts it to LinearLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivRating1;

  @NonNull
  public final AppCompatImageView ivRating2;

  @NonNull
  public final AppCompatImageView ivRating3;

  @NonNull
  public final AppCompatImageView ivRating4;

  @NonNull
  public final AppCompatImageView ivRating5;

  @NonNull
  public final LinearLayout llRating;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvRate;

  private ItmVsdkFragmentRateMeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivRating1, @NonNull AppCompatImageView ivRating2,
      @NonNull AppCompatImageView ivRating3, @NonNull AppCompatImageView ivRating4,
      @NonNull AppCompatImageView ivRating5, @NonNull LinearLayout llRating, @NonNull Button tvCancel,
      @NonNull Button tvRate) {
    this.rootView = rootView;
    this.ivRating1 = ivRating1;
    this.ivRating2 = ivRating2;
    this.ivRating3 = ivRating3;
    this.ivRating4 = ivRating4;
    this.ivRating5 = ivRating5;
    this.llRating = llRating;
    this.tvCancel = tvCancel;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The view is not attached and gets no layout params from a container,
   * so the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ItmVsdkFragmentRateMeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkFragmentRateMeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view yet, and the view is attached by hand below. A true attachToParent needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.itm_vsdk_fragment_rate_me_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkFragmentRateMeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a search returns null, the break
    // leaves the block with id still naming the view that was not found. The lookups stop at the
    // first missing view.
    missingId: {
      id = R.id.ivRating1;
      AppCompatImageView ivRating1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRating1 == null) {
        break missingId;
      }

      id = R.id.ivRating2;
      AppCompatImageView ivRating2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRating2 == null) {
        break missingId;
      }

      id = R.id.ivRating3;
      AppCompatImageView ivRating3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRating3 == null) {
        break missingId;
      }

      id = R.id.ivRating4;
      AppCompatImageView ivRating4 = ViewBindings.findChildViewById(rootView, id);
      if (ivRating4 == null) {
        break missingId;
      }

      id = R.id.ivRating5;
      AppCompatImageView ivRating5 = ViewBindings.findChildViewById(rootView, id);
      if (ivRating5 == null) {
        break missingId;
      }

      id = R.id.llRating;
      LinearLayout llRating = ViewBindings.findChildViewById(rootView, id);
      if (llRating == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      Button tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      return new ItmVsdkFragmentRateMeDialogBinding((LinearLayout) rootView, ivRating1, ivRating2,
          ivRating3, ivRating4, ivRating5, llRating, tvCancel, tvRate);
    }
    // Turns the numeric ID into its resource name, of the form package:id/tv_rate, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
