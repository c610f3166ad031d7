/*
 * Shows a full-screen feedback message. onCreateView binds and styles the views; then
 * onActivityCreated, which runs after it, reads the message key, the optional title key, the
 * display duration and the optional session state from the arguments and arranges the layout.
 * After the given duration it posts ActivityResumeRunnable with this fragment. It also times the
 * screen with an analytics event that starts when the screen is shown and ends in onDestroyView.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

public class UserFeedbackFragment extends Fragment {

    public static boolean isShown = false;
    public String title;
    public TextView titleView;
    public TextView messageView;
    public String message;
    public int duration;
    public SessionState sessionState;

    public ConstraintLayout rootLayout;
    public  ConstraintLayout contentLayout;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // args__ User feedback message needs to be displayed
        message = getArguments().getString("message_key");
        // args__ Duration for which the user feedback screen is shown
        duration = getArguments().getInt("duration");
        // args__ Optional title for user feedback
        title = getArguments().getString("title_key");
        // Optional; null leaves the default vertical position.
        sessionState = (SessionState) getArguments().getSerializable("session_state");

        ConstraintSet constraintSet = new ConstraintSet();
        // For the look-left and look-right image verification states, the content sits lower, at
        // vertical bias 0.6 in the root layout.
        if(sessionState != null &&
                (sessionState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION || sessionState == SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION )){
            constraintSet.clone(rootLayout);
            constraintSet.setVerticalBias(R.id.user_feedback_content_layout, 0.6f);
            constraintSet.applyTo(rootLayout);
        }

        // message is a key, not display text: it is looked up in LocalizedStrings, and the
        // looked-up text is also what gets logged below.
        String translMessage = LocalizedStrings.getString(message);
        // Without a title, the message alone is shown in the title view with regular weight
        // instead of bold. The message view is hidden, and the title's top and bottom are tied to
        // the content layout so it sits between both edges.
        if (TextUtils.isEmpty(title)) {
            titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
            IDnowCommonUtils.applyTypeface(getContext(), titleView, "regular");
            titleView.setText(translMessage);
            messageView.setVisibility(View.GONE);
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(contentLayout);
            constraints.connect(R.id.user_feedback_title, ConstraintSet.TOP, R.id.user_feedback_content_layout, ConstraintSet.TOP);
            constraints.connect(R.id.user_feedback_title, ConstraintSet.BOTTOM, R.id.user_feedback_content_layout, ConstraintSet.BOTTOM);
            constraints.applyTo(contentLayout);

        } else {
            titleView.setText(LocalizedStrings.getString(title));
            messageView.setText(translMessage);

            // Cloning rootLayout again picks up its current constraints, including any bias
            // applied above.
            constraintSet.clone(rootLayout);
            int topViewId = R.id.user_feedback_content_layout;
            // The content height becomes a share of the root: 20% by default and 25% for aspect
            // ratios from 1.6 up to but not including 1.8, so 1.78 gives 25% and 2.0 gives 20%.
            double screenRatio = IDnowCommonUtils.getScreenAspectRatio(getActivity());
            float bottomViewVerticalPercentage = 0.20f;
            if(screenRatio >= 1.6 && screenRatio < 1.8){
                bottomViewVerticalPercentage = 0.25f;
            }
            constraintSet.constrainPercentHeight(topViewId,bottomViewVerticalPercentage);
            constraintSet.applyTo(rootLayout);
        }
        InsightsTracker.recordEventWithMessage("UserFeedback*",translMessage);

        // Posts ActivityResumeRunnable on the message view to run after duration milliseconds,
        // whether or not a title was given.
        messageView.postDelayed(new ActivityResumeRunnable(this),duration);

        InsightsTracker.recordEvent2("User_Feedback screen shown");
        // Starts the timed event that onDestroyView ends, so it measures how long the screen stays
        // up.
        InsightsTracker.startEvent2("TS_User feedback");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_fragment_user_feedback, container, false);
        // Views are bound here because onActivityCreated, which uses them, runs only after this
        // method returns.
        titleView = view.findViewById(R.id.user_feedback_title);
        messageView = view.findViewById(R.id.user_feedback_message);

        titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

        IDnowCommonUtils.applyTypeface(getContext(), titleView, "bold");
        IDnowCommonUtils.applyTypeface(getContext(), messageView, "regular");

        rootLayout = view.findViewById(R.id.user_feedback_root_layout);
        contentLayout = view.findViewById(R.id.user_feedback_content_layout);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InsightsTracker.endEvent2("TS_User feedback");
    }
}
