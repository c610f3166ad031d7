/*
 * Shows the face liveness guidance screen: an oval face animation, left and right arrow
 * animations, a scanning bar and an instruction text box. The session state from the arguments
 * picks what is shown. updateState can be called again later on the same instance, found by tag
 * through findInstance, as the state moves on. For the look-left and look-right states it posts a
 * delayed runnable that shows the message again and sends the state back through the shared
 * getInstance() object. The views are bound in onCreateView, and updateState relies on them
 * already being set.
 */
package de.valvidex.core.ui.main;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.views.IDnowScanningProgressView;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import static de.valvidex.core.ui.ThemeColors.ColorKey.PRIMARY;
import static de.valvidex.core.ui.ThemeColors.ColorKey.PRIMARY_ILLUSTRATIONS;
import static de.valvidex.core.ui.ThemeColors.ColorKey.WHITE;

public class FaceInstructionFragment extends Fragment {

    /**
     * Threshold for the delay: the initial look-left or look-right message is shown at once only
     * when the delay is greater than this.
     */
    public static final int DEFAULT_VALUE = 0;

    public View rootLayout;
    public LottieAnimationView animationImage;
    public LottieAnimationView checkmarkView;
    public TextView instructionText;
    public LottieAnimationView arrowLeft;
    public LottieAnimationView arrowRight;

    public IDnowScanningProgressView scanningBar;
    public LinearLayout textLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments to be present. A missing or null "session_state" only resets the
        // image and the checkmark inside updateState.
        SessionState sessionState = (SessionState) getArguments().getSerializable("session_state");

        // The configured frameRate is used as the postDelayed delay in milliseconds. When it is
        // null the delay is 3000 ms. With a value of 0, no message is shown at once and the
        // runnable is posted with no delay.
        Integer frameRate = AppConfig2.getInstance().frameRate;
        int delay = frameRate == null ? 3000 : frameRate;

        updateState(sessionState, delay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_face_instruction_layout, container, false);
        rootLayout = view.findViewById(R.id.selfie_instructions_layout_root);

        animationImage = view.findViewById(R.id.selfie_instruction_image);
        checkmarkView = view.findViewById(R.id.selfie_instruction_checkmark);
        checkmarkView.setContentDescription(LocalizedStrings.getString("idnow.platform.tick.success"));
        instructionText = view.findViewById(R.id.selfie_instructions_text);

        arrowLeft = view.findViewById(R.id.instruction_arrow_left);
        arrowRight = view.findViewById(R.id.instruction_arrow_right);

        scanningBar = view.findViewById(R.id.scanningbar);
        // The bar uses a resource colour for its background and the theme's white for its thumb.
        scanningBar.setBackgroundColor(getResources().getColor(R.color.idnow_progress_end_color));
        scanningBar.setThumbBackgroundColor(ThemeColors.getColor(WHITE));
        textLayout = view.findViewById(R.id.selfie_instructions_text_layout);

        // Both arrow animations are tinted with the primary illustrations theme colour. They start
        // hidden or shown depending on the state passed to updateState.
        LottieAnimations.applyTintedAnimation(arrowLeft, "animation_liveness_arrow_left.json", R.drawable.idnow_ic_arrow_face_left, ThemeColors.getColor(PRIMARY_ILLUSTRATIONS));
        LottieAnimations.applyTintedAnimation(arrowRight, "animation_liveness_arrow_right.json", R.drawable.idnow_ic_arrow_face_right, ThemeColors.getColor(PRIMARY_ILLUSTRATIONS));

        IDnowCommonUtils.applyTypeface(getContext(), instructionText, "regular");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity hostActivity = getActivity();
        // Clears the host's faceInstructionShown flag, but only when the host is that activity
        // type.
        if (hostActivity instanceof IDnowActivity) {
            ((IDnowActivity) hostActivity).faceInstructionShown.set(false);
        }
        // Removing the animator's listeners means its callbacks no longer run once this view has
        // been destroyed.
        ObjectAnimator animator = scanningBar.animator;
        if (animator != null) {
            animator.removeAllListeners();
        }
    }

    @Nullable
    public static FaceInstructionFragment findInstance(BaseIDnowActivity activity) {
        // Returns null when no fragment with this tag is added. The cast assumes the tag is only
        // ever used for this class.
        return (FaceInstructionFragment) activity.getSupportFragmentManager().findFragmentByTag("FaceInstructionFragment");
    }

    public void updateState(SessionState state, int delay) {
        // Every call first resets the face image and hides the checkmark, even for a null state or
        // an unhandled one.
        animationImage.setAnimation(R.raw.idnow_static_ic_face_check_oval);
        checkmarkView.setVisibility(View.INVISIBLE);

        if (state == null) {
            return;
        }

        switch (state) {
            // Frontal state: both arrows are hidden and the text is shown at once. SRC_IN keeps
            // the background drawable's shape but replaces its colour with the primary colour.
            case FACE_FRONTAL_IMAGE_VERIFICATION:
                arrowLeft.setVisibility(View.INVISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                instructionText.setText(LocalizedStrings.getString("idnow.platform.facecomparison.v2.initial"));
                textLayout.getBackground().setColorFilter(ThemeColors.getColor(PRIMARY), PorterDuff.Mode.SRC_IN);
                instructionText.setTextColor(ThemeColors.getColor(WHITE));
                break;
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
                // Scanning bar and left arrow are shown. The state is reported only when the
                // delayed runnable runs, not at this point.
                setScanningVisible(true);
                textLayout.getBackground().setColorFilter(ThemeColors.getColor(PRIMARY), PorterDuff.Mode.SRC_IN);
                instructionText.setTextColor(ThemeColors.getColor(WHITE));
                if(delay > DEFAULT_VALUE){
                    showMessage(LocalizedStrings.getString("idnow.platform.liveness.v3.left.message.initial"));
                }
                // The fragment can be detached or lose its view before the delay ends, so both are
                // checked again before the message is shown and the state is sent. With a positive
                // delay the same text is set twice.
                instructionText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity hostActivity = getActivity();
                        if (hostActivity == null) {
                            return;
                        }

                        if (getView() != null) {
                            String message = LocalizedStrings.getString("idnow.platform.liveness.v3.left.message.initial");
                            showMessage(message);
                            IDnowOrchestrator.getInstance().sendSessionStateData(new SessionStateData<>(state, null));
                        }
                    }
                }, delay);

                break;
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
                // Mirrors the look-left branch, with the right arrow shown and the right-hand
                // message.
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.INVISIBLE);
                setScanningVisible(true);
                instructionText.setTextColor(ThemeColors.getColor(WHITE));
                textLayout.getBackground().setColorFilter(ThemeColors.getColor(PRIMARY), PorterDuff.Mode.SRC_IN);
                instructionText.setTextColor(ThemeColors.getColor(WHITE));
                if(delay > DEFAULT_VALUE){
                    showMessage(LocalizedStrings.getString("idnow.platform.liveness.v3.right.message.initial"));
                }
                instructionText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity hostActivity = getActivity();
                        if (hostActivity == null) {
                            return;
                        }

                        if (getView() != null) {
                            String message = LocalizedStrings.getString("idnow.platform.liveness.v3.right.message.initial");
                            showMessage(message);
                            IDnowOrchestrator.getInstance().sendSessionStateData(new SessionStateData<>(state, null));
                        }
                    }
                }, delay);
                break;
            // Any other state keeps only the reset done at the top of this method.
            default:
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public final void setScanningVisible(boolean visible) {
        if (visible) {
            scanningBar.setVisibility(View.VISIBLE);
        } else {
            scanningBar.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the text box visible as well, because the text alone would not show while its
     * container is hidden.
     */
    public final void showMessage(String message) {
        textLayout.setVisibility(View.VISIBLE);
        instructionText.setText(message);
    }
}
