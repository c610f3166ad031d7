/*
 * Hides the fragment's instruction popup if it is present and visible. If the session is then in
 * the front or back security-feature state, it shows that state's instructions again, so the
 * standing guidance comes back. When the popup is missing or already hidden, it does nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.ai.websocket.SessionState;

public class HideMessageRunnable implements Runnable {
    public final DocumentCaptureFragment fragment;

    public HideMessageRunnable(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tv_instruction_popup != null && fragment.tv_instruction_popup.getVisibility() == View.VISIBLE) {
            fragment.tv_instruction_popup.setVisibility(View.GONE);
            SessionState sessionState = fragment.currentState;
            if (sessionState != null && (sessionState == SessionState.FRONT_SECURITY_FEATURE ||
                    sessionState == SessionState.BACK_SECURITY_FEATURE)) {
                fragment.showStateInstructions(sessionState, fragment.verificationFlowType);
            }
        }
    }
}
