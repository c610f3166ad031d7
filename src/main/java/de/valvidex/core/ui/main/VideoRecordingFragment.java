/*
 * One screen covers three screen-recording situations, chosen by the "fragment_type" argument: 0
 * reports a device that fails the camera check, 1 reports a failed recording, and 2 asks the user
 * to allow screen capture. show() packs the type into the arguments and places the fragment in the
 * activity's root container. onCreateView binds the views and click handling, and
 * onActivityCreated then fills the texts for the type. The main button either cancels the
 * identification or launches the system capture prompt, and the close control routes back to
 * screen 0.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class VideoRecordingFragment extends Fragment implements View.OnClickListener {

    /**
     * Type 0 is the device-check failure; types 1 and 2 are written as bare numbers.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Copied from the arguments in onActivityCreated and read by onClick, so it stays 0 until
     * then.
     */
    public int fragmentType;

    public TextView titleView;
    public TextView messageView;
    public IDnowPrimaryButton continueButton;
    public LottieAnimationView closeAnimation;

    /**
     * The arguments always carry "fragment_type", which onActivityCreated reads without a null
     * check.
     */
    public static void show(BaseIDnowActivity activity, int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("fragment_type", type);

        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, VideoRecordingFragment.class,
                arguments, true, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the arguments set by show(), so a fragment created without them fails here. This
        // runs after onCreateView, so the view fields are already bound.
        fragmentType = getArguments().getInt("fragment_type");

        // Types 0 and 1 hide the close control, leaving the main button as the way out, while type
        // 2 keeps it; any other value sets no texts.
        switch (fragmentType) {
            case DEFAULT_TYPE:
                titleView.setText(LocalizedStrings.getString("idnow.platform.recording.deviceCheck.title", "Sorry"));
                messageView.setText(LocalizedStrings.getString("idnow.platform.recording.deviceCheck.message", "Your device does not meet minimum requirements for camera resolution to comply with local regulations for remote identification. Please try again with a different device."));
                continueButton.setText(LocalizedStrings.getString("idnow.platform.label.close"));
                closeAnimation.setVisibility(View.GONE);
                break;
            case 1:
                titleView.setText(LocalizedStrings.getString("idnow.platform.recording.error.title", "Sorry"));
                messageView.setText(LocalizedStrings.getString("idnow.platform.recording.error.message", "We were not able to complete the identification due to not being able to record your screen. Please try again later or with a different device."));
                continueButton.setText(LocalizedStrings.getString("idnow.platform.label.close"));
                closeAnimation.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText(LocalizedStrings.getString("idnow.platform.recording.screenCapturePermission.title",
                        "Recording permission"));
                messageView.setText(LocalizedStrings.getString(
                        "idnow.platform.recording.screenCapturePermission.message",
                        "We will request to record your screen to comply with local regulations. Please allow permission in the next screen to continue your identification. \n\nAll recorded videos are encryped and transferred securely. They are not stored on your device. Recordings will only be viewed by local authorities in case of audits."));
                continueButton.setText(LocalizedStrings.getString("idnow.platform.recording.screenCapturePermission.continueButton",
                        "Continue"));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.idnow_fragment_video_recording, container, false);

        this.titleView = view.findViewById(R.id.title);
        IDnowCommonUtils.applyTypeface(getContext(), this.titleView, "bold");

        this.closeAnimation = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(this.closeAnimation, "animation_close.json", R.raw.idnow_animation_close_button);
        this.closeAnimation.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        // The fragment listens to both the close control and the main button, and onClick tells
        // them apart by view id.
        this.closeAnimation.setOnClickListener(this);

        LottieAnimations.playAnimationWithFallback(view.findViewById(R.id.animation),"animation_video_recording.json", "video_recording.json",
                R.raw.idnow_video_recording);

        this.messageView = view.findViewById(R.id.message);
        this.messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(getContext(), this.messageView, "regular");

        this.continueButton = view.findViewById(R.id.main_btn);
        this.continueButton.setOnClickListener(this);

        return view;
    }

    /**
     * The main-button action depends on the type; the close control routes an IDnowActivity host
     * to screen 0 and does nothing for other hosts.
     */
    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        int id = v.getId();

        if (id == R.id.main_btn) {
            // Unknown types match no case, so the button does nothing.
            switch (fragmentType) {
                case DEFAULT_TYPE:
                case 1:
                    if (activity instanceof IDnowActivity) {
                        // In an IDnowActivity the orchestrator is aborted before the activity
                        // cancels; a privacy activity only cancels, and other hosts do nothing.
                        IDnowOrchestrator.getInstance().abort("");
                        ((IDnowActivity) activity).cancelIdentification("");
                    } else if (activity instanceof IDnowPrivacyActivity) {
                        ((IDnowPrivacyActivity) activity).cancelIdentification("");
                    }
                    break;
                case 2:
                    // Starts the system screen-capture consent prompt from the activity with
                    // request code 102, so the result reaches the activity's onActivityResult
                    // rather than this fragment.
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity
                            .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),
                            102);
                    break;
            }
        } else if (id == R.id.idnow_close_button) {
            if (activity instanceof IDnowActivity) {
                IDnowActivity idnowActivity = (IDnowActivity) activity;
                idnowActivity.routeToScreen(idnowActivity, 0);
            }
        }
    }

}
