/*
 * Handles the intro screen's cancel button. When the host activity is an IDnowActivity, it records
 * an insights event and routes to screen 0. With no host or another activity type, the tap is
 * ignored.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class CancelClickListener implements View.OnClickListener {

    @NonNull
    public final IntroFragment fragment;

    public CancelClickListener(@NonNull final IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        FragmentActivity hostActivity = this.fragment.getActivity();
        // getActivity() is null once the fragment is detached, and null fails instanceof, so a
        // late tap does nothing.
        if (hostActivity instanceof IDnowActivity) {
            InsightsTracker.recordEvent2("Intro_Cancel Button");
            BaseIDnowActivity hostIdNowActivity = ((IDnowActivity) hostActivity);
            hostIdNowActivity.routeToScreen(hostIdNowActivity, 0);
        }

    }
}
