/*
 * Shows the given message in the manual selfie fragment's instruction popup, schedules
 * WaitingVerifyRunnable 3000 ms later, and shows the right stop sign for the look-left
 * verification state or the left one otherwise. It does nothing if the fragment's view is gone.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.SessionState;

public class DisplayMessageRunnable implements Runnable
{
    public final ManualSelfieFragment fragment;
    public final String message;

    public DisplayMessageRunnable(ManualSelfieFragment fragment, String message)
    {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run ()
    {
        // The runnable may run after the view was destroyed, so a missing view skips every update.
        if (fragment.getView() != null)
        {
            fragment.instructionPopup.setText(message);
            fragment.instructionMessage.postDelayed(new WaitingVerifyRunnable(fragment), 3000);

            if (fragment.sessionState != null && fragment.sessionState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION)
            {
                ManualSelfieFragment.showStopSignRight(fragment);
            }
            else
            {
                ManualSelfieFragment.showStopSignLeft(fragment);
            }

        }
    }
}
