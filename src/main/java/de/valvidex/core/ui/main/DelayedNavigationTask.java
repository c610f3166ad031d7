/*
 * A Runnable that, when run, removes the ManualSelfieFragment and hands the stored session state
 * to the hosting IDnowActivity so the activity can continue.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;

public class DelayedNavigationTask implements Runnable {
    public final ManualSelfieFragment fragment;
    public final SessionState sessionState;

    public DelayedNavigationTask(ManualSelfieFragment fragment, SessionState sessionState) {
        this.fragment = fragment;
        this.sessionState = sessionState;
    }

    @Override
    public void run() {
        FragmentActivity activity = this.fragment.getActivity();
        // Does nothing when the fragment has lost its activity or view by the time this runs, for
        // example after it was removed while the task was pending.
        if (activity != null && this.fragment.getView() != null) {
            FragmentNavigator.removeFragmentByClass((BaseIDnowActivity) this.fragment.getActivity(), ManualSelfieFragment.class);
            if (activity instanceof IDnowActivity) {
                IDnowActivity iDnowActivity = (IDnowActivity) activity;
                iDnowActivity.handleSessionState(sessionState);
            }
        }
    }
}
