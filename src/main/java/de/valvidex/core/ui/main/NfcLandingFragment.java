/*
 * Drives the NFC chip-reading landing screen through four display modes chosen by fragmentType:
 * instructions with a start button (0), processing with a loading animation (1), success with a
 * checkmark (2), and a hidden mode (3). The mode and the session state arrive in the arguments,
 * and showProcessing can switch to mode 1 later. Modes 2 and 3 schedule handleResult three seconds
 * later, which removes this fragment and passes the session state to the host activity. It also
 * installs a connection listener on the host that disables the start button and shows a
 * no-connection dialog while offline, then re-enables the button when the connection returns.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import static de.valvidex.core.ui.ThemeColors.ColorKey.WHITE;

/**
 * This fragment shows nfc landing page to read NFC
 */
public class NfcLandingFragment extends Fragment implements View.OnClickListener {
    public TextView instructionTitle;
    public IDnowPrimaryButton continueButton;
    public LottieAnimationView animationView;
    // Selects which screen state is shown
    public int fragmentType;
    /**
     * Decides which texts are shown, whether the start button is enabled, and what state is handed
     * to the host.
     */
    public SessionState sessionState;
    public LottieAnimationView loadingView;
    public LottieAnimationView checkmarkView;

    @Nullable
    public static NfcLandingFragment findInstance(BaseIDnowActivity activity) {
        return (NfcLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("NfcLandingFragment");
    }

    /**
     * Null-safe check. Only the two Emirates states count; every other state, including null,
     * returns false.
     */
    public final boolean isEmiratesState(SessionState sessionState) {
        return sessionState != null && (sessionState == SessionState.START_EMIRATES_NFC_COMPONENT
                || sessionState == SessionState.EMIRATES_NFC_DATA_PROCESS);
    }

    /**
     * The view is checked before the activity is fetched. When the view is gone nothing happens,
     * which guards the delayed call.
     */
    private void handleResult(SessionState sessionState) {
        if (getView() == null) {
            return;
        }
        // requireActivity is reached only after the view check, and the host is cast to the
        // activity type that handles session states. The fragment is removed before
        // handleSessionState runs.
        final IDnowActivity idNowActivity = (IDnowActivity) requireActivity();
        FragmentNavigator.removeFragmentByClass(idNowActivity, NfcLandingFragment.class);
        idNowActivity.handleSessionState(sessionState);
    }

    public void showProcessing(SessionState sessionState) {
        // Switches to mode 1 and redraws at once, so the views from onCreateView must already
        // exist.
        this.fragmentType = 1;
        this.sessionState = sessionState;
        refreshUi();
    }

    public final void scheduleHandleState(SessionState state) {
        // Posted on checkmarkView, so the 3000 ms delay runs on the UI thread. The view check in
        // handleResult covers the fragment being gone by the time it fires.
        checkmarkView.postDelayed(() -> handleResult(state), 3000);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, so missing arguments give the
        // instructions mode.
        fragmentType = getArguments().getInt("fragment_type");
        sessionState = (SessionState) getArguments().getSerializable("session_state");

        refreshUi();
        //register error handling
        final Activity hostActivity = getActivity();
        ((IDnowActivity) hostActivity).connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                if (continueButton != null) {
                    continueButton.setEnabled(false);
                }
                ((IDnowActivity) hostActivity).showMessageDialog(hostActivity.getResources().getString(R.string.idnow_platform_error_noConnection));
            }

            @Override
            public void onConnectionRestored() {
                if (continueButton != null) {
                    continueButton.setEnabled(true);
                }
            }
        };
        // Records a one-off event and starts a timed event under the same name that onDestroy
        // ends.
        InsightsTracker.recordEvent2("ReadID NFC landing screen shown");
        InsightsTracker.startEvent2("TS_ReadID NFC landing screen");
    }

    @Override
    public void onClick(View v) {
        final IDnowActivity idnowActivity = (IDnowActivity) getActivity();
        if (v.getId() == R.id.button_continue) {
            // Start acts only in mode 0. In the other modes the button is invisible and a click
            // does nothing.
            if (fragmentType == 0) {
                InsightsTracker.recordEvent2("ReadID NFC Start button");
                idnowActivity.startSessionState(sessionState);
            }
        } else if (v.getId() == R.id.idnow_close_button) {
            InsightsTracker.recordEvent2("ReadID NFC Cancel button");
            // Cancel passes 0 to routeToScreen.
            idnowActivity.routeToScreen(idnowActivity, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_fragment_nfc, container, false);
        instructionTitle = view.findViewById(R.id.instruction_title);
        continueButton = view.findViewById(R.id.button_continue);
        loadingView = view.findViewById(R.id.image_loading);
        checkmarkView = view.findViewById(R.id.idnow_checkmark);
        checkmarkView.setContentDescription(LocalizedStrings.getString("idnow.platform.tick.success"));
        LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(WHITE));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        animationView = view.findViewById(R.id.animation_instruction);

        closeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // The loading animation stays hidden until refreshUi switches to mode 1.
        loadingView.setVisibility(View.GONE);
        IDnowCommonUtils.applyTypeface(getContext(), instructionTitle, "regular");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timed event started in onActivityCreated.
        InsightsTracker.endEvent2("TS_ReadID NFC landing screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only disables the button. Re-enabling it is left to onConnectionRestored or to a
        // later refreshUi in mode 0.
        if (!IDnowCommonUtils.isNetworkAvailable(getContext())) {
            continueButton.setEnabled(false);
        }
    }

    public final void refreshUi() {
        switch (fragmentType) {
            case 0: {
                // the instructions screen
                SessionState sessionState = this.sessionState;
                instructionTitle.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                checkmarkView.setVisibility(View.GONE);
                // Emirates states use lookups with English fallbacks, while other states use the
                // plain lookup.
                if (isEmiratesState(sessionState)) {
                    instructionTitle.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.instruction.message", "Document chip reading"));
                    continueButton.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.instruction.startButton", "Start"));
                } else {
                    instructionTitle.setText(LocalizedStrings.getString("idnow.platform.nfc.instruction.message"));
                    continueButton.setText(LocalizedStrings.getString("idnow.platform.nfc.instruction.startButton"));
                }
                LottieAnimations.setAndPlayAnimation(animationView, "animation_NFC.json", R.raw.idnow_animation_nfc);
                animationView.setVisibility(View.VISIBLE);
                // Only these five states enable the start button.
                switch (sessionState) {
                    case NFC_MRZ_SCANNING:
                    case GENERATE_OAUTH_TOKEN:
                    case NFC_DATA_VERIFICATION:
                    case START_EMIRATES_NFC_COMPONENT:
                    case EMIRATES_NFC_DATA_PROCESS:
                        continueButton.setEnabled(true);
                        break;
                    default:
                        // not clickable in any other state
                        continueButton.setEnabled(false);
                        break;
                }
                break;
            }
            // Processing mode shows the loading animation in place of the button. The title text
            // depends on whether the state is an Emirates one.
            case 1: {
                // processing view
                continueButton.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
                checkmarkView.setVisibility(View.GONE);
                final SessionState sessionState = this.sessionState;
                if (isEmiratesState(sessionState)) {
                    instructionTitle.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.processing.title", "Transferring data securely"));
                } else {
                    instructionTitle.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.processing.title", "Transferring data securely"));
                }
                loadingView.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(loadingView, "animation_loading.json", R.raw.idnow_animation_loading);
                break;
            }
            // Success mode plays the checkmark animation and schedules the handoff to the host
            // 3000 ms later.
            case 2: {
                // show success
                continueButton.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
                checkmarkView.setVisibility(View.VISIBLE);
                if (isEmiratesState(sessionState)) {
                    instructionTitle.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.success.title", "Success"));
                } else {
                    instructionTitle.setText(LocalizedStrings.getStringOrDefault("idnow.platform.nfc.success.title", "Success"));
                }
                SessionState sessionState = this.sessionState;
                LottieAnimations.setAndPlayAnimation(checkmarkView, "animation_checkmark.json", R.raw.idnow_animation_checkmark);
                scheduleHandleState(sessionState);
                break;
            }
            // Hides the button and the checkmark and clears the title, then schedules the same
            // handoff as success without showing a checkmark. Any fragmentType other than 0 to 3
            // matches no case and leaves the screen unchanged.
            case 3: {
                // invisibly hide loading state
                continueButton.setVisibility(View.INVISIBLE);
                checkmarkView.setVisibility(View.GONE);
                instructionTitle.setText("");
                scheduleHandleState(sessionState);
                break;
            }
        }
    }
}
