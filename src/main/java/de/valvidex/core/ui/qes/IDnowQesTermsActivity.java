/*
 * Shows terms to accept before continuing, with a checkbox, a start button, a cancel link and a
 * close button. Tap and check handling lives in small listener classes that each hold this
 * activity. Network changes reach the start button through updateConnectionState, which posts
 * QesButtonEnabler to the UI thread. The checkbox state survives recreation through the
 * saved-instance bundle. Back, close and the popups end either in the base activity's routing or
 * in a CANCELLED result from the orchestrator, and a confirmed abort always uses the terms-denied
 * reason.
 */
package de.valvidex.core.ui.qes;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.IdentAbortedFragment;
import de.valvidex.core.ui.main.QuitPopupFragment;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * A class that contains the logic of the terms screen.
 */
public class IDnowQesTermsActivity extends BaseIDnowActivity {
    /**
     * Request code for the started screen; onActivityResult finishes whatever code comes back.
     */
    public static final int requestCode = 0;
    public TextView agreeText;
    public IDnowPrimaryButton startButton;
    public IDnowLottieCheckBox termsCheckBox;
    /**
     * Set by setTermsAccepted and on restore. The saved state is taken from the checkbox, not from
     * this field.
     */
    public boolean termsAccepted = false;

    /**
     * Sets up the activity.
     * @param savedInstanceState Previously saved bundle data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_activity_qes_terms);

        TextView consentHeader = findViewById(R.id.consentScreenHeader);
        // The header and agree texts are set directly rather than looked up through
        // LocalizedStrings like the other labels.
        consentHeader.setText("Terms & Conditions");
        IDnowCommonUtils.applyTypeface(this, consentHeader, "regular");
        TextView cancelButton = findViewById(R.id.cancel);
        cancelButton.setText(LocalizedStrings.getString("idnow.platform.consent.v2.cancel"));
        IDnowCommonUtils.applyTypeface(this, cancelButton, "regular");
        // Pressed matches first and gives GRAY_2; the empty state set matches every other state
        // and gives PRIMARY.
        cancelButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2), ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY)}));
        this.agreeText = findViewById(R.id.checkScreenDocumentHeader);
        this.agreeText.setText("I agree to the Terms of Service and Privacy Policy of Verisafe and Namirial.");
        this.agreeText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(this, agreeText, "regular");
        LottieAnimationView closeButton = findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        // Close, checkbox, agree-text, start and cancel taps each go to a separate listener object
        // that holds this activity.
        closeButton.setOnClickListener(new QesRootClickListener(this));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        this.termsCheckBox = findViewById(R.id.privacy_item_body_checkbox);
        this.termsCheckBox.setContentDescription(LocalizedStrings.getString("idnow.platform.label.checkbox.unchecked"));
        // Loads the checkbox animation without starting playback.
        LottieAnimations.setAnimationNoPlay(this.termsCheckBox, "animation_checkbox.json", R.raw.idnow_animation_checkbox);
        this.termsCheckBox.setOnCheckedChangeListener(new QesCheckedChangeListener(this));
        // The agree text gets its own listener, separate from the checkbox's change listener.
        this.agreeText.setOnClickListener(new QesCheckToggleListener(this));
        this.startButton = findViewById(R.id.buttonStartIdent);
        this.startButton.setEnabled(false);
        this.startButton.setText(LocalizedStrings.getString("idnow.platform.consent.v2.proceedButton"));
        this.startButton.setOnClickListener(new QesContinueClickListener(this));
        cancelButton.setOnClickListener(new QesDenyClickListener(this));

        ThemeColors.applyStatusBarColor(this);

        // Created after the views so the start button exists before any callback; it is registered
        // only in onResume.
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            /**
             * Enables the start button if network is available.
             *
             * @param network Object that contains the id of the available network.
             */
            @Override
            public void onAvailable (Network network) {
                // Callbacks arrive off the UI thread, so they go through updateConnectionState,
                // which posts the change.
                updateConnectionState(IDnowQesTermsActivity.this, true);
            }
            /**
             * Disables the start button if network is no longer available.
             *
             * @param network Object that contains the id of the lost network.
             */
            @Override
            public void onLost (Network network) {
                updateConnectionState(IDnowQesTermsActivity.this, false);
                // Losing the network also shows an error dialog.
                showMessageDialog(getResources().getString(R.string.idnow_platform_error_noConnection));
            }
        };
    }

    /**
     * Restores the current checkbox state.
     * @param savedInstanceState Previously saved bundle data.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // getBoolean returns false for a missing key, which leaves termsAccepted false and the
            // checkbox untouched.
            this.termsAccepted = savedInstanceState.getBoolean("term_of_service_data");

            if (this.termsAccepted) {
                this.termsCheckBox.setChecked(true);
                this.termsCheckBox.toggle();
            }
        }
    }

    /**
     * Stores the current checkbox state.
     * @param savedInstanceState Bundle the state is written to.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the checkbox's own state, so a tick is kept even if termsAccepted was never
        // updated.
        savedInstanceState.putBoolean("term_of_service_data", this.termsCheckBox.isChecked());
    }

    /**
     * Registers the network callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterNetworkCallback in onStop.
        registerNetworkCallback();
    }

    /**
     * Sets up analytics.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Unlike the name screen, this only starts the insights session and records no screen
        // events.
        InsightsTracker.startInsights(this);
    }

    /**
     * Unregisters the network callback.
     */
    @Override
    public void onStop() {
        InsightsTracker.stopInsights();
        unregisterNetworkCallback();
        super.onStop();
    }

    /**
     * Finishes this activity once the started screen returns.
     * @param requestCode Request code of the started activity.
     * @param resultCode Result code of the started activity.
     * @param data Intent with additional data of the started activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Determines what should happen if the user presses the back button.
     */
    @Override
    public void onBackPressed() {
        Fragment cancelReasonFragment = CancelReasonFragment.findFragment(this);
        // Back is consumed while the cancel-reason popup is visible. The popup is removed only
        // when skip-intro is off.
        if (cancelReasonFragment != null && cancelReasonFragment.isVisible()) {
            if (!AppConfig2.getInstance().isSkipIntro()) {
                FragmentNavigator.removeFragmentByClass(this, CancelReasonFragment.class);
            }
            return;
        }

        Fragment identAbortedFragment = IdentAbortedFragment.findAbortedFragment(this);
        // Back is ignored while the aborted screen is visible.
        if (identAbortedFragment != null && identAbortedFragment.isVisible()) {
            return;
        }
        // Otherwise back routes through the base activity with this screen's root id, the same as
        // the close button.
        routeToScreen(this, R.id.qes_terms_root);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof AbortPopupFragment) {
            AbortPopupFragment abortFragment = (AbortPopupFragment) fragment;
            // The abort popup reports through cancelOnDenied.
            abortFragment.listener = this::cancelOnDenied;
        } else if (fragment instanceof QuitPopupFragment) {
            QuitPopupFragment quitFragment = (QuitPopupFragment) fragment;
            quitFragment.listener = new QuitPopupFragment.QuitPopupListener() {
                /**
                 * Handles the close action of the using another identification method.
                 */
                @Override
                public void onTryAnotherMethod() {
                    // Try-another-method cancels with a fixed reason, stored on the orchestrator
                    // and in the result before finishing.
                    String cancelReason = "USER_CANCELLATION_TRY_ALTERNATIVE_METHOD";
                    IDnowOrchestrator.getInstance().setCancelReason(cancelReason);
                    IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, cancelReason);
                    IDnowOrchestrator.getInstance().finishWithResult(IDnowQesTermsActivity.this, R.id.qes_terms_root, cancelReason, result);
                }

                /**
                 * Handles the close action of the user.
                 */
                @Override
                public void onClose() {
                    // Closing only removes the popup and keeps the terms screen open.
                    FragmentNavigator.removeFragmentByClass(IDnowQesTermsActivity.this, QuitPopupFragment.class);
                }
            };
        } else if (fragment instanceof CancelReasonFragment) {
            CancelReasonFragment cancelReasonFragment = (CancelReasonFragment) fragment;
            cancelReasonFragment.cancelListener = new CancelReasonFragment.CancelListener() {
                /**
                 * Handles the confirm reason action.
                 * @param cancelReason The confirmed reason.
                 */
                @Override
                public void onReasonConfirmed(String cancelReason) {
                    IDnowOrchestrator.getInstance().setCancelReason(cancelReason);
                    IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, cancelReason);
                    IDnowOrchestrator.getInstance().finishWithResult(IDnowQesTermsActivity.this, R.id.qes_terms_root, cancelReason, result);
                }

                // Dismissing the reason picker needs no action here.
                @Override
                public void onCancelled() {
                }
            };
        }
    }


    /**
     * Static so outside listeners and callbacks can call it with the activity. The enabler is
     * posted because network callbacks run on another thread.
     */
    public static void updateConnectionState(IDnowQesTermsActivity activytEntryActivity, boolean hasConnection) {
        activytEntryActivity.runOnUiThread(new QesButtonEnabler(activytEntryActivity, hasConnection));
    }

    /**
     * Returns the stored value so a caller can set it and use it in one expression.
     */
    public static boolean setTermsAccepted(IDnowQesTermsActivity activity, boolean accepted) {
        activity.termsAccepted = accepted;
        return accepted;
    }

    /**
     * Removes the abort popup and, if confirmed, cancels with the terms-denied reason.
     * @param cancelReason Reason passed by the popup.
     */
    private void cancelOnDenied(Boolean isRemoved, String cancelReason) {
        // The popup is removed in every case. The cancelReason argument is not read; a true answer
        // always uses the terms-denied reason.
        FragmentNavigator.removeFragmentByClass(this, AbortPopupFragment.class);
        if (isRemoved) {
            IDnowOrchestrator.getInstance().setCancelReason("USER_CANCELLATION_TERMS_DENIED");

            IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, "USER_CANCELLATION_TERMS_DENIED");
            IDnowOrchestrator.getInstance().finishWithResult(this, R.id.qes_terms_root, "USER_CANCELLATION_TERMS_DENIED", result);
        }
    }


}
