/*
 * Forwards state changes to the document capture screen of the host activity. Each method first
 * looks up its fragment in the host and acts only when that fragment is found and visible, so
 * calls made while another screen is shown do nothing. toggleOverlay picks a different fragment
 * when the configuration asks for a compact layout, while the other methods work on the document
 * capture fragment and its views.
 */
package de.valvidex.core.ui.views;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.ui.main.UpdateHintRunnable;
import de.valvidex.core.util.AppConfig2;

/**
 * The activityViewHelper helps propagating state updates to the UI fragment.
 */
public class ActivityViewHelper {

    /**
     * Host in which every method looks up its fragment; set by the constructor.
     */
    public IDnowActivity activity;
    public double rotationDegrees;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public double alpha;
    public double scaleY;
    public Corners corners;
    public int marginLeft;
    public double scaleX;

    public ActivityViewHelper(IDnowActivity host) {
        this.activity = host;
    }

    /**
     * Updates the session state ui.
     *
     * @param newSessionState the new session state that came from the server.
     */
    public void updateSession(SessionState newSessionState) {
        final DocumentCaptureFragment documentCaptureFragment = DocumentCaptureFragment.findIn(activity);
        if ((documentCaptureFragment != null) && documentCaptureFragment.isVisible()) {
            // The same value is stored on the fragment first and then passed, with the fragment's
            // current state, to showStateInstructions.
            documentCaptureFragment.verificationFlowType = 12;
            documentCaptureFragment.showStateInstructions(documentCaptureFragment.currentState, 12);
            // The new state goes to proceedAfterDelay before the loading indicator is hidden and
            // the border shown.
            documentCaptureFragment.proceedAfterDelay(newSessionState);
            documentCaptureFragment.setLoadingVisible(false);
            documentCaptureFragment.setBorderVisible(true);
        }
    }

    public void toggleOverlay(boolean visible) {
        // With a compact layout the title instruction layout of the manual capture fragment is
        // hidden; the visible argument is not read on this path, so nothing here shows it again.
        if (AppConfig2.getInstance().isCompactLayout()) {
            ManualCaptureDocFragment tabletDocumentFragment = ManualCaptureDocFragment.findFragment(activity);
            if (tabletDocumentFragment != null && tabletDocumentFragment.isVisible()) {
                LinearLayout overlay = tabletDocumentFragment.titleInstructionLayout;
                // A fragment without this layout is left unchanged.
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
            }
        } else {
            final DocumentCaptureFragment documentCaptureFragment = DocumentCaptureFragment.findIn(activity);
            if ((documentCaptureFragment != null) && documentCaptureFragment.isVisible()) {
                documentCaptureFragment.setTitleVisible(visible);
            }
        }
    }

    /**
     * Runs a visibility update for the document capture fragment on its UI thread.
     *
     * @param visible The visibility passed to the update.
     */
    public void setMenuVisible(final boolean visible) {
        final DocumentCaptureFragment documentCaptureFragment = DocumentCaptureFragment.findIn(activity);
        if ((documentCaptureFragment != null) && documentCaptureFragment.isVisible()) {
            Activity documentCaptureFragmentActivity = documentCaptureFragment.getActivity();
            if (documentCaptureFragmentActivity != null) {
                // runOnUiThread runs the update at once when already on the UI thread and
                // otherwise queues it there, so the view change happens on the UI thread whichever
                // thread calls this method.
                documentCaptureFragmentActivity.runOnUiThread(new UpdateHintRunnable(documentCaptureFragment, visible));
            }
        }
    }

    /**
     * Turns the flash light on or off.
     *
     * @param enabled If True, it enables the flash light, if False it disabled the flash light.
     */
    public void setFlashlight(boolean enabled) {
        final DocumentCaptureFragment documentCaptureFragment = DocumentCaptureFragment.findIn(activity);
        if (documentCaptureFragment != null && documentCaptureFragment.isVisible()) {
            IDnowLottieFlashLight flashlight = documentCaptureFragment.flashlight;
            // A fragment without a flashlight view makes the call do nothing.
            if (flashlight != null) {
                if (enabled) {
                    flashlight.turnOn();
                } else {
                    flashlight.turnOff();
                }
            }
        }
    }
}
