/*
 * Binds five digit input fields, a background row and a status button from
 * R.layout.itm_vsdk_view_taninput, which is inflated directly into a caller's container. That
 * container becomes the binding's root, so the inputs live inside the caller's own view hierarchy
 * and no separate root view exists. bind finds the views in a fixed order, digit_1 through digit_5
 * first, and throws on the first one that is absent.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.CustomEditText;

public final class ItmVsdkViewTaninputBinding implements ViewBinding {
  /**
   * Holds the caller's container when built through inflate, or whatever view bind received. Its
   * type stays View because no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomEditText digit1;

  @NonNull
  public final CustomEditText digit2;

  @NonNull
  public final CustomEditText digit3;

  @NonNull
  public final CustomEditText digit4;

  @NonNull
  public final CustomEditText digit5;

  @NonNull
  public final LinearLayout tanBackground;

  @NonNull
  public final Button textStatus;

  private ItmVsdkViewTaninputBinding(@NonNull View rootView, @NonNull CustomEditText digit1,
      @NonNull CustomEditText digit2, @NonNull CustomEditText digit3,
      @NonNull CustomEditText digit4, @NonNull CustomEditText digit5,
      @NonNull LinearLayout tanBackground, @NonNull Button textStatus) {
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.tanBackground = tanBackground;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate with a non-null parent attaches the inflated content. That is why
   * bind runs on parent and not on the value inflate returns.
   */
  @NonNull
  public static ItmVsdkViewTaninputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front with the parameter name, since bind needs parent as its root.
    if (parent == null) {
        throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.itm_vsdk_view_taninput, parent);
    return bind(parent);
  }

  @NonNull
  public static ItmVsdkViewTaninputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from digit_1 to digit_5, then tan_background, then text_status. If digit_3 is
    // absent, the first two lookups succeed, id holds R.id.digit_3, and the exception names that
    // ID.
    missingId: {
      id = R.id.digit_1;
      CustomEditText digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit_2;
      CustomEditText digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit_3;
      CustomEditText digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit_4;
      CustomEditText digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit_5;
      CustomEditText digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.tan_background;
      LinearLayout tanBackground = ViewBindings.findChildViewById(rootView, id);
      if (tanBackground == null) {
        break missingId;
      }

      id = R.id.text_status;
      Button textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new ItmVsdkViewTaninputBinding(rootView, digit1, digit2, digit3, digit4, digit5,
          tanBackground, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
