/*
 * Handles the confirm button of the abort popup. It records a tracking event, removes the popup
 * through FragmentNavigator by its class, then reports TRUE with the reason code to the listener,
 * if one is set.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.util.InsightsTracker;

public class AbortYesClickListener implements View.OnClickListener {
  public final AbortPopupFragment fragment;

  public AbortYesClickListener(AbortPopupFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    InsightsTracker.recordEvent2("Abort_popup yes cancel");
    BaseIDnowActivity activity = (BaseIDnowActivity) fragment.getActivity();
    FragmentNavigator.removeFragmentByClass(activity, AbortPopupFragment.class);
    // The listener and reason code are read from the fragment instance after removal, so the
    // fields set on it are still available.
    AbortPopupFragment.AbortResultListener listener = fragment.listener;
    if (listener != null) listener.onResult(Boolean.TRUE, fragment.reasonCode);
  }
}
