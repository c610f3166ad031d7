/*
 * Handles the dismiss button of the abort popup. It records a tracking event and reports FALSE
 * with the popup's reason code to the listener, if one is set. It does not remove the popup
 * itself.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;

public class AbortNoClickListener implements View.OnClickListener {
  public final AbortPopupFragment fragment;
  public AbortNoClickListener(AbortPopupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    InsightsTracker.recordEvent2("Abort_popup no");
    AbortPopupFragment.AbortResultListener listener = fragment.listener;
    if (listener != null) listener.onResult(Boolean.FALSE, fragment.reasonCode);
  }
}
