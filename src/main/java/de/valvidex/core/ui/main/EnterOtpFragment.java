/*
 * Screen where the user types the six-character SMS code. Submit and resend requests go out as
 * OtpAuthStateData through the IDnowOrchestrator singleton, and results come back through
 * handleOtpResponse, which updates the views. A set of boolean flags makes each result show once
 * per request, and resendPending blocks resend while a countdown runs. A successful resend starts
 * that 26-second countdown after a 5-second delay, while a confirmed code plays a checkmark and
 * after 3 seconds removes this fragment and passes the session state to the activity. cleanup
 * stops pending timers and popups, and runs on view destruction and before leaving the screen.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.otpauth.EnterOtpResponse;
import de.valvidex.ai.websocket.otpauth.OtpAuthOperation;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.OtpAuthStateData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.ToastPopupHelper;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class EnterOtpFragment extends Fragment implements View.OnClickListener {

    public TextView headerText;
    public TextView mainText;
    public EditText codeField;
    public TextView resendText;
    public TextView counterText;
    public IDnowPrimaryButton submitButton;
    public LinearLayoutCompat resendHolder;
    public TextView resendDoneText;
    public TextView wrongNumberText;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView successAnimation;
    public static final int NONE_VALUE = 0;
    /**
     * True from the start of a resend countdown until resetResendButton runs; while it is true,
     * taps on the resend text are ignored.
     */
    public boolean resendPending = false;
    /**
     * The three shown flags keep a result popup or text from repeating. submitOtp clears
     * wrongOtpShown and a resend tap clears the two resend flags, so each new request can show its
     * result once.
     */
    public boolean resendDoneShown = false;
    public boolean resendFailedShown = false;
    public boolean wrongOtpShown = false;
    /**
     * Set on the first OTP_DONE so that repeated OTP_DONE results start the finish sequence only
     * once; each submit clears it again.
     */
    public boolean otpVerified = false;
    /**
     * At most one countdown is kept here: startResendCountdown cancels any previous one, and
     * cleanup cancels and clears it.
     */
    public CountDownTimer resendTimer;
    /**
     * Main-looper handler that holds the delayed countdown start; cleanup removes its pending work
     * so a queued countdown start is dropped at teardown.
     */
    private final Handler resendDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Separate helpers for the wrong-code and resend-failure popups, so each keeps its own window
     * and dismiss callback for cleanup to clear.
     */
    public final ToastPopupHelper otpErrorPopup = new ToastPopupHelper();
    public final ToastPopupHelper resendErrorPopup = new ToastPopupHelper();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idnow_fragment_enter_otp, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disables submit and resend if no network is available on resume; onConnectionRestored
        // enables them again.
        if (!IDnowCommonUtils.isNetworkAvailable(getContext())) {
            submitButton.setEnabled(false);
            resendText.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer, the delayed start and the popups before the view goes away, so none of
        // them touches destroyed views.
        cleanup();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        headerText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.title", "Let’s start by verifying your number"));
        String subtitle = LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.subtitle", "Please enter the verification code you received via SMS to the number {phoneNumber}.");
        // The subtitle's {phoneNumber} placeholder is filled from the shared CaptureSessionData
        // instance.
        mainText.setText(subtitle.replace("{phoneNumber}", CaptureSessionData.getInstance().phoneNumber));
        resendText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.resend", "Resend code"));
        submitButton.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.submit", "Submit"));
        wrongNumberText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.abort", "My phone number is not correct"));

        ((IDnowActivity) requireActivity()).connectionListener = new ConnectionListener() {
            // The listener is assigned to the activity's single connectionListener field, so it
            // replaces any listener set before it; on loss it disables submit and resend and shows
            // the no-connection dialog.
            @Override
            public void onConnectionLost() {
                if (submitButton != null && resendText != null) {
                    submitButton.setEnabled(false);
                    resendText.setEnabled(false);
                    ((IDnowActivity) requireActivity()).showMessageDialog(getResources().getString(R.string.idnow_platform_error_noConnection));
                }
            }

            @Override
            public void onConnectionRestored() {
                if (submitButton != null && codeField != null && loadingAnimation != null && resendText != null) {
                    // Submit comes back only with a six-character code and no request in flight,
                    // since a visible loading animation marks a pending request.
                    submitButton.setEnabled(codeField.getText().length() == 6 && loadingAnimation.getVisibility() != View.VISIBLE);
                    resendText.setEnabled(true);
                }
            }
        };
    }

    public final void initViews(View view) {
        headerText = view.findViewById(R.id.header_text);
        IDnowCommonUtils.applyTypeface(getContext(), headerText, "medium");
        mainText = view.findViewById(R.id.main_text);
        IDnowCommonUtils.applyTypeface(getContext(), mainText, "regular");
        mainText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));

        codeField = view.findViewById(R.id.code);
        Context context = requireContext();
        Drawable bg = codeField.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) bg;
            shape.setCornerRadius(IDnowCommonUtils.dpToPx(context, AppConfig2.getInstance().getCornerRadius()));
            shape.setColor(ContextCompat.getColor(context, R.color.idnow_seach_field_bg));
            shape.setStroke(1, ContextCompat.getColor(context, R.color.idnow_dark_gray));
        }
        IDnowCommonUtils.applyTypeface(getContext(), codeField, "regular");
        codeField.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_1));

        codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                // Whitespace is trimmed before counting, so "123456" enables submit while "12345"
                // or a longer entry disables it.
                submitButton.setEnabled(value.length() == 6);
            }
        });
        codeField.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard Done action submits directly, but only when the field holds exactly six
            // characters.
            if (actionId == EditorInfo.IME_ACTION_DONE && (codeField.getText().length() == 6)) {
                submitOtp();
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // still runs after a submit.
            return false;
        });

        resendText = view.findViewById(R.id.resend_text);
        IDnowCommonUtils.applyTypeface(getContext(), resendText, "medium");
        resendText.setOnClickListener(this);

        counterText = view.findViewById(R.id.counter_text);
        IDnowCommonUtils.applyTypeface(getContext(), counterText, "regular");

        submitButton = view.findViewById(R.id.button_submit);
        submitButton.setEnabled(codeField.getText().length() == 6);
        submitButton.setOnClickListener(this);

        resendHolder = view.findViewById(R.id.resend_holder);
        resendDoneText = view.findViewById(R.id.resend_done_text);
        resendDoneText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(getContext(), resendDoneText, "regular");

        wrongNumberText = view.findViewById(R.id.btn_number_not_correct);
        IDnowCommonUtils.applyTypeface(getContext(), wrongNumberText, "medium");
        // The pressed state shows GRAY_2 and every other state shows PRIMARY_BUTTON; the empty
        // state set must come last because the first matching entry wins.
        wrongNumberText.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{
                        ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                        ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)
                }));
        wrongNumberText.setOnClickListener(this);

        LottieAnimationView closeBtn = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeBtn, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeBtn, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeBtn.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        closeBtn.setOnClickListener(this);

        loadingAnimation = view.findViewById(R.id.image_loading);
        successAnimation = view.findViewById(R.id.image_success);

        // Starts with no countdown: the counter is hidden, resend is allowed and its colors are
        // reset.
        resetResendButton();
    }

    /**
     * Ends a countdown by hiding the counter, allowing resend again and restoring the pressed and
     * normal colors; it returns early if the views are not bound yet.
     */
    public final void resetResendButton() {
        if (counterText == null || resendText == null) return;
        counterText.setVisibility(View.GONE);
        resendPending = false;
        resendText.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{
                        ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                        ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)
                }));
    }

    // Starts the resend count down timer once resend is successful
    public final void startResendCountdown() {
        // Cancels any earlier countdown first so that two timers never update the counter
        // together.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }

        // Hides the "code resent" text and shows the resend row again, which the resend tap had
        // hidden.
        resendDoneText.setVisibility(View.GONE);
        resendHolder.setVisibility(View.VISIBLE);

        counterText.setVisibility(View.VISIBLE);
        resendPending = true;
        // A plain grey color replaces the pressed/normal list, marking resend as unavailable until
        // resetResendButton restores it.
        resendText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2));

        // Counts down 26 seconds with a tick every second; the resend lock is released on a tick
        // that reads 0 seconds or, where no tick reads 0, when the countdown ends.
        resendTimer = new CountDownTimer(26000 , 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 25999 ms shows 25 and anything below 1000 ms
                // shows 0.
                int seconds = (int) (millisUntilFinished / 1000);
                if (counterText != null) {
                    counterText.setText(requireContext().getString(R.string.idnow_timer_display, seconds));
                }
                if (seconds == 0) {
                    resetResendButton(); // Re-enables the resend button and hides the counter text
                }
            }
            public void onFinish() {
                resetResendButton();
            }
        }.start();
    }

    public final void submitOtp() {
        // Ignores the call unless the field holds exactly six characters.
        if ((codeField.getText().length() == 6)) {
            // Clearing both flags lets the reply to this submit show a wrong-code popup or run the
            // finish sequence again.
            wrongOtpShown = false;
            otpVerified = false;
            // Submit stays disabled until an OTP_FAILED reply re-enables it, which blocks a second
            // submit while this one is pending.
            submitButton.setEnabled(false);
            setLoading(true);

            // hide keyboard before performing network call
            IDnowCommonUtils.hideKeyboard(requireActivity(), codeField);

            // The raw field text is sent as the code, with the OTP_CONFIRM operation.
            OtpAuthStateData otpData = new OtpAuthStateData(SessionState.ENTER_OTP, OtpAuthOperation.OTP_CONFIRM, codeField.getText().toString());
            IDnowOrchestrator.getInstance().sendSessionStateData(otpData);
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is cast before any branch runs, so every click needs an attached
        // IDnowActivity.
        IDnowActivity iDnowActivity = (IDnowActivity) requireActivity();
        if (v.getId() == R.id.button_submit) {
            submitOtp();
        } else if ((v.getId() == R.id.resend_text)) {
            // Resend is ignored while the countdown timer is running
            if(!resendPending){
                IDnowCommonUtils.hideKeyboard(requireActivity(), codeField);
                // The resend row stays hidden during the request; RESEND_FAILED shows it again,
                // and a successful resend brings it back when the countdown starts.
                resendHolder.setVisibility(View.GONE);
                setLoading(true);
                resendDoneShown = false;
                resendFailedShown = false;
                // A resend request carries an empty code.
                OtpAuthStateData otpData = new OtpAuthStateData(SessionState.ENTER_OTP, OtpAuthOperation.OTP_RESEND, "");
                IDnowOrchestrator.getInstance().sendSessionStateData(otpData);
            }
        } else if (v.getId() == R.id.idnow_close_button) {
            IDnowCommonUtils.hideKeyboard(requireActivity(), codeField);
            iDnowActivity.routeToScreen(iDnowActivity, 0);
        } else if ((v.getId() == R.id.btn_number_not_correct)){
            // Opens the abort popup with the incorrect-phone-number cancellation reason.
            AbortPopupFragment.showAbort((BaseIDnowActivity) requireActivity(), "USER_CANCELLATION_INCORRECT_PHONE_NUMBER");
        }
    }

    /**
     * Applies one OTP result to the screen; requireActivity throws IllegalStateException if the
     * fragment is no longer attached when the result arrives.
     */
    public void handleOtpResponse(EnterOtpResponse.Data otpResult, SessionState sessionState) {
        IDnowActivity iDnowActivity = (IDnowActivity) requireActivity();
        switch (otpResult.getOtpAuthResult()) {
            case OTP_DONE:
                // Handle OTP_DONE only once.
                if (!otpVerified) {
                    otpVerified = true;
                    // Resend is disabled right away, so no new code can be requested during the
                    // success sequence.
                    resendText.setEnabled(false);
                    finishVerification(sessionState);
                }
                break;
            case OTP_FAILED:
                setLoading(false);
                // the submit button should only be enabled when the length is OK
                submitButton.setEnabled(codeField.getText().length() == 6);
                // Show message only once in case of multiple wrong attempts.
                if (!wrongOtpShown) {
                    wrongOtpShown = true;
                    otpErrorPopup.showPopupWhenReady(requireActivity(), requireView(),
                            LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.wrongOTP", "Verification code does not match."),
                            "animation_exclamation_error.json", "static_exclamation_error.json");
                }
                break;
            case RESEND_DONE:
                setLoading(false);
                // Show the resend confirmation only once
                if (!resendDoneShown) {
                    resendDoneShown = true;
                    // The confirmation appears at once, while the countdown that hides it again
                    // starts 5 seconds later through resendDelayHandler. Only this first
                    // RESEND_DONE posts that start, and cleanup removes it if the view is
                    // destroyed first.
                    resendDoneText.setVisibility(View.VISIBLE);
                    resendDoneText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.OTPwasResent", "A new verification code was sent to your number."));
                    // Start countdown after 5 seconds delay
                    resendDelayHandler.postDelayed(
                            this::startResendCountdown, 5000);
                }
                break;
            case OTP_MAX_TRIES:
                // Stops timers and popups before cancelling, since the identification ends here.
                cleanup();
                iDnowActivity.cancelIdentification("APP_CANCELLATION_OTP_MATCH_LIMIT_REACHED");
                break;
            case RESEND_FAILED:
                setLoading(false);
                if (!resendFailedShown) {
                    resendFailedShown = true;
                    // Shows the resend row again so the user can retry, and resetResendButton
                    // below clears any lock on it.
                    resendHolder.setVisibility(View.VISIBLE);
                    resendErrorPopup.showPopupWhenReady(requireActivity(), requireView(),
                            LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.failureSendOTP", "We were not able to send a code. Please try again."),
                            "animation_exclamation_error.json", "static_exclamation_error.json");
                }
                resetResendButton();
                break;
            case RESEND_MAX_TRIES:
                setLoading(false);
                // The resend row stays hidden from the tap, so no further resend can be started
                // from this screen; the text is shown in the error color.
                resendDoneText.setVisibility(View.VISIBLE);
                resendDoneText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.ERROR));
                resendDoneText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.numberVerification.maximumOTPRequestsReached", "You have exceeded the maximum number of verification code requests."));
                break;
        }
    }

    /**
     * Shows and starts the loading animation only when it is not already visible, so repeated true
     * calls do not restart it; false only hides it.
     */
    public final void setLoading(boolean toggle) {
        if (toggle) {
            if (loadingAnimation != null && loadingAnimation.getVisibility() != View.VISIBLE) {
                loadingAnimation.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
            }
        } else {
            if (loadingAnimation != null) loadingAnimation.setVisibility(View.GONE);
        }
    }

    public final void finishVerification(SessionState sessionState) {
        resendText.setEnabled(false);
        resendText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2));  // grey
        // Hides the loading animation before the success checkmark plays.
        if (loadingAnimation != null && loadingAnimation.getVisibility() == View.VISIBLE)
            loadingAnimation.setVisibility(View.GONE);
        if (successAnimation != null) {
            if (successAnimation.getVisibility() != View.VISIBLE) {
                successAnimation.setVisibility(View.VISIBLE);
            }
            LottieAnimations.setAndPlayAnimation(successAnimation, "animation_checkmark.json", R.raw.idnow_animation_checkmark);
            // Waits 3 seconds after starting the checkmark before leaving the screen.
            successAnimation.postDelayed(() -> proceedAfterVerification(sessionState), 3000);
        } else {
            // Without a success view the screen is left at once, with the same steps that
            // proceedAfterVerification runs.
            IDnowActivity iDnowActivity = (IDnowActivity) requireActivity();
            cleanup();
            FragmentNavigator.removeFragmentByClass(iDnowActivity, EnterOtpFragment.class);
            iDnowActivity.handleSessionState(sessionState);
        }
    }

    private void proceedAfterVerification(SessionState sessionState) {
        // Skips everything if the view is gone when the delayed call runs.
        if (getView() == null) return;
        IDnowActivity iDnowActivity = (IDnowActivity) requireActivity();
        // Clears timers and popups, removes this fragment, and then lets the activity act on the
        // session state it was given.
        cleanup();
        FragmentNavigator.removeFragmentByClass(iDnowActivity, EnterOtpFragment.class);
        iDnowActivity.handleSessionState(sessionState);
    }

    /**
     * Stops the countdown and its pending start, and drops pending and shown popups for both helpers; safe to call more
     * than once since each step checks for null or sets null.
     */
    public final void cleanup() {
        // A null token removes every pending callback and message on this handler, including a
        // delayed countdown start.
        resendDelayHandler.removeCallbacksAndMessages(null);
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        // Each popup's dismiss callback is removed before its window is dismissed and cleared, so
        // that pending callback no longer runs.
        otpErrorPopup.handler.removeCallbacks(otpErrorPopup.dismissRunnable);
        PopupWindow otpPopup = otpErrorPopup.popupWindow;
        if (otpPopup != null) {
            otpPopup.dismiss();
        }
        otpErrorPopup.popupWindow = null;
        resendErrorPopup.handler.removeCallbacks(resendErrorPopup.dismissRunnable);
        PopupWindow resendPopup = resendErrorPopup.popupWindow;
        if (resendPopup != null) {
            resendPopup.dismiss();
        }
        resendErrorPopup.popupWindow = null;
    }
}
