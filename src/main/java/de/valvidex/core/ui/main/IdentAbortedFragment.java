/*
 * Shows the failure screen after an identification is aborted, turning an optional reason code
 * into a localized message and displaying the current ident id. Depending on a config flag, the
 * screen either shows a close button or starts a countdown that ends it automatically; both routes
 * call the static AbortedListener's handleAbort. The retry button switches to a loading overlay
 * and calls handleRetry. onViewCreated reads the arguments and config, bindViews then builds the
 * UI from them, and onDestroyView cancels the countdown and clears the listener.
 */
package de.valvidex.core.ui.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowSDK;
import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CancelReasons;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class IdentAbortedFragment extends Fragment {

    /**
     * Shared by every instance and cleared in onDestroyView, so a callback arriving after that is
     * dropped instead of reaching an old host.
     */
    public static AbortedListener listener;

    /**
     * Read from the "reason_code" argument; it stays null when the fragment has no arguments,
     * which selects the generic message.
     */
    public String reasonCode;

    public ConstraintLayout loadingLayout;
    public LottieAnimationView loadingImage;
    public TextView loadingTitle;
    public TextView loadingDescription;
    public TextView finishTitle;
    public TextView finishMessage;
    public TextView retryButton;
    public IDnowPrimaryButton closeButton;
    public TextView identLabel;
    public TextView identId;

    /**
     * Non-null only while an automatic-abort countdown is pending; onDestroyView and retry cancel
     * and clear it.
     */
    public CountDownTimer retryTimer;
    public boolean closeEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idnow_fragment_ident_aborted, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        // Cancel the countdown so its onFinish cannot fire once the view is gone.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

        if (loadingLayout != null && loadingImage != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // reasonCode must be set before bindViews runs below, since the failure message is chosen
        // from it.
        if (getArguments() != null) {
            reasonCode = getArguments().getString("reason_code");
        }

        InsightsTracker.recordEvent2("Ident Aborted shown");

        // With the flag set the close button is shown; otherwise the screen aborts on its own when the timer runs out
        AppConfig2 appConfig = AppConfig2.getInstance();
        // Reads the config's qrScanEnabled value; null counts as false, which starts the
        // countdown.
        closeEnabled = appConfig.qrScanEnabled != null ? appConfig.qrScanEnabled : false;
        if (!closeEnabled) {
            // Drop any earlier countdown so a repeated onViewCreated does not leave two timers
            // that both abort.
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
            int interval = 1000;
            // The duration is maxImageSize milliseconds, or 3000 when unset; ticks do nothing, so
            // only onFinish matters. With no value set, handleAbort fires about 3 s after the
            // screen appears, provided a listener is registered.
            retryTimer = new CountDownTimer(appConfig.maxImageSize != null ? appConfig.maxImageSize : 3000, interval) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    if (listener != null) {
                        listener.handleAbort();
                    }
                }
            };
            retryTimer.start();
        }

        bindViews(view);
    }

    /**
     * Looks up the fragment by the "IdentAbortedFragment" tag; returns null when none is attached,
     * and the cast fails if another fragment type holds that tag.
     */
    public final static IdentAbortedFragment findAbortedFragment(BaseIDnowActivity activity) {
        Fragment abortedFragment = activity.getSupportFragmentManager().findFragmentByTag("IdentAbortedFragment");
        if (abortedFragment != null) {
            return (IdentAbortedFragment) abortedFragment;
        }
        return null;
    }

    /**
     * Binds the failure screen and the hidden loading overlay, fills localized texts, theme colors
     * and fonts, and wires the buttons; it reads reasonCode and closeEnabled, so it runs after
     * both are set.
     */
    public final void bindViews(View rootView) {
        finishTitle = rootView.findViewById(R.id.finish_title);
        finishMessage = rootView.findViewById(R.id.finish_message);
        closeButton = rootView.findViewById(R.id.finish_btn_close);
        retryButton = rootView.findViewById(R.id.btn_try_again);
        identId = rootView.findViewById(R.id.ident_id);
        identLabel = rootView.findViewById(R.id.ident_label);
        // In unified ident mode the retry button is hidden, leaving the close button or the
        // countdown to end the screen.
        if (IDnowSDK.isUnifiedIdent()) {
            retryButton.setVisibility(View.GONE);
        }

        LottieAnimationView error = rootView.findViewById(R.id.finish_imageView);
        LottieAnimations.playAnimationWithFallback(error, "animation_error.json", "static_error.json",
                R.raw.idnow_static_icon_cancel);

        loadingLayout = rootView.findViewById(R.id.idnow_complex_loading_layout);
        loadingTitle = rootView.findViewById(R.id.complex_loading_title);
        loadingDescription = rootView.findViewById(R.id.complex_loading_description);
        loadingImage = rootView.findViewById(R.id.complex_loading_image);

        IDnowCommonUtils.applyTypeface(requireActivity(), loadingTitle, "bold");
        IDnowCommonUtils.applyTypeface(requireActivity(), loadingDescription, "regular");

        finishTitle.setText(LocalizedStrings.getString("idnow.platform.failureScreen.title",
                "Identification Not Submitted Successfully"));

        // The generic message key is kept when the code is empty, matches no reason list, or
        // matches an entry without an ack message.
        String messageKey = "idnow.platform.failureScreen.message";
        if (!TextUtils.isEmpty(reasonCode)) {
            // Search the reason lists in this fixed order and stop at the first hit, so a code
            // present in several lists takes the entry from the earliest one; for example, a code
            // found only in nfcReasons is reached after seven misses.
            IDnowCancelReason reason = CancelReasons.findByCode(CancelReasons.reasons, reasonCode);
            if (reason == null) {
                reason = CancelReasons.findByCode(CancelReasons.commonReasons, reasonCode);
                if (reason == null) {
                    reason = CancelReasons.findByCode(CancelReasons.stateReasons, reasonCode);
                    if (reason == null) {
                        reason = CancelReasons.findByCode(CancelReasons.ocrReasons, reasonCode);
                        if (reason == null) {
                            reason = CancelReasons.findByCode(CancelReasons.securityFeatureReasons, reasonCode);
                            if (reason == null) {
                                reason = CancelReasons.findByCode(CancelReasons.livenessReasons, reasonCode);
                                if (reason == null) {
                                    reason = CancelReasons.findByCode(CancelReasons.documentReasons, reasonCode);
                                    if (reason == null) {
                                        reason = CancelReasons.findByCode(CancelReasons.nfcReasons, reasonCode);
                                        if (reason == null) {
                                            reason = CancelReasons.findByCode(CancelReasons.eSigningReasons, reasonCode);
                                            if (reason == null) {
                                                reason = CancelReasons.findByCode(CancelReasons.bankTransferReasons, reasonCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (reason != null) {
                // The ack message holds a localization key, not display text; it replaces the
                // generic key only when non-empty.
                String localizedKey = reason.getAckMessage();
                if (!TextUtils.isEmpty(localizedKey)) {
                    messageKey = localizedKey;
                }
            }
        }

        finishMessage.setText(LocalizedStrings.getString(messageKey, "Sorry, we were unable to verify your Identification."));

        closeButton.setText(LocalizedStrings.getString("idnow.platform.failureScreen.buttonFinish", "OK"));
        retryButton.setText(LocalizedStrings.getString("idnow.platform.failureScreen.buttonRetry", "Try again"));
        identLabel.setText(LocalizedStrings.getString("idnow.platform.failureScreen.identID", "Ident-ID"));

        finishTitle.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        finishMessage.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        identLabel.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        identId.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));

        IDnowCommonUtils.applyTypeface(getContext(), finishTitle, "bold");
        IDnowCommonUtils.applyTypeface(getContext(), finishMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), identLabel, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), identId, "bold");

        // The pressed state is listed first because a ColorStateList takes the first matching
        // entry; the empty state set matches every other state and gives the primary button color.
        retryButton.setTextColor(new ColorStateList(new int[][]{
                new int[] {android.R.attr.state_pressed},
                new int[] {}
        }, new int[] {
                ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)
        }));

        // The close button is visible exactly when no countdown was started, so the screen offers
        // either a manual close or the timed abort.
        closeButton.setVisibility(closeEnabled ? View.VISIBLE : View.GONE);
        // Same exit as the countdown: handleAbort, skipped when no listener is registered.
        closeButton.setOnClickListener(v -> {
            InsightsTracker.recordEvent2("Ident Aborted dismissed");
            if (listener != null) {
                listener.handleAbort();
            }
        });
        retryButton.setOnClickListener(this::retryIdentification);

        identId.setText(IDnowOrchestrator.getInstance().getIdentId());
    }

    /**
     * Swaps the failure content for the loading overlay, stops any pending countdown so it cannot
     * abort the restart, and asks the listener to retry.
     */
    private void retryIdentification(View view) {
        InsightsTracker.recordEvent2("Ident Aborted retry identification");

        // The visibility check makes repeated taps skip the overlay setup, while handleRetry is
        // still called on each tap.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            finishTitle.setVisibility(View.GONE);
            finishMessage.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            identLabel.setVisibility(View.GONE);
            identId.setVisibility(View.GONE);

            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingTitle.setText(LocalizedStrings.getString("idnow.platform.restartScreen.title", "Restarting identification"));
            loadingDescription.setText(LocalizedStrings.getString("idnow.platform.restartScreen.message", "Please wait while we setup your identification process!"));
            loadingTitle.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
            loadingDescription.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
            LottieAnimations.setAndPlayAnimation(loadingImage, "animation_loading.json", R.raw.idnow_animation_loading);
        }

        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

        if (listener != null) {
            listener.handleRetry();
        }
    }

    /**
     * Implemented by the host: handleAbort comes from the close button or the finished countdown,
     * and handleRetry from the retry button.
     */
    public interface AbortedListener {
        void handleAbort();

        void handleRetry();
    }
}
