/*
 * Shows the terms-and-consent screen. When recording is enabled but no video profile exists,
 * onCreate fills the root with the video recording fragment instead; otherwise it builds the
 * consent views and gives each one a small listener class that holds this activity. The checkbox
 * listeners write isLegalDocumentsApproved and isDocumentsApproved. Every change, and every
 * network gain or loss, goes through updateButtonState, so the start button is enabled only with
 * both flags and a connection. Popup fragments get their callbacks in onAttachFragment, and
 * cancelling ends in cancelIdentification, which hands a CANCELLED result to the orchestrator.
 */
package de.valvidex.core.ui.consent;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.capture.video.VideoSettings;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.IdentAbortedFragment;
import de.valvidex.core.ui.main.QuitPopupFragment;
import de.valvidex.core.ui.main.VideoRecordingFragment;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class IDnowPrivacyActivity extends BaseIDnowActivity {

    /**
     * These view fields are public so the listener classes in this package can reach them. All of
     * them stay null when onCreate takes the video recording path.
     */
    public TextView policyLinkView;
    public TextView termsLinkView;
    public IDnowLottieCheckBox privacyApprovedCheckBox;
    public IDnowLottieCheckBox documentsApprovedCheckBox;
    public TextView privacyApprovedView;
    public TextView documentsApprovedView;

    /**
     * Enabled only through updateButtonState; onCreate starts it disabled.
     */
    public IDnowPrimaryButton startBtn;

    /**
     * Written by PrivacyCheckListener and by onRestoreInstanceState; it is one of the two
     * conditions for the start button and for ContinueClickListener.
     */
    public boolean isLegalDocumentsApproved;
    /**
     * Written by VideoRecordingCheckListener, or forced true in onCreate when recording is off and
     * its checkbox is hidden.
     */
    public boolean isDocumentsApproved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_activity_privacy);

        // The early return skips all view setup below. On this path startBtn and both checkboxes
        // stay null, which ButtonStateUpdater and onSaveInstanceState check for.
        if (CaptureSessionData.getInstance().recording != null && CaptureSessionData.getInstance().recording.isEnabled() && new VideoSettings(this).profile == null) {
            /*
             * If recording is enabled and no profile is set, start with the video recording screen
             */
            // hide the user agreement screen
            ViewGroup root = findViewById(R.id.id_list_privacy_root);
            root.removeAllViews();

            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("fragment_type", 0);
            FragmentNavigator.showFragment(this, R.id.id_list_privacy_root, VideoRecordingFragment.class, fragmentArgs, true, 0, 0);
            return;
        }

        // Uses the same key as the endEvent2 call in onDestroy.
        InsightsTracker.startEvent2("TS_TnC Screen");

        InsightsTracker.recordEvent2("TnC Screen shown");

        startBtn = findViewById(R.id.buttonStartIdent);
        // Only updateButtonState enables it later, once both flags are true and a connection is
        // reported.
        startBtn.setEnabled(false);

        // Header Label
        TextView consentScreenHeaderText = findViewById(R.id.consentScreenHeader);
        consentScreenHeaderText.setText(LocalizedStrings.getString("idnow.platform.consent.v2.header"));
        IDnowCommonUtils.applyTypeface(this, consentScreenHeaderText, "regular");

        // Cancel Label
        TextView cancelText = findViewById(R.id.cancel);
        cancelText.setText(LocalizedStrings.getString("idnow.platform.consent.v2.cancel"));
        IDnowCommonUtils.applyTypeface(this, cancelText, "regular");

        // Specify the color states for pressed and non-pressed states
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // Pressed state
                new int[]{} // Non-pressed state (default text color)
        };
        int[] colors = new int[]{
                ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2), // Color for pressed state
                ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY)  // Color for non-pressed state (default text color)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        cancelText.setTextColor(colorStateList);

        // Cancel Button
        LottieAnimationView crossBtn = findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(crossBtn, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(crossBtn, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));

        // The cross and the back button take the same route and record the same cancel event.
        crossBtn.setOnClickListener(new CancelClickListener(this));
        crossBtn.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));

        // Privacy Policy
        policyLinkView = findViewById(R.id.textViewPrivacyPolicy);
        policyLinkView.setPaintFlags(policyLinkView.getPaintFlags());
        policyLinkView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));

        // Terms and conditions
        termsLinkView = findViewById(R.id.textTermsOfService);
        termsLinkView.setPaintFlags(termsLinkView.getPaintFlags());
        termsLinkView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));

        // Legal Agreement
        privacyApprovedCheckBox = findViewById(R.id.privacy_item_body_checkbox);
        privacyApprovedCheckBox.setContentDescription(LocalizedStrings.getString("idnow.platform.label.checkbox.unchecked"));
        LottieAnimations.setAnimationNoPlay(privacyApprovedCheckBox, "animation_checkbox.json", R.raw.idnow_animation_checkbox);
        // Each check change goes through PrivacyCheckListener into isLegalDocumentsApproved and
        // the start button state.
        privacyApprovedCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));

        /**
         * Customer Consent Header
         */
        privacyApprovedView = findViewById(R.id.checkScreenDocumentHeader);
        privacyApprovedView.setText(LocalizedStrings.getString("idnow.platform.consent.v2.message"));
        privacyApprovedView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));

        /**
         * Video Recording Legal Agreement checkbox
         */
        documentsApprovedCheckBox = findViewById(R.id.video_recording_checkbox);
        documentsApprovedCheckBox.setContentDescription(LocalizedStrings.getString("idnow.platform.label.checkbox.unchecked"));
        LottieAnimations.setAnimationNoPlay(documentsApprovedCheckBox, "animation_checkbox.json", R.raw.idnow_animation_checkbox);
        documentsApprovedCheckBox.setOnCheckedChangeListener(new VideoRecordingCheckListener(this));

        /**
         * Video Recording Legal Agreement header
         */
        documentsApprovedView = findViewById(R.id.checkVideoRecordingHeader);
        documentsApprovedView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));

        // Recording consent is asked for only when the session has recording enabled.
        if (CaptureSessionData.getInstance().recording != null && CaptureSessionData.getInstance().recording.isEnabled()) {
            documentsApprovedView.setText(LocalizedStrings.getStringOrDefault("idnow.platform.recording.consent.message",
                    "I give my consent to record video of steps in the identification process for the purpose of compliance with local regulations."));
        }
        else {  // no video recording, hide the fields
            documentsApprovedCheckBox.setVisibility(View.GONE);
            documentsApprovedView.setVisibility(View.GONE);
            // Forcing the flag true makes the start button depend on the privacy checkbox alone.
            // onRestoreInstanceState keeps this value.
            isDocumentsApproved = true;
        }

        // Tapping either header text toggles its checkbox instead of doing anything of its own.
        privacyApprovedView.setOnClickListener(new PrivacyToggleClickListener(this));
        documentsApprovedView.setOnClickListener(new VideoRecordingToggleClickListener(this));
        // The link listeners read their URLs from separate link keys at click time, not from the
        // texts shown in these views.
        policyLinkView.setOnClickListener(new PrivacyPolicyLinkListener(this));
        termsLinkView.setOnClickListener(new TermsLinkListener(this));

        // Start Button
        startBtn.setText(LocalizedStrings.getString("idnow.platform.consent.v2.proceedButton"));
        startBtn.setOnClickListener(new ContinueClickListener(this));

        // Declined Button
        cancelText.setOnClickListener(new DenyClickListener(this));

        // Update status bar color.
        ThemeColors.applyStatusBarColor(this);

        // These are only the visible labels of the two links.
        String termsLink = LocalizedStrings.getString("idnow.platform.consent.v2.terms");
        String policyLink = LocalizedStrings.getString("idnow.platform.consent.v2.privacyPolicy");

        policyLinkView.setText(policyLink);
        termsLinkView.setText(termsLink);

        IDnowCommonUtils.applyTypeface(this, privacyApprovedView, "regular");
        IDnowCommonUtils.applyTypeface(this, documentsApprovedView, "regular");
        IDnowCommonUtils.applyTypeface(this, policyLinkView, "regular");
        IDnowCommonUtils.applyTypeface(this, termsLinkView, "regular");

        // Each network change re-evaluates the button with the reported online state, and a lost
        // network also shows the no-connection dialog. updateButtonState moves the work to the UI
        // thread, since these callbacks are not guaranteed to run on it.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                updateButtonState(IDnowPrivacyActivity.this, true);
            }

            @Override
            public void onLost(@NonNull Network network) {
                updateButtonState(IDnowPrivacyActivity.this, false);
                showMessageDialog(getResources().getString(R.string.idnow_platform_error_noConnection));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the timed event started in onCreate.
        InsightsTracker.endEvent2("TS_TnC Screen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from a launched activity also finishes this screen, whatever the request code
        // or result code.
        finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Popup fragments are created without callbacks. Setting them here on attach, which also
        // happens for fragments restored after recreation, connects their buttons to this
        // activity's cancel path.
        if (fragment instanceof AbortPopupFragment) {
            ((AbortPopupFragment) fragment).listener = this::onConsentResult;
        } else if (fragment instanceof QuitPopupFragment) {
            ((QuitPopupFragment) fragment).listener = new QuitPopupFragment.QuitPopupListener() {
                @Override
                public void onTryAnotherMethod() {
                    // Choosing another method cancels with a fixed reason rather than one the user
                    // picks.
                    cancelIdentification("USER_CANCELLATION_TRY_ALTERNATIVE_METHOD");
                }

                @Override
                public void onClose() {
                    // Closing only removes the popup; both consent flags keep their values.
                    FragmentNavigator.removeFragmentByClass(IDnowPrivacyActivity.this, QuitPopupFragment.class);
                }
            };
        } else if (fragment instanceof CancelReasonFragment) {
            ((CancelReasonFragment) fragment).cancelListener = new CancelReasonFragment.CancelListener() {
                @Override
                public void onReasonConfirmed(String reason) {
                    // The reason the user picks becomes both the orchestrator's cancel reason and
                    // the result message.
                    cancelIdentification(reason);
                }

                @Override
                public void onCancelled() {
                    // nothing to do
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes the activity directly.
        // Instead it closes a visible cancel-reason popup, does nothing while the aborted screen
        // is visible, and otherwise acts like the close cross.
        Fragment cancelFragment = CancelReasonFragment.findFragment(this);
        if (cancelFragment != null && cancelFragment.isVisible()) {
            if (!AppConfig2.getInstance().isSkipIntro()) {
                FragmentNavigator.removeFragmentByClass(this, CancelReasonFragment.class);
            }
            // else: don't close cancel reason fragment if in auto-identification mode
        } else {
            Fragment abortedFragment = IdentAbortedFragment.findAbortedFragment(this);
            // An aborted screen that is missing or hidden counts as not shown.
            if (abortedFragment == null || !abortedFragment.isVisible()) {
                routeToScreen(this, R.id.id_list_privacy_root);
                InsightsTracker.recordEvent2("TnC_Cancel Button");
            }
            // else: don't close abort screen
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // the checkboxes are not created when the video recording screen is shown instead
        if (privacyApprovedCheckBox == null || documentsApprovedCheckBox == null) {
            return;
        }

        //SAVE THE CHECKBOX STATUSES
        outState.putBoolean("privacy_checkbox_data", privacyApprovedCheckBox.isChecked());
        outState.putBoolean("videorec_checkbox_data", documentsApprovedCheckBox.isChecked());

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        //DO SUPER FIRST
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            //PREVIOUS STATUSES LOADING AND APPLYING
            isLegalDocumentsApproved = savedInstanceState.getBoolean("privacy_checkbox_data");
            if (isLegalDocumentsApproved) {
                privacyApprovedCheckBox.setChecked(true);
                privacyApprovedCheckBox.toggle();
            }

            // The flag may be true from the saved state even when recording is hidden. A flag already
            // forced true in onCreate is kept, so the hidden box never blocks the start button.
            if (!isDocumentsApproved) {
                isDocumentsApproved = savedInstanceState.getBoolean("videorec_checkbox_data");
                if (isDocumentsApproved) {
                    documentsApprovedCheckBox.setChecked(true);
                    documentsApprovedCheckBox.toggle();
                }
            }
        }
    }

    // For Insights
    @Override
    public void onStart() {
        super.onStart();
        InsightsTracker.startInsights(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with unregisterNetworkCallback in onStop.
        registerNetworkCallback();
    }

    // For Insights
    @Override
    public void onStop() {
        InsightsTracker.stopInsights();
        unregisterNetworkCallback();
        super.onStop();
    }

    /**
     * Stores the reason on the orchestrator first. It then passes the reason both as the message
     * and inside a CANCELLED result to finishWithResult, together with this activity and its root
     * container id.
     */
    public void cancelIdentification(String errorMsg) {

        /*
         * pass error message to orchestrator
         */
        IDnowOrchestrator.getInstance().setCancelReason(errorMsg);

        /*
         * Build the cancelled result and let the orchestrator finish the SDK with it
         */
        IDnowResult errorResult = new IDnowResult(IDnowResult.ResultType.CANCELLED, errorMsg);

        IDnowOrchestrator.getInstance().finishWithResult(this, R.id.id_list_privacy_root, errorMsg, errorResult);
    }

    private void onConsentResult(Boolean value, String errMsge) {

        // The abort popup is removed either way. A true value means the user confirmed the denial;
        // false keeps the consent screen as it was.
        FragmentNavigator.removeFragmentByClass(IDnowPrivacyActivity.this, AbortPopupFragment.class);

        if (value)
            cancelIdentification("USER_CANCELLATION_TERMS_DENIED");
    }

    /**
     * Listeners and network callbacks all call this one static method. isOnline is fixed at call
     * time, but the flags are read later on the UI thread, as they are when the runnable runs.
     */
    public static void updateButtonState(IDnowPrivacyActivity activity, boolean isOnline) {
        activity.runOnUiThread(new ButtonStateUpdater(activity, isOnline));
    }

}
