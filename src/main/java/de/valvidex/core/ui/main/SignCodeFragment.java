/*
 * Runs the screen where the user enters the code sent to their phone to sign documents.
 * onCreateView finds and styles the views, disables the sign button and starts a 30-second resend
 * countdown. onActivityCreated then fills in the texts, installs a connection listener on the
 * activity and starts a timed insights event, which onDestroy ends. Clicks: sign with exactly 6
 * characters starts the OTP session state; resend, allowed only after the countdown, marks the
 * request as RESEND, starts the same state and restarts the countdown; close routes the activity
 * to screen 0.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * Fragment where the user enters the code sent to their mobile number to sign documents.
 */
public class SignCodeFragment extends Fragment implements View.OnClickListener {

    public static final int INITIAL_TICK = 0;

    public TextView headerText;
    public TextView mainText;
    public EditText codeInput;
    public TextView resendText;
    public TextView counterText;
    public IDnowPrimaryButton signButton;
    /**
     * True while a countdown runs; onClick ignores resend taps as long as it is set.
     */
    public boolean resendDisabled = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Safe to use the view fields here because onCreateView has already run and assigned them.
        headerText.setText(
                LocalizedStrings.getString("idnow.platform.qes.contract.sign.header", "Sign"));

        String messageFormat = LocalizedStrings.getString(
                "idnow.platform.qes.contract.sign.message",
                "We have sent a 6-digit code to this mobile number $(number)");
        String phoneNumber =
                CaptureSessionData.getInstance().phonePrefix + " "
                        + CaptureSessionData.getInstance().phoneNumber;
        // Only the literal token $(number) is replaced. Example: prefix "+1" and number "5550100"
        // give "...to this mobile number +1 5550100".
        String message = messageFormat.replace("$(number)", phoneNumber);

        mainText.setText(message);
        codeInput.setHint(LocalizedStrings.getString("idnow.platform.qes.contract.sign.codeHint",
                "Enter code here"));

        resendText.setText(LocalizedStrings.getString("idnow.platform.qes.contract.sign.resendCodeButton",
                "Resend code"));

        signButton
                .setText(LocalizedStrings.getString("idnow.platform.qes.contract.sign.signButton",
                        "Sign documents"));

        // The listener replaces whatever listener the activity held before. The cast requires this
        // fragment to be hosted by an IDnowActivity.
        Activity activity = getActivity();
        ((IDnowActivity) activity).connectionListener =
                new ConnectionListener() {
                    @Override
                    public void onConnectionLost() {
                        // The null checks keep a connection callback from touching the button
                        // before it is bound.
                        if (signButton != null) {
                            signButton.setEnabled(false);

                            ((IDnowActivity) activity)
                                    .showMessageDialog(getResources().getString(
                                            R.string.idnow_platform_error_noConnection));
                        }
                    }

                    @Override
                    public void onConnectionRestored() {
                        if (signButton != null) {
                            signButton.setEnabled(true);
                        }
                    }
                };

        // The timed event started here is ended in onDestroy.
        InsightsTracker.recordEvent2(
                "Verification code Screen shown");
        InsightsTracker.startEvent2("TS_Verification code screen");
    }

    @Override
    public void onClick(final View view) {
        final IDnowActivity activity = ((IDnowActivity) requireActivity());

       if (view.getId() == R.id.button_sign) {
            // Input shorter or longer than 6 characters is silently ignored, and no session state
            // is started.
            if (codeInput != null && codeInput.getText().length() == 6) {
                InsightsTracker.recordEvent2("Verification code_Continue Button");
                activity.startSessionState(SessionState.ESIGNING_ENTER_OTP);
            }

        } else if (view.getId() == R.id.resend_text) {
            if (!resendDisabled) {
                InsightsTracker.recordEvent2("Resend code clicked");

                // Set before the state starts, so the shared session data marks this OTP request
                // as a resend.
                CaptureSessionData.getInstance().otpRequestType = "RESEND";

                activity.startSessionState(SessionState.ESIGNING_ENTER_OTP);

                startResendCountdown();
            }
        } else if (view.getId() == R.id.idnow_close_button) {
            // Route 0 is the screen the close button returns to.
            activity.routeToScreen(activity, 0);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.idnow_fragment_qes_sign, container, false);
        headerText = rootView.findViewById(R.id.header_text);
        IDnowCommonUtils.applyTypeface(getContext(), headerText, "regular");

        mainText = rootView.findViewById(R.id.main_text);
        IDnowCommonUtils.applyTypeface(getContext(), mainText, "regular");

        codeInput = rootView.findViewById(R.id.code);
        IDnowCommonUtils.applyTypeface(getContext(), codeInput, "regular");
        codeInput.addTextChangedListener(new CodeTextWatcher(this));

        resendText = rootView.findViewById(R.id.resend_text);
        IDnowCommonUtils.applyTypeface(getContext(), resendText, "regular");
        resendText.setOnClickListener(this);

        counterText = rootView.findViewById(R.id.counter_text);
        IDnowCommonUtils.applyTypeface(getContext(), counterText, "regular");
        // Called before signButton is bound; the countdown touches only counterText and
        // resendText, so both must be found first.
        startResendCountdown();

        signButton = rootView.findViewById(R.id.button_sign);
        // The sign button starts disabled and is enabled only by other code.
        signButton.setEnabled(false);
        signButton.setOnClickListener(this);

        final LottieAnimationView animationView = rootView.findViewById(R.id.idnow_close_button);
        LottieAnimations
                .setAndPlayAnimation(
                        animationView,
                        "animation_close.json",
                        R.raw.idnow_animation_close_button);

        // Tints the animation layer named "disabledState" with the theme's grey button color.
        LottieAnimations.applyColorFilter(animationView,
                "disabledState",
                ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));

        animationView.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        animationView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        InsightsTracker.endEvent2("TS_Verification code screen");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Only disables the button when offline; resuming never re-enables it.
        if (!IDnowCommonUtils.isNetworkAvailable(getContext())){
            signButton.setEnabled(false);
        }
    }

    /**
     * Locks resend for 30 s, greys out the link and shows "0:30" at once, then updates the label
     * about every second.
     */
    public final void startResendCountdown() {
        counterText.setVisibility(View.VISIBLE);
        resendDisabled = true;

        resendText.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2));

        updateCountdownText(30000L);

        new CountDownTimer(30000L,
                1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Null checks guard against the timer finishing after the views are gone; when it
                // does finish, resend is unlocked again.
                if (counterText != null && resendText != null) {
                    counterText.setVisibility(View.GONE);
                    resendDisabled = false;

                    // The first matching row wins: pressed gets grey, and the empty row matches
                    // every other state and gets the primary color, so it must come last.
                    int[][] states = new int[][] {
                            new int[] { android.R.attr.state_pressed }, // pressed
                            new int[] {  } // default
                    };

                    int[] colors = new int[] {
                            ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                            ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY)
                    };

                    ColorStateList colorStateList = new ColorStateList(states, colors);
                    resendText.setTextColor(colorStateList);
                }
            }
        }.start();

    }

    public final void updateCountdownText(final long millisUntilFinished) {
        if (counterText != null) {
            // Seconds are truncated and zero-padded: 30000 ms gives "0:30", and 5400 ms gives
            // "0:05".
            int totalSeconds = (int) (millisUntilFinished / 1000);

            counterText.setText("0:" + String.format("%02d", totalSeconds));
        }
    }

}
