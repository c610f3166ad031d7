/*
 * Drives one screen of a document capture flow. It shows an instruction, capturing, verifying or
 * success layout, chosen by a flow-type number and a session state read from the fragment
 * arguments. onCreateView binds the views and reads the auto-retry settings. onViewCreated reads
 * the arguments and calls showStateInstructions, which places the card border and picks the texts
 * and animations; it may also start the flashlight, the progress bar and a repeating popup.
 * Control returns to the hosting activity through continueCapture (a tap or an auto-retry
 * countdown) or proceedAfterDelay (after a success). The card corners computed here are shared
 * with the activity's view helper.
 */
package de.valvidex.core.ui.main;

import android.animation.Animator;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CameraSession;
import de.valvidex.core.capture.CaptureSession;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.ActivityStepRunnable;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.IDnowLNIDcardOverlay;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CountdownListener;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.DefaultCountdownListener;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.core.util.TimerControl;
import de.valvidex.render.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the click listener for both the continue and close buttons, and as the callback for the
 * auto-retry countdown, so one instance owns the whole screen's interaction.
 */
public class DocumentCaptureFragment extends Fragment implements View.OnClickListener, CountdownListener.TimerCallback {

    /**
     * Copied from the compact-layout setting in onViewCreated. It selects the manual instruction
     * texts, and it stops the OCR instruction states from triggering a camera step in
     * continueCapture.
     */
    public boolean manualInstructions;
    public DocumentType docType;

    public LinearLayout llTitleAndTextLayout;
    public FrameLayout animationFrameLayout;
    public TextView tvTitle;
    public TextView tvTextMessage;
    public IDnowPrimaryButton btnContinue;
    /**
     * Read from the "fragment_type" argument. The switch in showStateInstructions handles 3, 10,
     * 11 and 12; any other value shows nothing state-specific. showPopup and onFinish also test
     * it.
     */
    public int verificationFlowType;

    /**
     * Read from the "session_state" argument. It chooses texts and analytics labels, and it is the
     * state handed back to the activity by continueCapture.
     */
    public SessionState currentState;
    public LottieAnimationView imageViewLoading;
    public IDnowLottieFlashLight flashlight;
    public ConstraintLayout root_ln_layout;
    public LottieAnimationView checkMarkLottieAnimation;
    public TextView tv_verify;
    public IDnowLNIDcardOverlay idCardBorderOverlay;
    public LottieAnimationView animationView;
    public TextView tv_instruction_popup;

    public IDnowIDCardBorder idCardBorder;
    public ProgressBar progressBar;
    /**
     * Text for every popup after the first. It is set in the capturing security-feature branch and
     * reused each time showPopup re-arms itself.
     */
    public String popupMessage;

    public Guideline guideLine;

    public Guideline guideLineTextMessage;
    /**
     * Fades from fully opaque to transparent over 2000 ms. It is created in the capturing
     * security-feature branch before showPopup first runs, and replayed on every popup hide.
     */
    public Animation fadeAnimation;
    public boolean autoRetry;
    public int retryDelayTimeMs;
    /**
     * Non-null while an auto-retry countdown is pending. It stays non-null across onPause, so
     * onResume knows a countdown was interrupted. onFinish and the continue tap clear it.
     */
    public TimerControl retryTimer;
    /**
     * Remaining countdown time in ms, updated on each tick. -1 means there is nothing to resume,
     * and onResume only restarts when this is above zero.
     */
    public int lastTimerMillisLeft = -1;
    public final DefaultCountdownListener timerRegistry = new DefaultCountdownListener();

    public AtomicBoolean alreadyAttached = new AtomicBoolean(false);


    public static final String FRAGMENT_TAG = "DocumentCaptureFragment";

    /**
     * Rectangle from the border overlay, in screen pixels. It is null when the overlay view is
     * absent.
     */
    public RectF cardBounds;
    /**
     * 1 selects the "ocr2" strings and animations; any other value uses the "ocr" ones.
     */
    public int ocrVersion;
    /**
     * Card corners last built by updateCardBorder. continueCapture pushes them to the activity
     * again, in case the activity's copy changed since.
     */
    public Corners docCorner;

    /**
     * Returns null when no fragment with FRAGMENT_TAG is attached to the activity. A fragment
     * under that tag must be of this class, or the cast throws.
     */
    public static DocumentCaptureFragment findIn(BaseIDnowActivity activity) {
        return (DocumentCaptureFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }


    /**
     * INVISIBLE keeps the message and button space in the layout, so the checkmark appears without
     * the title shifting. GONE removes the instruction animation entirely.
     */
    public final void showCheckmark() {
        checkMarkLottieAnimation.setVisibility(View.VISIBLE);
        tvTextMessage.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.GONE);
        btnContinue.setVisibility(View.INVISIBLE);
    }

    public final void showBacksideInstruction() {

        // Same split as showFrontsideInstruction: only ocrVersion 1 uses the ocr2 keys.
        if (1 == ocrVersion)
            showInstruction(LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.backside.title"),
                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.backside.message"));
        else
            showInstruction(LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.backside.title"),
                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.backside.message"));

    }

    public final void showFrontsideInstruction() {
        if (1 == ocrVersion)
            showInstruction(LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.frontside.title"),
                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.frontside.message"));
        else
            showInstruction(LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.frontside.title"),
                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.frontside.message"));
    }


    /**
     * Asks the overlay for its rounded rect, sized to the default display, and stores it in
     * cardBounds. When the rect starts below the top edge, it turns the rect into four corners and
     * sends them to the activity and to the drawn border in the normal border colour. If the
     * overlay is null, cardBounds becomes null and nothing else changes.
     */
    public void updateCardBorder() {
        RectF borderSize;
        if (idCardBorderOverlay != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            borderSize = idCardBorderOverlay.computeRoundRect(size.x, size.y);
        } else {
            borderSize = null;
        }
        cardBounds = borderSize;
        if (null != cardBounds) {
            int top = (int) cardBounds.top;
            int left = (int) cardBounds.left;
            int width = (int) cardBounds.width();
            int height = (int) cardBounds.height();
            // A top of 0 or less is skipped. This leaves docCorner and the drawn border at their
            // previous values.
            if (top > 0) {
                // Corners run top-left, top-right, bottom-left, bottom-right. For example, left
                // 40, top 300, width 1000 and height 630 give (40,300), (1040,300), (40,930) and
                // (1040,930). The float bounds are truncated to int first.
                docCorner = new Corners(left, top, left + width, top, left, top + height, left + width, top + height);
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    ((IDnowActivity) activity).viewHelper.corners = docCorner;
                }
                idCardBorder.updateCorners(left, top, left + width, top, left, top + height, left + width, top + height,
                        ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL));
            }
        }
    }

    public void startProgress() {
        // The progress drawable must be a RotateDrawable, or this cast throws; the tint is applied
        // to the drawable it wraps.
        Drawable progressDrawable = ((RotateDrawable) this.progressBar.getProgressDrawable()).getDrawable();

        // Change ProgressBar appearance using a PorterDuff blending mode or a BlendMode
        int idnow_theme_color_primary = ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY);
        // BlendModeColorFilter only exists from API 29, so older devices fall back to the
        // PorterDuff overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            progressDrawable.setColorFilter(new BlendModeColorFilter(idnow_theme_color_primary, BlendMode.SRC_ATOP));
        } else {
            progressDrawable.setColorFilter(idnow_theme_color_primary, PorterDuff.Mode.SRC_ATOP);
        }

        // The timeout is given in seconds. For example, 10 s gives sfTimeOut 10000, and the bar's
        // max becomes 20000.
        int sfTimeOut = CaptureSessionData.getInstance().getTimeoutSeconds() * 1000;
        progressBar.setMax(sfTimeOut * 2);

        // set initial progress
        progressBar.setProgress(0);

        // Progress updates run on a separate thread that is given this fragment. The bar is reset
        // to 0 before the thread starts.
        Thread t = new Thread(new ProgressRunnable(this));
        t.start();

        progressBar.setVisibility(View.VISIBLE);

        IDnowActivity activity = (IDnowActivity) requireActivity();
        // Restart the camera for a recorded security feature capture when the session records:
        // video, with the preview's pictures as the frames
        if (CaptureSessionData.getInstance().recording != null
                && CaptureSessionData.getInstance().recording.isEnabled()) {
            CameraSession camera = activity.captureSession.camera;
            // The capture mode is switched before the frame timer and the recording start, so both
            // run in the recording mode.
            activity.captureSession.updateMode(false, true);
            camera.startFrameTimer(activity);
            camera.startRecording();
        }

    }

    /**
     * Reports which ready button was used, may stop the preview and schedule a camera step, then
     * hands currentState back to the activity. It is reached from the continue tap and from the
     * auto-retry countdown's onFinish.
     */
    public final void continueCapture() {

        IDnowActivity activity = (IDnowActivity) requireActivity();

        // The activity works from the corners drawn on this screen when the capture starts.
        activity.viewHelper.corners = docCorner;

        // Only the three instruction states have labels. Every other state, and a null state,
        // records an empty event name.
        final String eventName;
        if (currentState != null) {
            switch (currentState) {
                case SHOW_FRONT_OCR_INSTRUCTION:
                    eventName = "Front_ocr_Ready Button";
                    break;
                case SHOW_BACK_OCR_INSTRUCTION:
                    eventName = "Back_ocr_Ready Button";
                    break;
                case SHOW_FRONT_SECURITY_INSTRUCTION:
                    eventName = "SF_Ready Button";
                    break;
                default:
                    eventName = "";
            }
        } else {
            eventName = "";
        }
        InsightsTracker.recordEvent2(eventName);

        // Because && binds tighter than ||, this reads: the security instruction always triggers;
        // the front or back OCR instruction triggers only when manualInstructions is false.
        boolean triggerCapture = currentState != null &&
                currentState == SessionState.SHOW_FRONT_SECURITY_INSTRUCTION
                || !manualInstructions && currentState != null &&
                (currentState == SessionState.SHOW_FRONT_OCR_INSTRUCTION
                        || currentState == SessionState.SHOW_BACK_OCR_INSTRUCTION);
        if (triggerCapture) {
            CaptureSession captureSession = activity.captureSession;
            if (captureSession != null) {
                // The preview is stopped now, and the step runnable is posted 250 ms later on the
                // main looper. When captureSession is null, neither happens, but the state is
                // still handed on below.
                captureSession.camera.stopPreview();
                final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                ActivityStepRunnable r = new ActivityStepRunnable(activity);
                mainHandler.postDelayed(r, 250);
            }
        }

        // Runs right away, so the activity gets the state before the delayed step runnable fires.
        activity.startSessionState(currentState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_continue) {
            // A manual tap replaces any pending auto-retry. Resetting lastTimerMillisLeft to -1
            // stops onResume from restarting the countdown later.
            if (retryTimer != null) {
                ((CountdownTimerWrapper) retryTimer).cancelTimer();
                retryTimer = null;
                lastTimerMillisLeft = -1;
            }
            continueCapture();
        } else if (view.getId() == R.id.idnow_close_button) {
            BaseIDnowActivity activity = (IDnowActivity) requireActivity();
            // Route 0 is requested before the cancel event is recorded. The cancel label is taken
            // from currentState.
            activity.routeToScreen(activity, 0);
            InsightsTracker.recordEvent2(InsightsTracker.getCancelLabel(currentState));
        }

    }

    /**
     * Binds the views, sets up the flashlight and close-button animations, applies fonts, and
     * registers this fragment as click listener. It also reads the auto-retry settings. The
     * state-specific content is filled in later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_fragment_ln, container, false);
        llTitleAndTextLayout = view.findViewById(R.id.title_instruction_layout);
        animationFrameLayout = view.findViewById(R.id.animation_frame);
        tvTitle = view.findViewById(R.id.instruction_title);
        tvTextMessage = view.findViewById(R.id.instruction_message);
        btnContinue = view.findViewById(R.id.button_continue);
        imageViewLoading = view.findViewById(R.id.image_loading);
        flashlight = view.findViewById(R.id.flashlight);
        tv_verify = view.findViewById(R.id.verifying_text);
        tv_instruction_popup = view.findViewById(R.id.instruction_popup);
        progressBar = view.findViewById(R.id.progressbar);
        TextView tvHoldStillPopup = view.findViewById(R.id.hold_still_message);
        tvHoldStillPopup.setText(LocalizedStrings.getString("idnow.platform.hint.hold.phone.still", "Hold the phone still"));
        guideLine = view.findViewById(R.id.guide_loading);
        guideLineTextMessage = view.findViewById(R.id.guide_title_message);
        root_ln_layout = view.findViewById(R.id.ln_layout_root);


        LottieAnimations.setAnimationNoPlay(flashlight, "animation_flashlight.json", R.raw.idnow_animation_flashlight);
        LottieAnimationView closeCameraUIButton = view.findViewById(R.id.idnow_close_button);

        LottieAnimations.setAndPlayAnimation(closeCameraUIButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeCameraUIButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        closeCameraUIButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        animationView = view.findViewById(R.id.animation_instruction);
        idCardBorderOverlay = view.findViewById(R.id.border_overlay);
        checkMarkLottieAnimation = view.findViewById(R.id.idnow_checkmark);
        checkMarkLottieAnimation.setContentDescription(LocalizedStrings.getString("idnow.platform.tick.success"));
        idCardBorder = view.findViewById(R.id.idcard_border);
        closeCameraUIButton.setOnClickListener(this);
        btnContinue.setOnClickListener(this);


        // Flashlight taps are delivered to a callback that is given this fragment.
        flashlight.setFlashLightOnClick(new FlashLightCallback(this));

        IDnowCommonUtils.applyTypeface(getContext(), tvTitle, "medium");
        IDnowCommonUtils.applyTypeface(getContext(), tvTextMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), tv_verify, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), tv_instruction_popup, "regular");
        // A null config value counts as disabled.
        autoRetry = AppConfig2.getInstance().autoRetryEnabled != null && AppConfig2.getInstance().autoRetryEnabled;
        final Integer appDefinedRetryDelay = AppConfig2.getInstance().autoRetryDelayMs;
        // When the app sets no delay, a 2000 ms default is used. The countdown in
        // showAnimatedInstruction adds the animation length to this.
        retryDelayTimeMs = appDefinedRetryDelay != null ? appDefinedRetryDelay : 2000;
        return view;
    }

    /**
     * Ends the screen analytics event started in onViewCreated, then nulls the view references.
     * Delayed callbacks such as showPopup, the connection listener and setLoadingVisible test
     * these for null, so they stop acting once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        animationView.clearAnimation();
        InsightsTracker.endEvent2(InsightsTracker.getScreenLabel(currentState, verificationFlowType));
        idCardBorder = null;
        root_ln_layout.setOnTouchListener(null);
        root_ln_layout.removeCallbacks(null);
        root_ln_layout = null;
        llTitleAndTextLayout = null;
        flashlight = null;
        idCardBorderOverlay = null;
        tv_instruction_popup = null;
        tv_verify = null;
        animationView = null;
        checkMarkLottieAnimation = null;
        imageViewLoading = null;
        btnContinue = null;
        tvTextMessage = null;
        tvTitle = null;
        progressBar = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only cancels the timer; retryTimer and lastTimerMillisLeft are kept so onResume can
        // continue the countdown.
        if (null != retryTimer) {
            ((CountdownTimerWrapper) retryTimer).cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh countdown for the time left, ticking every 500 ms. For example, pausing
        // with 1500 ms left restarts a 1500 ms countdown. A timer that had finished or was tapped
        // away has retryTimer null and is skipped.
        if (null != retryTimer && lastTimerMillisLeft > 0) {
            retryTimer = (new CountdownTimerWrapper(lastTimerMillisLeft, 500, this)).startTimer();
        }
    }

    /**
     * getArguments() must be non-null and hold "fragment_type", "session_state" and
     * "document_type". All of these, plus ocrVersion and manualInstructions, must be set before
     * showStateInstructions reads them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verificationFlowType = getArguments().getInt("fragment_type");
        currentState = (SessionState) getArguments().getSerializable("session_state");
        ocrVersion = AppConfig2.getInstance().ocrVersion;

        docType = (DocumentType) getArguments().getSerializable("document_type");
        manualInstructions = AppConfig2.getInstance().isCompactLayout();
        showStateInstructions(currentState, verificationFlowType);

        IDnowActivity activity = (IDnowActivity) requireActivity();

        // Replaces any listener an earlier screen set on the activity. The continue button and
        // flashlight are disabled only while this fragment's view exists and is visible.
        activity.connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                if (getView() == null || btnContinue == null || !isVisible()) {
                    return;
                }
                btnContinue.setEnabled(false);
                flashlight.setClickable(false);
            }

            @Override
            public void onConnectionRestored() {
                if (null != btnContinue) {
                    // Controls come back 1000 ms after the connection returns. enableControls
                    // checks again, because the view may have been destroyed during that second.
                    btnContinue.postDelayed(this::enableControls, 1000);
                }
            }

            private void enableControls() {
                if (getView() == null || btnContinue == null) {
                    return;
                }
                btnContinue.setEnabled(true);
                flashlight.setClickable(true);
            }
        };

        // The same label is ended in onDestroyView, so currentState and verificationFlowType must
        // not change in between.
        InsightsTracker.startEvent2(InsightsTracker.getScreenLabel(currentState, verificationFlowType));
    }

    /**
     * Sets VISIBLE only when the border is not already visible. After onDestroyView the border is
     * null and the call does nothing.
     */
    public void setBorderVisible(boolean visible) {
        if (idCardBorder != null) {
            if (visible) {
                if (idCardBorder.getVisibility() != View.VISIBLE) {
                    idCardBorder.setVisibility(View.VISIBLE);
                }
            } else {
                idCardBorder.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    /**
     * Does nothing until the view exists. It first sizes the guidelines and card border for the
     * document type, then switches on flowType and, inside that, on state to set texts,
     * animations, flashlight, loading and popups.
     */
    public void showStateInstructions(SessionState state, int flowType) {

        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // Guidelines and overlay ratios must be set before updateCardBorder reads the overlay's
        // rect.
        updateGuidelines(docType);
        updateCardBorder();

        switch (flowType) {
            case 3: // verifying security feature results
                setFlashlightVisible(true);
                InsightsTracker.recordEvent2("SF_Verifying results screen shown");
                InsightsTracker.startEvent2("TS_Security feature verifying results screen");
                idCardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorKey.SUCCESS_COLOR));
                tv_instruction_popup.setVisibility(View.GONE);
                tv_verify.setText(LocalizedStrings.getString("idnow.platform.securityfeature.v5.header.analyzing", "Analyzing document"));
                tv_verify.setVisibility(View.VISIBLE);
                break;
            case 12: // capture succeeded
                setTitleVisible(true);
                // Only the OCR and security-feature states change extra views here. The border
                // colour, centred title and checkmark animation below apply to every state.
                switch (state) {
                    case FRONT_OCR:
                    case BACK_OCR:
                        setFlashlightVisible(false);
                        showCheckmark();
                        break;
                    case FRONT_SECURITY_FEATURE:
                    case BACK_SECURITY_FEATURE:
                        setFlashlightVisible(true);
                        progressBar.setVisibility(View.GONE);
                        tv_instruction_popup.setVisibility(View.GONE);
                        tv_verify.setVisibility(View.GONE);
                        showCheckmark();
                        break;
                    default:
                        break;
                }

                idCardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorKey.SUCCESS_COLOR));
                tvTitle.setGravity(Gravity.CENTER);
                LottieAnimations.setAndPlayAnimation(checkMarkLottieAnimation, "animation_checkmark.json", R.raw.idnow_animation_checkmark);


                // In manual mode the success screen sets a title, blanks the message, and moves on
                // by itself after proceedAfterDelay's three seconds.
                if (manualInstructions) {

                    if (null != currentState && state == SessionState.SHOW_BACK_OCR_INSTRUCTION)
                        tvTitle.setText(LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.title"));
                    else
                        tvTitle.setText(LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.title"));

                    tvTextMessage.setText("");

                    showCheckmark();
                    // state is passed through, so the activity gets the success state this screen
                    // was shown for.
                    proceedAfterDelay(state);

                }
                break;
            case 11: // capturing
                switch (state) {
                    case FRONT_SEGMENTATION:
                        showFrontsideInstruction();
                        setLoadingVisible(false);
                        break;
                    case BACK_SEGMENTATION:
                        showBacksideInstruction();
                        setLoadingVisible(false);
                        break;
                    case FRONT_OCR:
                        showFrontsideInstruction();
                        setLoadingVisible(true);
                        break;
                    case BACK_OCR:
                        showBacksideInstruction();
                        setLoadingVisible(true);
                        break;
                    case FRONT_SECURITY_FEATURE:
                    case BACK_SECURITY_FEATURE:
                        setFlashlightVisible(true);
                        // With hints, the progress bar runs and the spinner hides. Without hints,
                        // only the loading spinner shows.
                        if (AppConfig2.getInstance().isShowHints()) {
                            startProgress();
                            setLoadingVisible(false);
                        } else {
                            setLoadingVisible(true);
                        }

                        // fadeAnimation must exist before showPopup runs, because the popup's
                        // delayed hide plays it.
                        this.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                        final long fadeDurationMs = 2000;
                        this.fadeAnimation.setDuration(fadeDurationMs);
                        // The step header is the first popup. popupMessage, set just after, is
                        // what every later repeat shows.
                        showPopup(LocalizedStrings.getString("idnow.platform.securityfeature.v5.header.step1"));

                        this.popupMessage = LocalizedStrings.getString("idnow.platform.securityfeature.v5.popup.message", "Center card in frame");

                        showInstruction(LocalizedStrings.getString("idnow.platform.securityfeature.v4.instruction.title"),
                                LocalizedStrings.getString("idnow.platform.securityfeature.v4.instruction.message"));

                        // A null setting counts as false, so the flashlight is turned on unless
                        // the config says off by default.
                        final Boolean flashlightOffSetting = AppConfig2.getInstance().flashlightOffByDefault;
                        final boolean flashlightOff = flashlightOffSetting != null && flashlightOffSetting;


                        if (flashlight != null) {
                            if (!flashlightOff) {
                                flashlight.turnOn();
                            } else {
                                flashlight.turnOff();
                            }
                        }

                        break;
                    default:
                        break;
                }

                break;
            case 10: // instruction screens
                switch (state) {
                    case SHOW_FRONT_SECURITY_INSTRUCTION:
                        setFlashlightVisible(true);
                        InsightsTracker.recordEvent2("SF_Instruction screen shown");

                        // Padding is cleared so the security animation uses the full frame.
                        animationFrameLayout.setPadding(0, 0, 0, 0);

                        showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.securityfeature.v4.instruction.title"),
                                LocalizedStrings.getString("idnow.platform.securityfeature.v4.instruction.message"),
                                LocalizedStrings.getString("idnow.platform.securityfeature.v4.instruction.startButton"),
                                "animation_security_features.json", R.raw.idnow_security_redcircle);
                        // Loops forever. onAnimationStart fires only once per play, so the
                        // auto-retry timer starts once, not on each loop.
                        animationView.setRepeatCount(LottieDrawable.INFINITE);
                        break;
                    case SHOW_BACK_OCR_INSTRUCTION:
                        setFlashlightVisible(false);


                        InsightsTracker.recordEvent2("Back_Ocr_Instruction screen shown");
                        // Manual mode wins over ocrVersion. In the plain ocr case, paper documents
                        // get their own back-side animation resource.
                        if (manualInstructions) {
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.startButton"),
                                    "animation_id_back.json", R.raw.idnow_back_id);
                        } else if (1 == ocrVersion) {
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.backside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.backside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.backside.okButton"),
                                    "animation_id_back_2.json", R.raw.idnow_back_id);
                        } else
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.backside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.backside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.backside.okButton"),
                                    "animation_id_back.json", IDnowCommonUtils.isPaperDocument(docType) ? R.raw.idnow_paper_id_back : R.raw.idnow_back_id);

                        break;
                    case SHOW_FRONT_OCR_INSTRUCTION:
                        setFlashlightVisible(false);
                        InsightsTracker.recordEvent2("Front_Ocr_Instruction screen shown");

                        if (manualInstructions) {
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.startButton"),
                                    "animation_id_front.json", R.raw.idnow_front_id);
                        } else if (1 == ocrVersion)
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.frontside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.frontside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr2.v4.instruction.frontside.okButton"),
                                    "animation_id_front_2.json", R.raw.idnow_front_id);
                        else
                            showAnimatedInstruction(LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.frontside.title"),
                                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.frontside.message"),
                                    LocalizedStrings.getString("idnow.platform.ocr.v4.instruction.frontside.okButton"),
                                    "animation_id_front.json", R.raw.idnow_front_id);

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Like setBorderVisible, it only writes VISIBLE on a change. Unlike the other helpers, it has
     * no null check, so it must run while the view exists.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            if (llTitleAndTextLayout.getVisibility() != View.VISIBLE) {
                llTitleAndTextLayout.setVisibility(View.VISIBLE);
            }
        } else {
            llTitleAndTextLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The loading animation is started only when the view becomes visible, so repeated calls don't
     * restart it. Hiding uses GONE.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            if (imageViewLoading != null && imageViewLoading.getVisibility() != View.VISIBLE) {
                imageViewLoading.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(imageViewLoading, "animation_loading.json", R.raw.idnow_animation_loading);
            }
        } else {
            if (imageViewLoading != null) {
                imageViewLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the message, then 3000 ms later fades and hides it. 3000 ms after that it calls itself
     * with popupMessage. For example: header shown at 0 s, hidden at 3 s, popupMessage at 6 s,
     * hidden at 9 s, shown at 12 s, and so on. The cycle ends once tv_instruction_popup is null,
     * or never starts on the verifying flow (3).
     */
    public final void showPopup(String message) {
        if (null != tv_instruction_popup && verificationFlowType != 3) {

            tv_instruction_popup.setText(message);
            tv_instruction_popup.setVisibility(View.VISIBLE);

            // Each step is posted on the popup view itself, and it checks the view reference again
            // before touching it.
            tv_instruction_popup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != tv_instruction_popup) {
                        final int secondWaitMessage = 3000;

                        if (verificationFlowType != 3) {
                            tv_instruction_popup.startAnimation(fadeAnimation);
                        }
                        tv_instruction_popup.setVisibility(View.GONE);

                        //Second message after 6 seconds
                        tv_instruction_popup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (verificationFlowType != 3) {
                                    showPopup(popupMessage);
                                }
                            }
                        }, secondWaitMessage);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Skipped when the view is destroyed. message must be non-null; an empty message hides the
     * text line.
     */
    public final void showInstruction(String title, String message) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            if (message.isEmpty()) {
                tvTextMessage.setVisibility(View.GONE);
            } else {
                tvTextMessage.setVisibility(View.VISIBLE);
                tvTextMessage.setText(message);
            }
            animationView.setVisibility(View.GONE);

            // Only the front security-feature state removes the button from the layout. Other
            // states keep its space with INVISIBLE.
            if (currentState != null && currentState == SessionState.FRONT_SECURITY_FEATURE) {
                btnContinue.setVisibility(View.GONE);
            } else {
                btnContinue.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the texts and button label, then loads and plays the instruction animation. Each call
     * adds another listener to animationView.
     */
    public final void showAnimatedInstruction(String title, String message, String buttonText, String animationName, int
            animationResourceId) {
        tvTitle.setText(title);
        tvTextMessage.setText(message);
        btnContinue.setText(buttonText);
        LottieAnimations.setAndPlayAnimation(animationView, animationName, animationResourceId);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the auto-retry countdown only when enabled and none is running. It lasts
                // the retry delay plus one animation run and ticks every 500 ms. For example, 2000
                // ms plus a 3000 ms animation gives 5000 ms, after which onFinish may call
                // continueCapture.
                if (autoRetry && retryTimer == null) {
                    final int timerDuration = retryDelayTimeMs +
                            (int) animationView.getDuration();
                    retryTimer = (new CountdownTimerWrapper(timerDuration, 500,
                            DocumentCaptureFragment.this))
                            .startTimer();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // nothing
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing
            }
        });

    }


    /**
     * INVISIBLE keeps the flashlight's space, so hiding it does not shift the layout.
     */
    public final void setFlashlightVisible(boolean visible) {
        if (flashlight != null) {
            if (visible) {
                flashlight.setVisibility(View.VISIBLE);
            } else {
                flashlight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Three seconds after a success, completes the orchestrator step and then hands the state to
     * the activity.
     */
    public final void proceedAfterDelay(final SessionState state) {

        final int threeSecondDelay = 3000;
        checkMarkLottieAnimation.postDelayed(() -> {
                    // A fragment left within the three seconds has neither activity nor view.
                    IDnowActivity activity = (IDnowActivity) getActivity();
                    if (null == getView()) {
                        return;
                    }
                    // The step is completed before handleSessionState, so the activity handles the
                    // state after the orchestrator has moved on.
                    IDnowOrchestrator.getInstance().completeStep();

                    activity.handleSessionState(state);
                },
                threeSecondDelay);
    }

    /**
     * Only paper documents change layout. Other types keep the guidelines and overlay ratios from
     * the layout file.
     */
    public void updateGuidelines(DocumentType docType) {
        if (IDnowCommonUtils.isPaperDocument(docType)) {
            double screenRatio = IDnowCommonUtils.getScreenAspectRatio(getActivity());
            final double magicNumber = 1.8;
            // A ratio above 1.8, for example 2.0, gives an offset of 1.1; 1.8 or less gives 1.0.
            final float offset = screenRatio > magicNumber
                    ? 1.1f
                    : 1.0f;
            float headerRatio = 0.20f;
            guideLineTextMessage.setGuidelinePercent(headerRatio);
            final float screenToCardWidthRatio = 0.92f;
            float loadingRatio = 0.75f;
            guideLine.setGuidelinePercent(loadingRatio);
            // The card border is sized to 92% of the screen width, with the offset chosen above.
            idCardBorderOverlay.setRatios(screenToCardWidthRatio, offset);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stored as int, so onResume can restart with the remaining time.
        lastTimerMillisLeft = (int) millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // Clearing both fields first means a later onResume won't restart the countdown that just
        // ended.
        retryTimer = null;
        lastTimerMillisLeft = -1;
        // Continues only on an instruction screen (flow 10) whose view still exists and is
        // visible.
        if (verificationFlowType == 10 && null != getView() && isVisible()) {
            continueCapture();
        }
    }
}
