/*
 * Closes the ID selection screen by routing the host IDnowActivity to screen 0, like the intro
 * cancel button but without an insights event. Taps while detached or under another activity type
 * are ignored.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.IDnowActivity;

public class ExitClickListener implements View.OnClickListener {

    @NonNull
    public final IdSelectionFragment fragment;

    public ExitClickListener(IdSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity hostActivity = this.fragment.getActivity();
        if (hostActivity instanceof IDnowActivity) {
            BaseIDnowActivity hostIdNowActivity = ((IDnowActivity) hostActivity);
            hostIdNowActivity.routeToScreen(hostIdNowActivity, 0);
        }
    }
}
