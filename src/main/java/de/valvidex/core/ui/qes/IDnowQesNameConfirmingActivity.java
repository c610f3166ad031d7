/*
 * Shows the full name from CaptureSessionData and lets the person confirm it or report it as
 * incorrect. The confirm button starts disabled and is toggled by a network callback: it is
 * registered in onResume, unregistered in onStop, and posts EnableButtonTask to the UI thread.
 * Confirming starts the privacy consent screen or the ident screen, then finishes this activity.
 * Close, back and the abort, quit and cancel-reason popups go either through the base activity's
 * routing or to the orchestrator. Each confirmed cancellation ends the flow with a CANCELLED
 * result carrying its reason.
 */
package de.valvidex.core.ui.qes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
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
 * A class that handles the name confirming activity.
 */
public class IDnowQesNameConfirmingActivity extends BaseIDnowActivity {
    /**
     * Request code for the next screen; onActivityResult finishes whatever code comes back.
     */
    public static final int requestCode = 0;
    /**
     * Set in setupViews. EnableButtonTask toggles it from network callbacks and skips it while it
     * is null.
     */
    public IDnowPrimaryButton confirmButton;

    /**
     * Sets up the activity.
     * @param savedInstanceState Previously saved bundle data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_activity_qes_name_confirming);

        // Views are built before the callback exists, so confirmButton is assigned before any
        // callback can touch it. The callback is registered only later, in onResume.
        this.setupViews();
        // ConnectivityManager delivers these callbacks off the UI thread, which is why each button
        // change is posted with runOnUiThread.
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            /**
             * Enables the confirm button if network is available.
             *
             * @param network Object that contains the id of the available network.
             */
            @Override
            public void onAvailable (Network network) {
                runOnUiThread(new EnableButtonTask(IDnowQesNameConfirmingActivity.this, true));
            }
            /**
             * Disables the confirm button if network is no longer available.
             *
             * @param network Object that contains the id of the lost network.
             */
            @Override
            public void onLost (Network network) {
                // Losing the network both blocks confirming and tells the person why.
                runOnUiThread(new EnableButtonTask(IDnowQesNameConfirmingActivity.this, false));
                showMessageDialog(getResources().getString(R.string.idnow_platform_error_noConnection));
            }
        };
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
        // support for analytics
        InsightsTracker.startInsights(this);
        InsightsTracker.recordEvent2("Confirm name screen shown");
        // Uses the same event name as endEvent2 in onStop, so the two calls bracket one visit to
        // this screen.
        InsightsTracker.startEvent2("TS_Confirm name Screen");
    }

    /**
     * Unregisters the network callback and ends the analytics data.
     */
    @Override
    public void onStop() {
        // Analytics end before the callback is unregistered and before super.onStop, the reverse
        // of the order in onStart.
        InsightsTracker.endEvent2("TS_Confirm name Screen");
        InsightsTracker.stopInsights();
        unregisterNetworkCallback();
        super.onStop();
    }

    /**
     * Sets up the activity interface.
     */
    public final void setupViews() {
        LottieAnimationView closeButton = findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Handles the close action.
             * @param v Current view.
             */
            @Override
            public void onClick(View v) {
                BaseIDnowActivity activity = IDnowQesNameConfirmingActivity.this;
                // Sends the close tap to the base activity's routing with this screen's root
                // container id, the same call back uses as its fallback.
                activity.routeToScreen(activity, R.id.qes_confirm_root);
            }
        });
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));

        TextView header = findViewById(R.id.header);
        header.setText(LocalizedStrings.getString("idnow.platform.qes.contract.nameConfirmation.header", "Confirm to continue"));
        IDnowCommonUtils.applyTypeface(this, header, "regular");

        TextView message = findViewById(R.id.message);
        message.setText(LocalizedStrings.getString("idnow.platform.qes.contract.nameConfirmation.message", "To begin the signing process, please ensure the name is correct."));
        message.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(this, message, "regular");

        TextView nameLabel = findViewById(R.id.name_label);
        nameLabel.setText(LocalizedStrings.getString("idnow.platform.qes.contract.nameConfirmation.nameLabel", "Name"));
        nameLabel.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2));
        IDnowCommonUtils.applyTypeface(this, nameLabel, "regular");

        TextView fullName = findViewById(R.id.full_name);
        // Read from the shared CaptureSessionData instance, so the name must be filled in before
        // this screen is created.
        fullName.setText(CaptureSessionData.getInstance().fullName);
        fullName.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(this, fullName, "bold");

        confirmButton = findViewById(R.id.confirm_button);
        // Starts disabled; in this class only onAvailable of the network callback enables it.
        confirmButton.setEnabled(false);
        confirmButton.setText(LocalizedStrings.getString("idnow.platform.qes.contract.nameConfirmation.confirmButton", "Confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Continues to the next screen on click.
             * @param v Current view.
             */
            @Override
            public void onClick(View v) {
                InsightsTracker.recordEvent2("Confirm name_Confirm Button");
                startFlowScreen();
            }
        });

        TextView incorrect = findViewById(R.id.incorrect);
        incorrect.setText(LocalizedStrings.getString("idnow.platform.qes.contract.nameConfirmation.incorrectDetailsButton", "Details incorrect?"));
        incorrect.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        IDnowCommonUtils.applyTypeface(this, incorrect, "regular");
        // Replaces the colour set two lines above. ColorStateList takes the first matching state
        // set, so pressed gives GRAY_2, and the empty set, which matches any state, gives PRIMARY.
        incorrect.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2), ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY)}));
        incorrect.setOnClickListener(v -> {
            InsightsTracker.recordEvent2("Confirm name_Details incorrect Button");
            // The popup's answer comes back through cancelWithReason, which is wired in
            // onAttachFragment.
            AbortPopupFragment.showWithReason(this, R.id.qes_confirm_root, "USER_CANCELLATION_ESIGNING_NAME_CONFIRMATION_REJECTED");
        });

        ThemeColors.applyStatusBarColor(this);
    }

    /**
     * Starts the next screen and finishes this one.
     */
    public void startFlowScreen() {
        Intent intent;
        Activity lastActivity = IDnowOrchestrator.getInstance().hostActivity;
        // Boxed Boolean: the null check below treats null as disabled and avoids unboxing null.
        Boolean isTosEnabled = AppConfig2.getInstance().isConsentV2Enabled;

        // Show the privacy consent screen first when it is enabled
        if (isTosEnabled != null && isTosEnabled) {
            intent = new Intent(this, IDnowPrivacyActivity.class);
        } else {
            intent = new Intent(this, IDnowActivity.class);
        }

        // When the host activity is known it starts the screen and so receives its result;
        // otherwise this activity starts it.
        if (lastActivity != null) {
            lastActivity.startActivityForResult(intent, requestCode);
        } else {
            this.startActivityForResult(intent, requestCode);
        }
        // Finishing right after the start keeps this screen out of the back stack behind the next
        // one.
        finish();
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
        // Finishes for any request or result code.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the cancel-reason popup is visible. With skip-intro on the popup
        // stays open; otherwise it is removed.
        Fragment cancelReasonFragment = CancelReasonFragment.findFragment(this);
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
        // In all other cases back does the same as the close button.
        routeToScreen(this, R.id.qes_confirm_root);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Listeners are set as each fragment attaches, so popups recreated with the activity are
        // wired again too.
        if (fragment instanceof AbortPopupFragment) {
            AbortPopupFragment abortFragment = (AbortPopupFragment) fragment;
            abortFragment.listener = this::cancelWithReason;
        } else if (fragment instanceof QuitPopupFragment) {
            QuitPopupFragment quitFragment = (QuitPopupFragment) fragment;
            quitFragment.listener = new QuitPopupFragment.QuitPopupListener() {
                /**
                 * Handles the close action of the using another identification method.
                 */
                @Override
                public void onTryAnotherMethod() {

                    // Try-another-method cancels with a fixed reason, which is both stored on the
                    // orchestrator and put in the result before finishing.
                    String cancelReason = "USER_CANCELLATION_TRY_ALTERNATIVE_METHOD";
                    IDnowOrchestrator.getInstance().setCancelReason(cancelReason);
                    IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, cancelReason);
                    IDnowOrchestrator.getInstance().finishWithResult(IDnowQesNameConfirmingActivity.this, R.id.qes_confirm_root, cancelReason, result);
                }

                /**
                 * Handles the close action of the user.
                 */
                @Override
                public void onClose() {
                    // Closing only removes the popup and keeps this screen open.
                    FragmentNavigator.removeFragmentByClass(IDnowQesNameConfirmingActivity.this, QuitPopupFragment.class);
                }
            };
        } else if (fragment instanceof CancelReasonFragment) {
            CancelReasonFragment cancelReasonFragment = (CancelReasonFragment) fragment;
            cancelReasonFragment.cancelListener = new CancelReasonFragment.CancelListener() {
                /**
                 * Cancels the activity with a given cancel reason.
                 * @param cancelReason Given cancel reason.
                 */
                @Override
                public void onReasonConfirmed(String cancelReason) {
                    IDnowOrchestrator.getInstance().setCancelReason(cancelReason);
                    IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, cancelReason);
                    IDnowOrchestrator.getInstance().finishWithResult(IDnowQesNameConfirmingActivity.this, R.id.qes_confirm_root, cancelReason, result);
                }

                // Dismissing the reason picker needs no action here.
                @Override
                public void onCancelled() {

                }
            };
        }
    }

    /**
     * The abort popup is removed in every case. Only a true answer cancels, and it uses the reason
     * the popup passed.
     */
    private void cancelWithReason(Boolean isTrue, String reason) {
        FragmentNavigator.removeFragmentByClass(this, AbortPopupFragment.class);
        if (isTrue) {
            IDnowOrchestrator.getInstance().setCancelReason(reason);

            IDnowResult result = new IDnowResult(IDnowResult.ResultType.CANCELLED, reason);
            IDnowOrchestrator.getInstance().finishWithResult(this, R.id.qes_confirm_root, reason, result);
        }
    }
}
