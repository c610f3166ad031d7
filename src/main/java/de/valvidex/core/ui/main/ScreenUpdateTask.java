package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;

/**
 * Runnable for a screen update based on a {@link SessionState} coming from the IDnow AI backend.
 * Gets instantiated with a screen fragment and its associated session state.
 */
public class ScreenUpdateTask implements Runnable {

    public final FaceInstructionFragment fragment;
    public final boolean resetActivityFlag;
    public final SessionState sessionState;

    /**
     * @param fragment The screen fragment (instance).
     * @param resetActivityFlag Flag if the shown {@link FaceInstructionFragment} should be removed
     *         from the activity or not.
     * @param sessionState Reference to the session state coming from the IDnow AI backend.
     */
    public ScreenUpdateTask(FaceInstructionFragment fragment, boolean resetActivityFlag, SessionState sessionState) {
        this.fragment = fragment;
        this.resetActivityFlag = resetActivityFlag;
        this.sessionState = sessionState;
    }

    @Override
    public void run() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.getView() == null) {
            return;
        }

        fragment.checkmarkView.setVisibility(View.INVISIBLE);

        if (activity instanceof IDnowActivity) {
            // Removes the face instruction fragment only if one is attached, and clears the shown
            // flag so it can be shown again later. The session state is handled either way.
            if (resetActivityFlag) {
                // reset activity if not false
                IDnowActivity idnowActivity = (IDnowActivity) activity;
                FaceInstructionFragment check = FaceInstructionFragment.findInstance(idnowActivity);
                if (check != null) {
                    FragmentNavigator.removeFragmentByClass(idnowActivity, FaceInstructionFragment.class);
                    idnowActivity.faceInstructionShown.set(false);
                }
            }
            ((IDnowActivity) activity).handleSessionState(sessionState);
        }
    }
}
