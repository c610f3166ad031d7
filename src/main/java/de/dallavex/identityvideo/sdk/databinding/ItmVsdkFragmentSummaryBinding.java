/*
 * Binds the six views of R.layout.itm_vsdk_fragment_summary to the public fields of one object.
 * inflate builds the layout and passes the result to bind. bind looks the views up under the root
 * and calls the private constructor only after all of them are found. A missing view makes bind
 * throw, so any instance has every field set.
 */
package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

public final class ItmVsdkFragmentSummaryBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout. bind casts the passed view to this type after all lookups succeed,
   * so a root of a different type fails with ClassCastException rather than with the missing-view
   * message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout acceptRejectButtons;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonReject;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ProgressBar summaryLoading;

  @NonNull
  public final TableLayout summaryTable;

  private ItmVsdkFragmentSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acceptRejectButtons, @NonNull Button buttonAccept,
      @NonNull Button buttonReject, @NonNull ScrollView scrollview,
      @NonNull ProgressBar summaryLoading, @NonNull TableLayout summaryTable) {
    this.rootView = rootView;
    this.acceptRejectButtons = acceptRejectButtons;
    this.buttonAccept = buttonAccept;
    this.buttonReject = buttonReject;
    this.scrollview = scrollview;
    this.summaryLoading = summaryLoading;
    this.summaryTable = summaryTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller places getRoot() in a
   * container.
   */
  @NonNull
  public static ItmVsdkFragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItmVsdkFragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets matching layout params. The root is added to parent
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.itm_vsdk_fragment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItmVsdkFragmentSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a forward jump. A null lookup breaks out to the error path with id
    // holding the ID that was searched last.
    missingId: {
      id = R.id.accept_reject_buttons;
      LinearLayout acceptRejectButtons = ViewBindings.findChildViewById(rootView, id);
      if (acceptRejectButtons == null) {
        break missingId;
      }

      id = R.id.button_accept;
      Button buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_reject;
      Button buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.summary_loading;
      ProgressBar summaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (summaryLoading == null) {
        break missingId;
      }

      id = R.id.summary_table;
      TableLayout summaryTable = ViewBindings.findChildViewById(rootView, id);
      if (summaryTable == null) {
        break missingId;
      }

      return new ItmVsdkFragmentSummaryBinding((RelativeLayout) rootView, acceptRejectButtons,
          buttonAccept, buttonReject, scrollview, summaryLoading, summaryTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
