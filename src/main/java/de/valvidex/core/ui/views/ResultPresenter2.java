package de.valvidex.core.ui.views;

import android.graphics.PorterDuff;
import android.view.View;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.main.DelayedNavigationTask;
import de.valvidex.core.ui.main.FaceInstructionFragment;
import de.valvidex.core.ui.main.ManualSelfieFragment;
import de.valvidex.core.ui.main.ScreenUpdateTask;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * Represents the Result presenter which can show the verification status during the selfie step.
 * It basically sets the status, creates a delay and then navigates to the next screen.
 */
public class ResultPresenter2 {

    /**
     * The host, which shows the fragments updated by this presenter.
     */
    public BaseIDnowActivity uiHost;

    public ResultPresenter2(BaseIDnowActivity uiHost) {
        this.uiHost = uiHost;
    }

    /**
     * Shows a verification result on the screen. The incoming {@link SessionState} object is
     * passed along to the next screen after a delay, or directly to the activity if no matching fragment is shown.
     *
     * @param newSessionStateUpdate The new session state, which is passed to the next screen.
     * @param showResultMessage     The message, describing the status after the update.
     * @param positiveStatus        Passed on to the task that updates the screen after the delay.
     * @param isManualSelfie        If True, it shows the result for a manual selfie. If False, it shows the result for biometric liveness detection.
     */
    public void showVerificationResult(SessionState newSessionStateUpdate, String showResultMessage, boolean positiveStatus, boolean isManualSelfie) {
        // The manual selfie branch and the liveness branch each fall back to the activity when
        // their fragment is not found, so the session state is never dropped.
        if (isManualSelfie) {

            ManualSelfieFragment manualSelfieFragment = ManualSelfieFragment.findFragment(uiHost);
            if (manualSelfieFragment != null) {
                // Type 3 is set before updateViews so the fragment redraws in the result state;
                // the reverse order would redraw the previous state.
                manualSelfieFragment.fragmentType = 3;
                manualSelfieFragment.updateViews();
                // The delay is 3000 ms, fixed here rather than read from
                // AppConfig2.getDurationMillis, so changing the config default does not change
                // this wait.
                manualSelfieFragment.faceSuccessLayout.postDelayed(new DelayedNavigationTask(manualSelfieFragment, newSessionStateUpdate), 3000);
            } else {
                ((IDnowActivity) uiHost).handleSessionState(newSessionStateUpdate);
            }
        } else {
            // Liveness result: the arrows and scanning hint are hidden before the message and
            // checkmark are shown.
            final FaceInstructionFragment faceInstructionFragment = FaceInstructionFragment.findInstance(uiHost);
            if (faceInstructionFragment != null) {
                faceInstructionFragment.arrowRight.setVisibility(View.INVISIBLE);
                faceInstructionFragment.arrowLeft.setVisibility(View.INVISIBLE);
                faceInstructionFragment.setScanningVisible(false);
                faceInstructionFragment.instructionText.setText(showResultMessage);
                // The text always uses the success colour, whatever positiveStatus is;
                // positiveStatus only reaches the delayed ScreenUpdateTask.
                faceInstructionFragment.instructionText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.SUCCESS_COLOR));
                faceInstructionFragment.textLayout.getBackground().setColorFilter(ThemeColors.getColor(ThemeColors.ColorKey.WHITE), PorterDuff.Mode.SRC_IN);
                faceInstructionFragment.checkmarkView.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(faceInstructionFragment.checkmarkView, "animation_checkmark.json", R.raw.idnow_animation_checkmark);
                faceInstructionFragment.animationImage.setAnimation(R.raw.idnow_static_ic_liveness_check_oval_success);
                // The task is posted on rootLayout, so it runs on the UI thread about 3000 ms
                // later.
                faceInstructionFragment.rootLayout.postDelayed(new ScreenUpdateTask(faceInstructionFragment, positiveStatus, newSessionStateUpdate), 3000);
            } else {
                // No result screen is shown, hand the state to the activity directly
                ((IDnowActivity) uiHost).handleSessionState(newSessionStateUpdate);
            }
        }
    }
}
