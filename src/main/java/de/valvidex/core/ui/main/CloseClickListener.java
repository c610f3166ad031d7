/*
 * Click listener for the manual selfie screen. When the fragment's activity is an IDnowActivity,
 * it calls routeToScreen on that activity with screen 0. Otherwise a click does nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;

public class CloseClickListener implements View.OnClickListener {
    public final ManualSelfieFragment fragment;

    public CloseClickListener(ManualSelfieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() gives null once the fragment is detached, and instanceof is false for
        // null, so the click is then ignored.
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IDnowActivity) {
            IDnowActivity iDnowActivity = (IDnowActivity) activity;
            iDnowActivity.routeToScreen(iDnowActivity, 0);
        }
    }
}
