/*
 * Shows the manual selfie flow and the head-turn liveness steps in one fragment, choosing its
 * screen from the "fragment_type" and "session_state" arguments that launch stores. onCreateView
 * binds the views and sizes the instruction animation, eye-focus dot and success oval from the
 * selfie overlay's oval. onActivityCreated reads the arguments, lets updateViews set up the chosen
 * screen and installs a connection listener on the host activity. onClick starts the session
 * state, sends the preview confirmation, triggers the camera, relaunches the capture screen or
 * routes the activity to screen 0. The static showStopSignLeft and showStopSignRight place and
 * play the stop sign beside the arrow.
 */
package de.valvidex.core.ui.main;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CameraSession;
import de.valvidex.core.capture.CaptureSession;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.BooleanStateData;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowLottieImageButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowSelfieOverlay;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * Fragment for the manual selfie and head-turn liveness screens. The "fragment_type" and
 * "session_state" arguments choose which views show; launch builds those arguments, and
 * findFragment looks the fragment up under the tag "ManualSelfieFragment".
 */
public class ManualSelfieFragment extends Fragment implements View.OnClickListener {
    public static String TAG = "ManualSelfieFragment";
    /**
     * Host activity cast in onActivityCreated, where its connectionListener is replaced by one
     * bound to this fragment.
     */
    public IDnowActivity idnowActivity;
    public IDnowSelfieOverlay selfieOverlay;
    public IDnowPrimaryButton primaryButton;
    public TextView instructionTitle;
    public TextView instructionMessage;
    public IDnowLottieImageButton captureButton;
    public IDnowGhostButton redoButton;
    /**
     * Read from the "fragment_type" argument in onActivityCreated; updateViews and onClick branch
     * on it, and a value outside 0 to 4 leaves the views as onCreateView set them.
     */
    public int fragmentType;
    public LottieAnimationView instructionAnimation;
    /**
     * Read from "session_state". It picks the instruction variant for type 0, the success text for
     * type 3 and the turn direction for type 4, is sent with the preview confirmation and is
     * passed on when redo relaunches the fragment.
     */
    public SessionState sessionState;
    public ImageView previewImage;
    public ConstraintLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public ConstraintLayout instructionControllerLayout;
    public LottieAnimationView successAnimation;
    public TextView successText;
    public FrameLayout faceSuccessLayout;
    public LottieAnimationView faceOvalSuccess;
    public LottieAnimationView eyeFocusDot;
    public LottieAnimationView arrowAnimation;
    public LottieAnimationView stopSignal;
    public TextView stopText;
    public FrameLayout stopLayout;
    public ConstraintLayout instructionLayout;
    public TextView instructionPopup;
    /**
     * Oval in pixels that the selfie overlay computes for the display size; its top and width
     * anchor the instruction animation, eye-focus dot and success oval.
     */
    public RectF ovalRect;
    /**
     * Kept so that updateViews can change the instruction animation's top margin and width again
     * on the type-0 instruction screens.
     */
    public ConstraintLayout.LayoutParams instructionLayoutParams;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = layoutInflater.inflate(R.layout.idnow_fragment_manual_selfie, viewGroup, false);
        this.instructionControllerLayout = (ConstraintLayout) root.findViewById(R.id.instruction_controller_layout);
        this.instructionTitle = (TextView) root.findViewById(R.id.instruction_title);
        this.instructionMessage = (TextView) root.findViewById(R.id.instruction_message);
        IDnowCommonUtils.applyTypeface(getContext(), this.instructionTitle, "bold");
        this.captureButton = (IDnowLottieImageButton) root.findViewById(R.id.manual_capture);
        this.primaryButton = (IDnowPrimaryButton) root.findViewById(R.id.button_continue);
        this.redoButton = (IDnowGhostButton) root.findViewById(R.id.button_redo);
        this.previewImage = (ImageView) root.findViewById(R.id.preview_image);
        this.loadingLayout = (ConstraintLayout) root.findViewById(R.id.idnow_loading_layout);
        this.loadingAnimation = (LottieAnimationView) root.findViewById(R.id.image_loading);
        this.captureButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.capture"));
        this.eyeFocusDot = (LottieAnimationView) root.findViewById(R.id.eye_focus_dot);
        this.arrowAnimation = (LottieAnimationView) root.findViewById(R.id.arrow);
        this.stopLayout = (FrameLayout) root.findViewById(R.id.stop_layout);
        this.stopSignal = (LottieAnimationView) root.findViewById(R.id.stop_signal);
        this.stopText = (TextView) root.findViewById(R.id.stop_text);
        this.instructionPopup = (TextView) root.findViewById(R.id.instruction_popup);
        this.stopText.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.stop", "STOP"));
        LottieAnimationView closeButton = (LottieAnimationView) root.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        this.instructionLayout = (ConstraintLayout) root.findViewById(R.id.instruction_layout);
        this.instructionAnimation = (LottieAnimationView) root.findViewById(R.id.animation_instruction);
        this.selfieOverlay = (IDnowSelfieOverlay) root.findViewById(R.id.border_overlay);
        this.successAnimation = (LottieAnimationView) root.findViewById(R.id.idnow_checkmark);
        this.successAnimation.setContentDescription(LocalizedStrings.getString("idnow.platform.tick.success"));
        this.successText = (TextView) root.findViewById(R.id.idnow_success_text);
        IDnowCommonUtils.applyTypeface(getContext(), this.successText, "bold");
        this.faceSuccessLayout = (FrameLayout) root.findViewById(R.id.face_success_layout);
        // These params objects are changed in place below and then passed back through
        // setLayoutParams so the views lay out again with the new values.
        this.instructionLayoutParams = (ConstraintLayout.LayoutParams) this.instructionAnimation.getLayoutParams();
        this.faceOvalSuccess = (LottieAnimationView) root.findViewById(R.id.face_oval_success);
        FrameLayout.LayoutParams ovalSuccessParams = (FrameLayout.LayoutParams) this.faceOvalSuccess.getLayoutParams();
        ConstraintLayout.LayoutParams dotParams = (ConstraintLayout.LayoutParams) this.eyeFocusDot.getLayoutParams();
        // getActivity() must be non-null here; the display size in pixels is the input to
        // computeOvalRect, and the resulting ovalRect is reused later by updateViews.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        this.ovalRect = this.selfieOverlay.computeOvalRect((float) point.x, (float) point.y);
        int ovalTop = (int) this.ovalRect.top;
        int width = (int) this.ovalRect.width();
        // Margins and widths are only adjusted when the oval starts below the top edge; otherwise
        // the positions from the layout file stay.
        if (ovalTop > 0) {
            // Example: with ovalTop 400 px, oval width 600 px and dpToPx turning 8, 35, 40, 22 and
            // 5 dp into 24, 105, 120, 66 and 15 px, the animation gets topMargin 376 and width
            // 705, the dot topMargin 280, and the success oval width 666 and topMargin 385.
            this.instructionLayoutParams.topMargin = ovalTop - IDnowCommonUtils.dpToPx(getContext(), 8);
            this.instructionLayoutParams.width = width + IDnowCommonUtils.dpToPx(getContext(), 35);
            this.instructionAnimation.setLayoutParams(this.instructionLayoutParams);
            dotParams.topMargin = ovalTop - IDnowCommonUtils.dpToPx(getContext(), 40);
            this.eyeFocusDot.setLayoutParams(dotParams);
            ovalSuccessParams.width = width + IDnowCommonUtils.dpToPx(getContext(), 22);
            ovalSuccessParams.topMargin = ovalTop - IDnowCommonUtils.dpToPx(getContext(), 5);
            this.faceOvalSuccess.setLayoutParams(ovalSuccessParams);
        }
        LottieAnimations.playAnimationWithFallback(this.eyeFocusDot, "animation_liveness_dot.json", "eyes_focus_dot.json", R.raw.idnow_liveness_dot);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Capture, close, continue and redo clicks go through onClick, which dispatches on the
        // view id.
        this.captureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        this.primaryButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        // The loading overlay starts hidden; showLoading reveals it on capture or preview
        // confirmation, and the success screen hides it again.
        hideLoading();
        IDnowCommonUtils.applyTypeface(getContext(), this.instructionMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), this.instructionPopup, "regular");
        return root;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getArguments() must be non-null here, and launch always sets both keys; a missing
        // "fragment_type" reads as 0, the instruction screen.
        this.fragmentType = getArguments().getInt("fragment_type");
        // getSerializable returns null for a missing key. A null state makes the enum switches in
        // updateViews throw NullPointerException for types 0 and 4.
        this.sessionState = (SessionState) getArguments().getSerializable("session_state");
        // The cast throws ClassCastException if the host is not an IDnowActivity.
        IDnowActivity iDnowActivity = (IDnowActivity) getActivity();
        this.idnowActivity = iDnowActivity;
        // updateViews needs both arguments read first, and relies on onCreateView having bound the
        // views and computed ovalRect.
        updateViews();
        // Assigning the field replaces any listener the activity held before; this anonymous class
        // keeps a reference to this fragment.
        this.idnowActivity.connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                // The callback may arrive after the view is destroyed while the button fields
                // still hold the old views, so nothing is touched without a live view.
                if (ManualSelfieFragment.this.getView() != null) {
                    ManualSelfieFragment.this.primaryButton.setEnabled(false);
                    ManualSelfieFragment.this.captureButton.disable();
                    ManualSelfieFragment.this.redoButton.setEnabled(false);
                }
            }

            @Override
            public void onConnectionRestored() {
                // Re-enabling is posted through the continue button with a 1000 ms delay. The
                // Runnable checks the view again because the fragment may have lost it in the
                // meantime.
                ManualSelfieFragment.this.primaryButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ManualSelfieFragment.this.getView() != null && ManualSelfieFragment.this.primaryButton != null) {
                            ManualSelfieFragment.this.primaryButton.setEnabled(true);
                            ManualSelfieFragment.this.captureButton.enable();
                            ManualSelfieFragment.this.redoButton.setEnabled(true);
                        }
                    }
                }, 1000);
            }
        };
    }

    // Fragment types: 0 instruction, 1 capture, 2 preview, 3 success, 4 liveness head turn
    public final void updateViews() {
        int type = this.fragmentType;
        if (type != 0) {
            if (type == 1) {
                this.instructionTitle.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.capture.title"));
                this.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.capture.message"));
                // Visibility 4 is INVISIBLE, so the continue button keeps its space in the layout,
                // while 8 (GONE) removes the redo button and 0 (VISIBLE) shows the capture button.
                this.primaryButton.setVisibility(4);
                this.redoButton.setVisibility(8);
                this.captureButton.setVisibility(0);
                this.captureButton.enable();
                this.instructionAnimation.setVisibility(8);
                this.previewImage.setVisibility(8);
                // The capture animation is loaded into the button without being started.
                LottieAnimations.setAnimationNoPlay(this.captureButton, "animation_capture.json", R.raw.idnow_camera_capture);
            } else if (type == 2) {
                // FIT_XY stretches the decoded preview to the ImageView bounds, ignoring its
                // aspect ratio.
                this.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                this.instructionTitle.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.preview.title"));
                this.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.preview.message"));
                this.primaryButton.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.preview.yesButton"));
                this.redoButton.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.preview.redoButton"));
                this.primaryButton.setVisibility(0);
                this.redoButton.setVisibility(0);
                this.captureButton.setVisibility(8);
                this.instructionAnimation.setVisibility(8);
                this.previewImage.setVisibility(0);
                // The preview comes from the selfie frame held by the CaptureSessionData
                // singleton, which must be non-null here.
                Frame frame = CaptureSessionData.getInstance().selfieFrame;
                ImageProcessor imageProcessor = new ImageProcessor(requireContext());
                // The raw frame data, with its width and height, is converted and JPEG-encoded at
                // quality 100 on the calling thread. Only the decoding into the ImageView is
                // handed to ImageDecodeTask, with the bytes as its single parameter.
                byte[] imageBytes = imageProcessor.encodeJpeg(imageProcessor.createImageData(frame.data, frame.width, frame.height), 100);
                LottieAnimations.ImageDecodeTask imageDecodeTask = new LottieAnimations.ImageDecodeTask(this.previewImage);
                byte[][] images = new byte[1][];
                images[0] = imageBytes;
                imageDecodeTask.execute(images);
            } else if (type == 3) {
                // Success screen: the loading overlay shown by the preview confirmation is hidden
                // and the instruction controls are removed in favour of the checkmark and oval.
                hideLoading();
                this.instructionControllerLayout.setVisibility(8);
                this.successAnimation.setVisibility(0);
                LottieAnimations.setAndPlayAnimation(this.successAnimation, "animation_checkmark.json", R.raw.idnow_animation_checkmark);
                this.successText.setVisibility(0);
                this.faceSuccessLayout.setVisibility(0);
                // FACE_COMPARISON gets the selfie success text; every other state, including null,
                // gets the liveness text with "Success!" as its fallback.
                if (this.sessionState == SessionState.FACE_COMPARISON) {
                    this.successText.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.success.message"));
                } else {
                    this.successText.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.success.message", "Success!"));
                }
            } else if (type == 4) {
                // Head-turn screen: the title, instruction animation and buttons are hidden, and
                // the dot, popup and arrow are shown, with the popup starting on the eye-focus
                // text.
                this.instructionTitle.setVisibility(8);
                this.instructionAnimation.setVisibility(8);
                this.primaryButton.setVisibility(4);
                this.redoButton.setVisibility(8);
                this.eyeFocusDot.setVisibility(0);
                this.instructionPopup.setVisibility(0);
                this.instructionPopup.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.popup.eyes.focus.message", "keep both eyes on blue dot"));
                this.arrowAnimation.setVisibility(0);
                // clone copies the layout's current constraints, so only the bottom side (4) of
                // instruction_message changes, now tied to the bottom of instruction_layout.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this.instructionLayout);
                constraintSet.connect(R.id.instruction_message, 4, R.id.instruction_layout, 4);
                constraintSet.applyTo(this.instructionLayout);
                switch (this.sessionState) {
                    case FACE_LOOKLEFT_IMAGE_VERIFICATION:
                        this.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.left.message"));
                        // After 3000 ms a DisplayMessageRunnable built with the turn-left popup
                        // text runs on the popup view's queue.
                        this.instructionPopup.postDelayed(new DisplayMessageRunnable(this, LocalizedStrings.getString("idnow.platform.liveness.v4.popup.face.left.message", "Turn head left and stop")), 3000);
                        LottieAnimations.setAndPlayAnimation(this.arrowAnimation, "animation_arrow_left.json", R.raw.idnow_left_arrow);
                        break;
                    case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
                        this.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.right.message"));
                        this.instructionPopup.postDelayed(new DisplayMessageRunnable(this, LocalizedStrings.getString("idnow.platform.liveness.v4.popup.face.right.message", "Turn head right and stop")), 3000);
                        LottieAnimations.setAndPlayAnimation(this.arrowAnimation, "animation_arrow_right.json", R.raw.idnow_right_arrow);
                        break;
                    // Any other state keeps only the shared head-turn changes above, with no
                    // message, arrow animation or delayed popup.
                    default:
                        break;
                }
            }
        } else {
            // Type 0 picks its instruction screen from the session state, which must be non-null
            // for this switch.
            switch (this.sessionState) {
                case SHOW_FACE_COMPARISON_INSTRUCTION:
                    // The margin is the oval top itself and the width is the oval width plus 20
                    // dp, replacing the values from onCreateView; with top 400 px, width 600 px
                    // and 20 dp as 60 px, this gives topMargin 400 and width 660.
                    this.instructionLayoutParams.topMargin = (int) this.ovalRect.top;
                    this.instructionLayoutParams.width = (int) (this.ovalRect.width() + IDnowCommonUtils.dpToPx(getContext(), 20));
                    this.instructionAnimation.setLayoutParams(this.instructionLayoutParams);
                    this.instructionTitle.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.instruction.title"));
                    this.instructionMessage.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.instruction.message"));
                    this.primaryButton.setText(LocalizedStrings.getString("idnow.platform.selfie.manual.instruction.okButton"));
                    this.redoButton.setVisibility(8);
                    this.captureButton.setVisibility(8);
                    LottieAnimations.setAndPlayAnimation(this.instructionAnimation, "animation_selfie.json", R.raw.idnow_animation_selfie_wink);
                    this.instructionAnimation.setVisibility(0);
                    this.previewImage.setVisibility(8);
                    break;
                case SHOW_LIVENESS_INSTRUCTION:
                    // The liveness instruction uses top minus 8 dp and width plus 40 dp, applied
                    // even when the oval top is 0 or less; with top 400, width 600 and 3 px per
                    // dp, this gives 376 and 720.
                    this.instructionLayoutParams.topMargin = (int) (this.ovalRect.top - IDnowCommonUtils.dpToPx(getContext(), 8));
                    this.instructionLayoutParams.width = (int) (this.ovalRect.width() + IDnowCommonUtils.dpToPx(getContext(), 40));
                    this.instructionAnimation.setLayoutParams(this.instructionLayoutParams);
                    LottieAnimations.setAndPlayAnimation(this.instructionAnimation, "animation_liveness_instruction.json", R.raw.idnow_head_turn);
                    this.instructionTitle.setVisibility(8);
                    this.primaryButton.setText(LocalizedStrings.getString("idnow.platform.liveness.v4.instruction.button"));
                    this.redoButton.setVisibility(8);
                    this.captureButton.setVisibility(8);
                    this.eyeFocusDot.setVisibility(0);
                    // A repeat count of -1 loops the animation without end.
                    this.instructionAnimation.setRepeatCount(-1);
                    this.instructionAnimation.setVisibility(0);
                    this.previewImage.setVisibility(8);
                    // The ArrowAnimationListener receives each frame update of this looping
                    // animation.
                    this.instructionAnimation.addAnimatorUpdateListener(new ArrowAnimationListener(this));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id; ids not listed below are ignored.
        IDnowActivity iDnowActivity = (IDnowActivity) getActivity();
        if (view.getId() == R.id.button_continue) {
            int type = this.fragmentType;
            // On the instruction screen, continue removes this fragment and then starts the
            // session state it was explaining. On types other than 0 and 2, continue does nothing.
            if (type == 0) {
                FragmentNavigator.removeFragmentByClass(iDnowActivity, ManualSelfieFragment.class);
                iDnowActivity.startSessionState(this.sessionState);
            } else if (type == 2) {
                // Preview confirmation shows the loading overlay and sends the state with true to
                // the orchestrator; the overlay stays until something such as the success screen
                // hides it.
                showLoading();
                IDnowOrchestrator.getInstance().sendSessionStateData(new BooleanStateData(this.sessionState, true));
            }
        } else if (view.getId() == R.id.manual_capture) {
            // The loading overlay is shown and the capture button is disabled before the picture
            // is requested.
            showLoading();
            this.captureButton.disable();
            CaptureSession captureSession = iDnowActivity.captureSession;
            // The capture session is given the activity's current state before takePicture, so it
            // holds the state in effect at the tap.
            captureSession.sessionState = iDnowActivity.currentState;
            CameraSession cameraSession = captureSession.camera;
            // With no camera session, no picture is requested, and the loading overlay and
            // disabled capture button stay as set above.
            if (cameraSession != null) {
                cameraSession.takePicture();
            }
        } else if (view.getId() == R.id.button_redo) {
            // Redo relaunches the fragment as type 1 with the same session state, showing the
            // capture screen again.
            launch((BaseIDnowActivity) getActivity(), 1, this.sessionState);
        } else if (view.getId() == R.id.idnow_close_button) {
            // Close makes the same routeToScreen call with screen 0 as CloseClickListener.
            iDnowActivity.routeToScreen(iDnowActivity, 0);
        }
    }

    public static void launch(BaseIDnowActivity baseIDnowActivity, int type, SessionState sessionState) {
        // These keys must match the ones read in onActivityCreated; the state is stored as a
        // Serializable and cast back there.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        bundle.putSerializable("session_state", sessionState);
        // The fragment is added to the activity root. It is assumed to be registered under the
        // "ManualSelfieFragment" tag that findFragment uses.
        FragmentNavigator.showFragment(baseIDnowActivity, R.id.activity_idnow_root, ManualSelfieFragment.class, bundle, true, 0, 0);
    }

    /**
     * Returns null when no fragment with this tag is in the activity's support fragment manager;
     * otherwise the cast assumes the tagged fragment is a ManualSelfieFragment.
     */
    public static ManualSelfieFragment findFragment(BaseIDnowActivity baseIDnowActivity) {
        return (ManualSelfieFragment) baseIDnowActivity.getSupportFragmentManager().findFragmentByTag("ManualSelfieFragment");
    }

    /**
     * Each call sets and plays the loading animation again, while hideLoading only hides the
     * layout and leaves the animation as it is.
     */
    public final void showLoading() {
        this.loadingLayout.setVisibility(0);
        LottieAnimations.setAndPlayAnimation(this.loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
    }

    /**
     * Static and given the fragment as a parameter, such as one returned by findFragment;
     * onCreateView must have run, since stopLayout and instructionLayout are read.
     */
    public static void showStopSignLeft(ManualSelfieFragment fragment) {
        // Acts only while the stop layout is not VISIBLE, so repeated calls neither re-constrain
        // it nor restart the stop animation; nothing in this fragment hides it again.
        if (fragment.stopLayout.getVisibility() != 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(fragment.instructionLayout);
            // The START side (6) of stop_layout is tied to the arrow's END side (7) with a 20 dp
            // margin, and bias 0 pulls it toward the start.
            constraintSet.connect(R.id.stop_layout, 6, R.id.arrow, 7, IDnowCommonUtils.dpToPx(fragment.getContext(), 20));
            constraintSet.setHorizontalBias(R.id.stop_layout, 0.0f);
            constraintSet.applyTo(fragment.instructionLayout);
            fragment.stopLayout.setVisibility(0);
            LottieAnimations.playAnimationWithFallback(fragment.stopSignal, "animation_stop_sign.json", "stop_signal.json", R.raw.idnow_stop_sign);
        }
    }

    public static void showStopSignRight(ManualSelfieFragment fragment) {
        if (fragment.stopLayout.getVisibility() != 0) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(fragment.instructionLayout);
            // The END side (7) of stop_layout is tied to the arrow's START side (6) with a 20 dp
            // margin, and bias 1 pushes it toward the end.
            constraintSet.connect(R.id.stop_layout, 7, R.id.arrow, 6, IDnowCommonUtils.dpToPx(fragment.getContext(), 20));
            constraintSet.setHorizontalBias(R.id.stop_layout, 1.0f);
            constraintSet.applyTo(fragment.instructionLayout);
            fragment.stopLayout.setVisibility(0);
            LottieAnimations.playAnimationWithFallback(fragment.stopSignal, "animation_stop_sign.json", "stop_signal.json", R.raw.idnow_stop_sign);
        }
    }

    /**
     * GONE removes the overlay from layout without stopping its animation.
     */
    public void hideLoading() {
        this.loadingLayout.setVisibility(8);
    }
}
