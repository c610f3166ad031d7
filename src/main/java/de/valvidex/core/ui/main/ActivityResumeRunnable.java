/*
 * Runs when the host activity resumes after the user feedback screen has been shown. It acts only
 * if the fragment's activity is an IDnowActivity and the static UserFeedbackFragment.isShown flag
 * is set. It clears the suspended flag and restarts the session timer with a fresh resume
 * timestamp. It removes the feedback fragment if the activity asked for that, then either replays
 * the activity's pending session state or clears the timer's pending flag.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;

public class ActivityResumeRunnable implements Runnable
{
    public final UserFeedbackFragment fragment;

    public ActivityResumeRunnable(UserFeedbackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run ()
    {
        FragmentActivity activity = fragment.getActivity();

        // getActivity() is null once the fragment is detached, so the instanceof check also makes
        // a detached fragment a no-op.
        if (activity instanceof IDnowActivity && UserFeedbackFragment.isShown)
        {
            IDnowActivity mainActivity = (IDnowActivity) activity;

            mainActivity.isSuspended = false;
            mainActivity.rootView.setElevation(1);
            mainActivity.sessionTimer.setRunning(true);
            mainActivity.sessionTimer.resumeTimestamp = System.currentTimeMillis();
            // The feedback fragment is removed only on request, and the request flag is consumed
            // along with both "shown" flags.
            if(mainActivity.removeFeedbackOnResume) {
                FragmentNavigator.removeFragmentByClass(mainActivity, UserFeedbackFragment.class);
                UserFeedbackFragment.isShown = false;
                mainActivity.userFeedbackShown = false;
                mainActivity.removeFeedbackOnResume = false;
            }

            // While the timer is pending, handleSessionState is not called in this run; only the
            // pending flag is cleared.
            if (!mainActivity.sessionTimer.isPending())
            {
                mainActivity.isResumed = true;
                mainActivity.handleSessionState(mainActivity.pendingState);
            }
            else
            {
                mainActivity.sessionTimer.setPending(false);
            }
        }
    }
}
