/*
 * Shows a feedback screen whose title and message arrive as ready-made text, with a fixed
 * front/back alert picture, and offers retry, cancel or close. show packs the texts, a cancel
 * reason and a user-confirmation flag into the fragment arguments. onActivityCreated copies them
 * into fields and fills the views bound in onCreateView. In a user-confirmation step, retry
 * removes this screen and resets the activity's confirmation and OCR state; otherwise it asks the
 * activity to retry. Cancel opens the abort popup with the stored reason, and close routes to
 * screen 0.
 */
package de.valvidex.core.ui.main;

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
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class UserFeedbackWithInstructionFragment extends Fragment {
    public IDnowPrimaryButton cancelButton;
    public LottieAnimationView instructionPhoto;
    public TextView titleView;
    public TextView messageView;
    public TextView retryButton;
    public String title;
    public String message;
    public String cancelReason;
    /**
     * It is boxed but must be non-null by the time retry is tapped, because onRetryClicked unboxes
     * it.
     */
    public Boolean userConfirmation;

    public static void show(
            BaseIDnowActivity activity,
            SessionState sessionState,
            String message, String title,
            String cancelReason,
            Boolean userConfirmation) {
        Bundle args = new Bundle();
        args.putSerializable("session_state", sessionState);
        args.putString("message", message);
        args.putString("title", title);
        args.putString("cancel_reason", cancelReason);
        // putBoolean takes a primitive, so userConfirmation is unboxed here and must not be null.
        args.putBoolean("is_user_confirmation", userConfirmation);
        FragmentNavigator.showFragment(activity,
                                       R.id.activity_idnow_root,
                                       UserFeedbackWithInstructionFragment.class,
                                       args,
                                       true, R.anim.idnow_slide_up, R.anim.idnow_slide_down);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.idnow_user_feedback_with_instruction_image, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the fields stay null, so the title and message views get null text and
        // retry cannot unbox the confirmation flag.
        if (getArguments() != null) {
            this.message = getArguments().getString("message");
            this.title = getArguments().getString("title");
            this.cancelReason = getArguments().getString("cancel_reason");
            this.userConfirmation = getArguments().getBoolean("is_user_confirmation");
        }
        titleView.setText(title);
        messageView.setText(message);
        // The button labels are localized, with English fallbacks when a key is missing.
        String cancelText = LocalizedStrings.getStringOrDefault("idnow.platform.cancel.identification", "Cancel Identification");
        cancelButton.setText(cancelText);
        String retryText = LocalizedStrings.getStringOrDefault("idnow.platform.retry", "Retry");
        retryButton.setText(retryText);
        instructionPhoto.setAnimation(R.raw.idnow_static_front_back_id_alert);
        // Records the message text exactly as received, since it is not a localization key here.
        InsightsTracker.recordEventWithMessage("UserFeedback*", message);
        // Tracking
        InsightsTracker.recordEvent2("User_Feedback screen shown");
        // Starts the timed event that onDestroyView ends; the two must stay paired.
        InsightsTracker.startEvent2("TS_User feedback");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tracking
        InsightsTracker.endEvent2("TS_User feedback");
        this.instructionPhoto = null;
        this.cancelButton = null;
        this.titleView = null;
        this.messageView = null;
        this.retryButton = null;
    }

    public final void bindViews(View view) {
        instructionPhoto = view.findViewById(R.id.instruction_photo);
        cancelButton = view.findViewById(R.id.user_feedback_cancel);
        titleView = view.findViewById(R.id.user_feedback_with_instruction_title);
        messageView = view.findViewById(R.id.user_feedback_with_instruction_message);
        retryButton = view.findViewById(R.id.user_feedback_retry);
        // The retry text takes the theme's primary color. The title uses the medium font while the
        // other texts use regular.
        retryButton.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        IDnowCommonUtils.applyTypeface(getContext(), retryButton, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), titleView, "medium");
        IDnowCommonUtils.applyTypeface(getContext(), messageView, "regular");
        LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json",
                                             R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState",
                                          ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        retryButton.setOnClickListener(this::onRetryClicked);
        // Close and cancel share handleClose; the flag picks routing to screen 0 or the abort
        // popup.
        closeButton.setOnClickListener(v -> handleClose(true));
        cancelButton.setOnClickListener(v -> handleClose(false));
    }

    public final void handleClose(boolean closeButtonClicked) {
        BaseIDnowActivity activity = (IDnowActivity) requireActivity();
        if (closeButtonClicked) {
            activity.routeToScreen(activity, 0);
        } else {
            // The abort popup receives the cancel reason passed to show, which may be null.
            AbortPopupFragment.showAbort((BaseIDnowActivity) requireActivity(), cancelReason);
        }
    }

    private void onRetryClicked(View retryButton) {
        final IDnowActivity activity = (IDnowActivity) requireActivity();
        // This path returns from the user-confirmation step without a new capture. It removes this
        // screen, clears the activity's waiting flag, raises the root view's elevation, drops the
        // OCR results, and turns off both processing and capture.
        if (userConfirmation) {
            FragmentNavigator.removeFragmentByClass(
                    activity, UserFeedbackWithInstructionFragment.class);
            activity.awaitingUserConfirmation = false;
            activity.rootView.setElevation(1);
            activity.ocrResults.clear();
            activity.setProcessing(false);
            activity.setCaptureEnabled(false);

            InsightsTracker.recordEvent2("User_Confirmation_Retry button");
        } else {
            // Outside user confirmation, the retry is left entirely to the activity.
            activity.retry();
        }
    }
}
