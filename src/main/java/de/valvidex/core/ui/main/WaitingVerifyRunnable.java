/*
 * Runs 3000 ms after DisplayMessageRunnable shows its message, provided the fragment's view still
 * exists. It hides the instruction popup and focus dot, shows loading with a waiting message, and
 * sends the fragment's current session state, with a null second field, to the orchestrator
 * singleton.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.util.LocalizedStrings;

public class WaitingVerifyRunnable implements Runnable
{
    public final ManualSelfieFragment fragment;

    public WaitingVerifyRunnable(ManualSelfieFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run ()
    {
        // The delay can outlive the fragment's view, so a missing view skips both the UI changes
        // and the orchestrator call.
        if (fragment.getView() != null)
        {
            fragment.instructionPopup.setVisibility(View.GONE);
            fragment.eyeFocusDot.setVisibility(View.GONE);

            fragment.showLoading();
            fragment.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.waiting.verify.message"));

            // Pass the current session state on to the orchestrator
            SessionStateData sessionStateData = new SessionStateData(fragment.sessionState,null);
            IDnowOrchestrator.getInstance().sendSessionStateData(sessionStateData);
        }
    }
}
