/*
 * Handles the intro screen's ready button. When the host is an IDnowActivity, it records an
 * insights event and calls proceedFromIntro on it. With no host or another activity type, the tap
 * does nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class ReadyClickListener implements View.OnClickListener {

    @NonNull
    public final IntroFragment fragment;

    public ReadyClickListener(@NonNull final IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        FragmentActivity hostActivity = this.fragment.getActivity();
        if (hostActivity instanceof IDnowActivity) {
            InsightsTracker.recordEvent2("Intro_Ready Button");
            IDnowActivity hostIdNowActivity = ((IDnowActivity) hostActivity);
            hostIdNowActivity.proceedFromIntro();
        }

    }
}
