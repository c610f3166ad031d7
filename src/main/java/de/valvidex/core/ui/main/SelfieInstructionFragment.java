/*
 * Shows the instruction screen before the selfie liveness check and starts that check from its
 * continue button. showInstruction puts a type and a SessionState into the arguments and navigates
 * to this fragment. onCreateView sizes the instruction animation around the overlay's face oval.
 * onViewCreated reads the arguments, fills the texts for two session states and installs a
 * connection listener on the host activity that toggles the button. onDestroyView removes that
 * listener only if the activity still holds it.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowFaceTecOverlay;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * Fragment showing the FaceTec selfie instruction screen.
 * To show the instruction screen use `SelfieInstructionFragment.showInstruction()`
 */
public class SelfieInstructionFragment extends Fragment implements View.OnClickListener {

    /**
     * Only this type gets instruction texts from onViewCreated and starts the verification when
     * continue is tapped.
     */
    public static final int defaultType = 0;

    public ConstraintLayout rootLayout;
    public TextView instructionMessage;
    public IDnowPrimaryButton primaryButton;
    public LottieAnimationView animationView;
    public IDnowFaceTecOverlay faceTecOverlay;
    public LottieAnimationView loadingAnimation;
    public TextView instructionPopup;
    public int fragmentType;
    public SessionState sessionState;
    public RectF faceRect;
    public ConstraintLayout.LayoutParams layoutParams;
    /**
     * Holds the listener this fragment installed, so onDestroyView can tell whether the activity's
     * listener is still its own.
     */
    private ConnectionListener hostConnectionListener;

    public static void showInstruction(BaseIDnowActivity activity, int type, SessionState sessionState) {
        Bundle arguments = new Bundle();
        arguments.putInt("fragment_type", type);
        arguments.putSerializable("session_state", sessionState);
        // onViewCreated reads these arguments back and needs a non-null session_state for the
        // default type.
        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, SelfieInstructionFragment.class, arguments, true, 0, 0);
    }

    @Override
    public void onClick(View v) {
        IDnowActivity activity = (IDnowActivity) requireActivity();
        if (v.getId() == R.id.button_continue) {
            // Other types ignore the tap. sessionState is the value onViewCreated read from the
            // arguments.
            if (fragmentType == defaultType) {
                InsightsTracker.recordEvent2("Video_selfie_Start button");
                activity.startSelfieVerification(sessionState);
            }
        } else if (v.getId() == R.id.idnow_close_button) {
            InsightsTracker.recordEvent2("Video_selfie_Cancel button");
            activity.routeToScreen(activity, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.idnow_fragment_factec, container, false);
        instructionMessage = root.findViewById(R.id.instruction_message);
        primaryButton = root.findViewById(R.id.button_continue);
        loadingAnimation = root.findViewById(R.id.image_loading);
        instructionPopup = root.findViewById(R.id.instruction_popup);
        rootLayout = root.findViewById(R.id.ft_root_layout);
        LottieAnimationView closeButton = root.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        animationView = root.findViewById(R.id.animation_instruction);
        faceTecOverlay = root.findViewById(R.id.border_overlay);
        // The cast needs the animation view to sit directly in a ConstraintLayout. The same params
        // object is changed and set back below.
        layoutParams = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();

        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The oval is computed from the whole display size in pixels, not from the fragment's own
        // size.
        faceRect = faceTecOverlay.computeOvalRect(size.x, size.y);
        // Place the instruction animation relative to the face oval when it is inset from the top
        if ((int) faceRect.top > 0) {
            // Example: with the oval top at 300 px on a screen where 1 dp is 3 px, the animation
            // starts at 360 px and is 105 px taller than the oval.
            layoutParams.topMargin = (int) faceRect.top + IDnowCommonUtils.dpToPx(requireContext(), 20);
            layoutParams.height = (int) faceRect.height() + IDnowCommonUtils.dpToPx(requireContext(), 35);
            animationView.setLayoutParams(layoutParams);
        }

        // Below a ratio of 1.8, for example 1.78, the instruction block is pushed toward the
        // bottom with a vertical bias of 0.9. A ratio of 2.0 keeps the layout's own bias.
        if (IDnowCommonUtils.getScreenAspectRatio(getActivity()) < 1.8) {
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the current constraints, so applying the set back changes only the
            // bias.
            constraintSet.clone(rootLayout);
            constraintSet.setVerticalBias(R.id.instruction_layout, 0.9f);
            constraintSet.applyTo(rootLayout);
        }

        closeButton.setOnClickListener(SelfieInstructionFragment.this);

        primaryButton.setOnClickListener(SelfieInstructionFragment.this);

        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
        }

        IDnowCommonUtils.applyTypeface(getContext(), instructionMessage, "medium");
        IDnowCommonUtils.applyTypeface(getContext(), instructionPopup, "regular");

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InsightsTracker.endEvent2("TS_Video Selfie instruction screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity host = getActivity();
        // The listener is cleared only when it is still the one installed here, so a listener set
        // later by another screen stays in place.
        if (host instanceof IDnowActivity && ((IDnowActivity) host).connectionListener == hostConnectionListener) {
            ((IDnowActivity) host).connectionListener = null;
        }
        hostConnectionListener = null;
        rootLayout = null;
        faceTecOverlay = null;
        animationView = null;
        loadingAnimation = null;
        instructionPopup = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only disables the button. Enabling is left to onViewCreated's switch and the
        // connection listener.
        if (!IDnowCommonUtils.isNetworkAvailable(getContext())) {
            primaryButton.setEnabled(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, fragmentType stays at the default type and sessionState stays null.
        // The switch below needs a non-null sessionState.
        if (getArguments() != null) {
            this.fragmentType = getArguments().getInt("fragment_type");
            this.sessionState = (SessionState) getArguments().getSerializable("session_state");
        }
        if (this.fragmentType == defaultType) {
            // Both handled states show the same message, button text and animation.
            // FACETEC_LIVENESS starts with the button enabled and SHOW_FACETEC_INSTRUCTION with it
            // disabled. Any other state leaves the views as inflated.
            switch (sessionState) {
                case FACETEC_LIVENESS:
                    instructionMessage.setText(LocalizedStrings.getString("idnow.platform.facetec.instruction.message"));
                    primaryButton.setText(LocalizedStrings.getString("idnow.platform.facetec.instruction.startButton"));
                    LottieAnimations.setAndPlayAnimation(animationView, "animation_selfie.json", R.raw.idnow_animation_selfie_wink);
                    animationView.setVisibility(View.VISIBLE);
                    primaryButton.setEnabled(true);
                    break;
                case SHOW_FACETEC_INSTRUCTION:
                    instructionMessage.setText(LocalizedStrings.getString("idnow.platform.facetec.instruction.message"));
                    primaryButton.setText(LocalizedStrings.getString("idnow.platform.facetec.instruction.startButton"));
                    LottieAnimations.setAndPlayAnimation(animationView, "animation_selfie.json", R.raw.idnow_animation_selfie_wink);
                    animationView.setVisibility(View.VISIBLE);
                    primaryButton.setEnabled(false);
                    break;
                default:
                    break;
            }
        }

        Activity host = requireActivity();
        ((IDnowActivity) host).connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                if (primaryButton != null) {
                    primaryButton.setEnabled(false);
                }
                ((IDnowActivity) host).showMessageDialog(SelfieInstructionFragment.this.getResources().getString(R.string.idnow_platform_error_noConnection));
            }

            @Override
            public void onConnectionRestored() {
                if (primaryButton != null) {
                    primaryButton.setEnabled(true);
                }
            }
        };
        // The value is read back from the activity, so the identity check in onDestroyView
        // compares against exactly this object.
        hostConnectionListener = ((IDnowActivity) host).connectionListener;
        InsightsTracker.recordEvent2("Video_selfie_pre_Instruction screen shown");
        InsightsTracker.startEvent2("TS_Video Selfie instruction screen");
    }

    /**
     * Looks the fragment up by its tag and returns null when no fragment with that tag exists. A
     * fragment found under the tag must be of this class, or the cast throws.
     */
    public static SelfieInstructionFragment findInstance(BaseIDnowActivity activity) {
        return (SelfieInstructionFragment) activity.getSupportFragmentManager().findFragmentByTag("SelfieInstructionFragment");
    }
}
