/*
 * Shows the bank transfer intro screen: an animation, localized header and message texts, a
 * continue button and a close button. onCreateView inflates the layout and wires both buttons to
 * onClick, and onActivityCreated fills in the texts. It also installs a connection listener on the
 * host activity that disables the continue button while offline. A timed insights event runs from
 * onActivityCreated until onDestroy. Continue starts the BANKTRANSFER_START session state, and
 * close routes the host to screen 0.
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
 * Displays the bank transfer landing screen.
 *
 */
public class BankTransferLandingFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView, so they are null before the view exists and are read by the later
     * lifecycle callbacks.
     */
    public LottieAnimationView animationView;
    public IDnowPrimaryButton continueButton;
    public TextView headerText, messageText;


    /**
     * Used both as a visibility value (0 is View.VISIBLE) and as the screen id passed to
     * routeToScreen.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LottieAnimations.setAndPlayAnimation(animationView, "animation_intro_bank_transfer.json", R.raw.idnow_animation_intro_bank_transfer);

        animationView.setVisibility(DEFAULT_FLAG);
        headerText.setText(LocalizedStrings.getString("idnow.platform.banktransfer.landing.header", "Bank Transfer"));
        messageText.setText(LocalizedStrings.getString("idnow.platform.banktransfer.landing.message", "Login to your bank account and transfer 1 cent"));
        continueButton.setText(LocalizedStrings.getString("idnow.platform.banktransfer.landing.continueButton", "Start Bank Transfer"));

        // Replaces whatever connection listener the host held before; the cast assumes the host is
        // an IDnowActivity and throws otherwise.
        final Activity hostActivity = getActivity();
        ((IDnowActivity) hostActivity).connectionListener = new ConnectionListener()
        {
            @Override
            public void onConnectionLost ()
            {
                // The null check covers a connection callback arriving when no view has been
                // created.
                if ( continueButton != null )
                    continueButton.setEnabled(false);
                ((IDnowActivity) hostActivity).showMessageDialog(hostActivity.getResources().getString(R.string.idnow_platform_error_noConnection));
            }

            @Override
            public void onConnectionRestored ()
            {
                // Re-enabling here is the only path in this class that turns the button back on
                // after onResume disabled it while offline.
                if ( continueButton != null )
                    continueButton.setEnabled(true);
            }
        };

        // The timed event started here is ended in onDestroy with the same name.
        InsightsTracker.recordEvent2("Bank transfer landing screen shown");
        InsightsTracker.startEvent2("TS_Bank transfer landing screen");
    }

    @Override
    public void onClick(View v)
    {
        final IDnowActivity activity = (IDnowActivity) getActivity();

        // The button is disabled before the state starts so that a second tap cannot start the
        // bank transfer twice.
        if (v.getId() == R.id.button_continue)
        {
            continueButton.setEnabled(false);
            InsightsTracker.recordEvent2("Bank transfer landing button");
            activity.startSessionState(SessionState.BANKTRANSFER_START);
        }
        else if (v.getId() == R.id.idnow_close_button)
        {
            // Close passes DEFAULT_FLAG (0) as the target screen id.
            activity.routeToScreen(activity, DEFAULT_FLAG);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.idnow_fragment_qes_bank_start, container, false);

        animationView = rootView.findViewById(R.id.animation_instruction);
        headerText = rootView.findViewById(R.id.instruction_title);
        IDnowCommonUtils.applyTypeface(getContext(), headerText, "medium");
        messageText = rootView.findViewById(R.id.instruction_message);
        IDnowCommonUtils.applyTypeface(getContext(), messageText, "regular");

        // The fragment itself handles clicks for both buttons, and onClick tells them apart by
        // view id.
        continueButton = (IDnowPrimaryButton) rootView.findViewById(R.id.button_continue);
        continueButton.setOnClickListener(this);

        LottieAnimationView closeButton = rootView.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        // Tints the close animation's "disabledState" layer with the theme's grey button color.
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        closeButton.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timed event started in onActivityCreated.
        InsightsTracker.endEvent2("TS_Bank transfer landing screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the screen while offline leaves continue
        // disabled until the connection listener reports a restore.
        if (!IDnowCommonUtils.isNetworkAvailable(getContext())) {
            continueButton.setEnabled(false);
        }
    }
}
