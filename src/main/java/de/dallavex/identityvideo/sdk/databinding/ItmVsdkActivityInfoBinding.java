/*
 * Gives typed access to the info screen's views: a call button container, intro text, security and
 * data protection headers, icons and body texts, and a start text. Inflating and binding an
 * existing view both end in bind, which finds all nine children by ID and casts the root to
 * RelativeLayout. If any child is absent, no binding is made and a NullPointerException names the
 * first missing ID. Otherwise the private constructor stores every reference once.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkActivityInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, not as a button class, so only View-level APIs such as click
   * listeners apply to it.
   */
  @NonNull
  public final RelativeLayout infoCallButton;

  @NonNull
  public final TextView infoDataProtectionHeader;

  @NonNull
  public final ImageView infoDataProtectionIcon;

  @NonNull
  public final TextView infoIntro;

  @NonNull
  public final TextView infoSecurityHeader;

  @NonNull
  public final ImageView infoSecurityIcon;

  @NonNull
  public final TextView textViewInformationDataProtectionText;

  @NonNull
  public final TextView textViewInformationSecurityText;

  @NonNull
  public final TextView tvStart;

  private ItmVsdkActivityInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout infoCallButton, @NonNull TextView infoDataProtectionHeader,
      @NonNull ImageView infoDataProtectionIcon, @NonNull TextView infoIntro,
      @NonNull TextView infoSecurityHeader, @NonNull ImageView infoSecurityIcon,
      @NonNull TextView textViewInformationDataProtectionText,
      @NonNull TextView textViewInformationSecurityText, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.infoCallButton = infoCallButton;
    this.infoDataProtectionHeader = infoDataProtectionHeader;
    this.infoDataProtectionIcon = infoDataProtectionIcon;
    this.infoIntro = infoIntro;
    this.infoSecurityHeader = infoSecurityHeader;
    this.infoSecurityIcon = infoSecurityIcon;
    this.textViewInformationDataProtectionText = textViewInformationDataProtectionText;
    this.textViewInformationSecurityText = textViewInformationSecurityText;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItmVsdkActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params from the XML are not resolved against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root that bind expects;
    // attaching is a separate step.
    View root = inflater.inflate(R.layout.itm_vsdk_activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Sharing bind means inflate and bind apply the same ID checks and can fail with the same
    // exception.
    return bind(root);
  }

  @NonNull
  public static ItmVsdkActivityInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed lookup break to one shared error path. id is updated
    // before every search, so after a break it holds the view that was not found, for example
    // R.id.info_intro when the first three lookups succeeded.
    missingId: {
      id = R.id.info_call_button;
      RelativeLayout infoCallButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCallButton == null) {
        break missingId;
      }

      id = R.id.info_data_protection_header;
      TextView infoDataProtectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoDataProtectionHeader == null) {
        break missingId;
      }

      id = R.id.info_data_protection_icon;
      ImageView infoDataProtectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoDataProtectionIcon == null) {
        break missingId;
      }

      id = R.id.info_intro;
      TextView infoIntro = ViewBindings.findChildViewById(rootView, id);
      if (infoIntro == null) {
        break missingId;
      }

      id = R.id.info_security_header;
      TextView infoSecurityHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoSecurityHeader == null) {
        break missingId;
      }

      id = R.id.info_security_icon;
      ImageView infoSecurityIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoSecurityIcon == null) {
        break missingId;
      }

      id = R.id.textViewInformationDataProtectionText;
      TextView textViewInformationDataProtectionText = ViewBindings.findChildViewById(rootView, id);
      if (textViewInformationDataProtectionText == null) {
        break missingId;
      }

      id = R.id.textViewInformationSecurityText;
      TextView textViewInformationSecurityText = ViewBindings.findChildViewById(rootView, id);
      if (textViewInformationSecurityText == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; passing any other view to bind
      // throws ClassCastException here.
      return new ItmVsdkActivityInfoBinding((RelativeLayout) rootView, infoCallButton,
          infoDataProtectionHeader, infoDataProtectionIcon, infoIntro, infoSecurityHeader,
          infoSecurityIcon, textViewInformationDataProtectionText,
          textViewInformationSecurityText, tvStart);
    }
    // Builds the message from the resource name of the failed ID before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
