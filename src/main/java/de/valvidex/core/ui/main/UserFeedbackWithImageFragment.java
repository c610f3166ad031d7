/*
 * Shows a full-screen explanation after a failed capture: a title, a description, up to two
 * guidance lines and a picture, with buttons to retry, cancel the identification or close. show
 * packs the session state and two localization keys into the fragment arguments. onActivityCreated
 * reads them and picks the texts and picture by substring matches on the message key. For generic
 * failures it rebuilds the user's captured image from the shared session data, crops it to the
 * document quad and scales it to the camera target size. bindViews runs from onCreateView before
 * any of this, because the later steps and both click handlers use the bound views.
 */
package de.valvidex.core.ui.main;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CameraCapture;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.core.util.Quad;
import de.valvidex.render.R;

public class UserFeedbackWithImageFragment extends Fragment {

    public LottieAnimationView idPhoto;
    public LottieAnimationView wrongIcon;
    public IDnowPrimaryButton mainButton;
    public TextView titleView;
    public TextView messageView;

    public LinearLayout guidanceOneRoot;
    public LinearLayout guidanceTwoRoot;

    public TextView guidanceOneText;
    public TextView guidanceTwoText;

    /**
     * State of the side that failed. When it is null, the code treats the failure as being on the
     * back side: it takes the back texts, the back capture and the back quad.
     */
    public SessionState documentSide = null;

    public static final int NO_RESULT = 0;

    /**
     * Shows the failure of a capture: the message and title keys, which this screen matches and
     * localizes, for the state of the side captured.
     */
    public static void show(BaseIDnowActivity activity, SessionState sessionState, String messageKey, String titleKey,
                            String hint, Boolean retry) {
        Bundle args = new Bundle();
        args.putSerializable("session_state", sessionState);
        args.putString("message_key", messageKey);
        args.putString("title_key", titleKey);
        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, UserFeedbackWithImageFragment.class, args,
                true, R.anim.idnow_slide_up, R.anim.idnow_slide_down);
    }

    public String titleKey;
    public String messageKey;

    /**
     * Set in onActivityCreated: it is true by default and false only for the technical-issue
     * message. The main button then cancels the identification instead of retrying.
     */
    public boolean retryable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.idnow_user_feedback_with_image_preview, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays null unless a captured frame is found below. A null value makes the screen show
        // the generic front/back alert animation instead of a photo.
        ImageData fromResult = null;
        // Without arguments, the texts and picture keep the layout defaults and only the
        // screen-shown tracking runs.
        if (getArguments() != null) {
            this.messageKey = getArguments().getString("message_key");
            this.titleKey = getArguments().getString("title_key");
            documentSide = (SessionState) getArguments().getSerializable("session_state");
            // This is the default button label; the mobile-number and technical-issue branches
            // below replace it.
            mainButton.setText(LocalizedStrings.getStringOrDefault("idnow.platform.try.again", "Try Again"));
            retryable = true;
            String title;
            String message;
            String guidanceOne = null;
            String guidanceTwo = null;
            // The test matches by substring, so any key containing this text takes this branch. It
            // must stay ahead of the broader "wrong.document" test, which such keys also satisfy.
            if (messageKey.contains("idnow.platform.userfeedback.wrong.document.side")) {
                // The side comes from the state name. For example, FRONT_SEGMENTATION becomes
                // "front_segmentation" and counts as front, while every other state, and null,
                // counts as back. titleKey is not used on this path.
                if (documentSide != null && documentSide.name().toLowerCase().contains("front")) {
                    title = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.front.title", "Wrong side");
                    message = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.front.description", "We have detected the back of your ID");
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.front.guidance.one", "Scan the front of your ID");
                } else {
                    title = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.back.title", "Wrong side");
                    message = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.back.description", "We have detected the front of your ID");
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.side.back.guidance.one", "Scan the back of your ID");
                }
            } else {
                title = LocalizedStrings.getString(titleKey);
                message = LocalizedStrings.getString(messageKey);
                // The first matching substring decides the guidance. Only the OCR case gets a
                // second line, and a key that matches none of them shows no guidance rows.
                if (messageKey.contains("idnow.platform.userfeedback.documentFaceImage.notVisible")) {
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.documentFaceImage.notVisible.guidance.one", "Make sure there is no glare or finger covering the face");
                } else if (messageKey.contains("idnow.platform.userfeedback.ocr.unclear")) {
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.ocr.unclear.guidance.one", "Move away from direct light in case of glare or reflection");
                    guidanceTwo = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.ocr.unclear.guidance.two", "Move fingers so nothing is covered, all 4 corners visible");
                } else if (messageKey.contains("idnow.platform.userfeedback.no.corners")) {
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.no.corners.found.guidance.one", "Make sure all four corners are visible and in zone on the photo");
                } else if (messageKey.contains("idnow.platform.userfeedback.wrong.document")) {
                    guidanceOne = LocalizedStrings.getStringOrDefault("idnow.platform.userfeedback.wrong.document.guidance.one", "Use the same document scanned for the front photo");
                }
            }
            titleView.setText(title);
            messageView.setText(message);
            // Each guidance row is hidden when it has no text, so an empty bullet never shows.
            if (guidanceOne != null) {
                guidanceOneRoot.setVisibility(View.VISIBLE);
                guidanceOneText.setText(guidanceOne);
            } else {
                guidanceOneRoot.setVisibility(View.GONE);
            }
            if (guidanceTwo != null) {
                guidanceTwoRoot.setVisibility(View.VISIBLE);
                guidanceTwoText.setText(guidanceTwo);
            } else {
                guidanceTwoRoot.setVisibility(View.GONE);
            }
            // The error badge is hidden by default. Only the path that shows the user's own
            // captured image turns it on.
            wrongIcon.setVisibility(View.GONE);
            // The picture choice repeats the text branch's order: wrong side first, then the
            // broader no-corners and wrong-document matches.
            if (messageKey.contains("idnow.platform.userfeedback.wrong.document.side")) {
                if (documentSide != null && documentSide.name().toLowerCase().contains("front")) {
                    LottieAnimations.playAnimationWithFallback(idPhoto, "animation_id_front_alert.json",
                                                               "static_id_front.json",
                                                               R.raw.idnow_static_id_front);
                } else {
                    LottieAnimations.playAnimationWithFallback(idPhoto, "animation_id_back_alert.json",
                                                               "static_id_back.json",
                                                               R.raw.idnow_static_id_back);
                }

            } else if (messageKey.contains("idnow.platform.userfeedback.no.corners") ||
                    messageKey.contains("idnow.platform.userfeedback.wrong.document")) {

                LottieAnimations.playAnimationWithFallback(idPhoto, "animation_id_front_back_alert.json",
                                                           "static_front_back_id_alert.json",
                                                           R.raw.idnow_static_front_back_id_alert);
            } else if (messageKey.contains("idnow.platform.userfeedback.namirial.non.unique.mobilenumber.description")) {
                idPhoto.setAnimation(R.raw.idnow_static_icon_cancel);
                mainButton.setText(LocalizedStrings.getString("idnow.platform.userfeedback.namirial.non.unique.mobilenumber.button.text"));
            } else if (messageKey.contains("idnow.platform.userfeedback.aisigning.technical.issue.description")) {
                idPhoto.setAnimation(R.raw.idnow_static_icon_cancel);
                mainButton.setText(LocalizedStrings.getString("idnow.platform.abortScreen.buttonFinish"));
                retryable = false;
            } else {
                // Generic failure: tries to show the frame the user actually captured, cropped to
                // the detected document.
                ImageProcessor processor = IDnowOrchestrator.getInstance().imageProcessor;
                CaptureSessionData sessionData = CaptureSessionData.getInstance();
                final boolean compactLayout = AppConfig2.getInstance().isCompactLayout();
                // For segmentation states, a compact layout uses the capture stored for that
                // state; otherwise it uses the newest frame in the orchestrator's buffer.
                if (documentSide != null &&
                        (documentSide == SessionState.FRONT_SEGMENTATION ||
                                documentSide == SessionState.BACK_SEGMENTATION)) {
                    Frame capture;
                    if (compactLayout) {
                        capture = sessionData.getCaptureFor(documentSide);
                    } else {
                        capture = IDnowOrchestrator.getInstance().frameBuffer.getLatestFrame(false);
                    }
                    Quad crop;
                    if (documentSide.name().toLowerCase().contains("front")) {
                        crop = sessionData.frontQuad;
                    } else {
                        crop = sessionData.backQuad;
                    }
                    // Without a frame, fromResult stays null. Without a quad, the whole frame is
                    // shown uncropped and unscaled.
                    if (capture != null) {
                        fromResult = processor.createImageData(capture.data, capture.width, capture.height);
                        if (crop != null) {
                            // The crop uses the quad's bounding box: its top-left minX, minY and
                            // its width and height. fitToCaptureSize then scales this crop.
                            ImageData fromCrop = processor.cropImage(fromResult, crop.minX(), crop.minY(), crop.width(), crop.height());
                            fromResult = fitToCaptureSize(fromCrop);
                        }
                    }
                } else {
                    Frame capturedData;
                    Quad crop;
                    // For other states, the front or back capture is taken by the same name test.
                    // With a compact layout, the stored capture for the state is used instead.
                    if (documentSide != null && documentSide.name().toLowerCase().contains("front")) {
                        if (compactLayout) {
                            capturedData = sessionData.getCaptureFor(documentSide);
                        } else {
                            capturedData = sessionData.getFrontCapture();
                        }
                        crop = sessionData.frontQuad;
                    } else {
                        if (compactLayout) {
                            capturedData = sessionData.getCaptureFor(documentSide);
                        } else {
                            capturedData = sessionData.getBackCapture();
                        }
                        crop = sessionData.backQuad;
                    }
                    if (capturedData != null) {
                        fromResult = processor.createImageData(capturedData.data, capturedData.width, capturedData.height);
                        if (crop != null) {
                            ImageData fromCrop = processor.cropImage(fromResult, crop.minX(), crop.minY(), crop.width(), crop.height());
                            fromResult = fitToCaptureSize(fromCrop);
                        }
                    }
                }

                // The rebuilt image is encoded as JPEG at quality 100 and handed to a decode task
                // bound to idPhoto, with the error badge shown over it.
                if (fromResult != null) {
                    wrongIcon.setVisibility(View.VISIBLE);
                    byte[] bytes = processor.encodeJpeg(fromResult, 100);
                    LottieAnimations.ImageDecodeTask decodeTask = new LottieAnimations.ImageDecodeTask(idPhoto);
                    decodeTask.execute(new byte[][] {bytes});
                } else {
                    LottieAnimations.playAnimationWithFallback(idPhoto, "animation_id_front_back_alert.json",
                                                               "static_front_back_id_alert.json",
                                                               R.raw.idnow_static_front_back_id_alert);
                }
            }
            // Records the localized message for every path that had arguments; the wrong-side path
            // uses it as well, even though its own texts come from fixed keys.
            InsightsTracker.recordEventWithMessage("UserFeedback*",
                                                   LocalizedStrings.getString(messageKey));
        }
        // Tracking
        InsightsTracker.recordEvent2("User_Feedback screen shown");
        // Starts the timed event that onDestroyView ends; the two must stay paired.
        InsightsTracker.startEvent2("TS_User feedback");
    }

    /**
     * Scales the bitmap to fit inside CameraCapture.TARGET_SIZE and keeps its aspect ratio. For
     * example, a 1000×600 crop with an 800×800 target scales by min(0.8, 1.33) = 0.8, giving
     * 800×480. A null input returns null, and a null bitmap returns the input unchanged.
     */
    public final ImageData fitToCaptureSize(ImageData input) {
        if (input == null) {
            return null;
        }
        Bitmap from = input.bitmap;
        if (from != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(
                    new RectF(0.0F, 0.0F, from.getWidth(), from.getHeight()),
                    new RectF(0.0F, 0.0F, CameraCapture.TARGET_SIZE.getWidth(), CameraCapture.TARGET_SIZE.getHeight()),
                    Matrix.ScaleToFit.CENTER);

            // createBitmap applies the matrix and keeps only the transformed size, so the
            // centering offset from ScaleToFit.CENTER does not pad the result; true asks for
            // filtered scaling.
            from =
                    Bitmap.createBitmap(from, 0, 0, from.getWidth(), from.getHeight(), matrix, true);
            // The same ImageData is changed in place and returned, so the caller's reference and
            // the return value are one object.
            input.bitmap = from;
        }
        return input;
    }

    @Override
    public void onDestroyView() {
        // Ends the timed event started in onActivityCreated, then drops the view references so
        // this fragment does not hold on to a destroyed view tree.
        super.onDestroyView();

        // Tracking
        InsightsTracker.endEvent2("TS_User feedback");

        // Cleanup
        guidanceOneRoot = null;
        guidanceTwoRoot = null;

        idPhoto = null;
        wrongIcon = null;
        mainButton = null;

        titleView = null;
        messageView = null;

        guidanceOneText = null;
        guidanceTwoText = null;
    }

    /**
     * Binds every view the later steps use, applies fonts, and sets up the close button's
     * animation, grey tint and accessibility label. It must run before onActivityCreated.
     */
    public final void bindViews(View view) {
        guidanceOneRoot = view.findViewById(R.id.guidance_one_root);
        guidanceTwoRoot = view.findViewById(R.id.guidance_two_root);

        idPhoto = view.findViewById(R.id.your_id_photo);
        wrongIcon = view.findViewById(R.id.image_wrong_icon);
        mainButton = view.findViewById(R.id.main_button);

        titleView = view.findViewById(R.id.user_feedback_with_image_title);
        messageView = view.findViewById(R.id.user_feedback_with_image_message);

        guidanceOneText = view.findViewById(R.id.guidance_one_text);
        guidanceTwoText = view.findViewById(R.id.guidance_two_text);

        IDnowCommonUtils.applyTypeface(getContext(), titleView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), messageView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), guidanceOneText, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), guidanceTwoText, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), (TextView) view.findViewById(R.id.guidance_one_bullet), "regular");
        IDnowCommonUtils.applyTypeface(getContext(), (TextView) view.findViewById(R.id.guidance_two_bullet), "regular");

        LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json",
                                             R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState",
                                          ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));

        closeButton.setOnClickListener(this::onCloseClicked);
        // retryable and messageKey are read at click time, so the values chosen in
        // onActivityCreated apply. Retry runs first, and the mobile-number case then moves the
        // activity on to number input.
        mainButton.setOnClickListener(v -> {
            IDnowActivity activity = ((IDnowActivity) requireActivity());
            if (retryable) {
                activity.retry();
                if (messageKey.contains("idnow.platform.userfeedback.namirial.non.unique.mobilenumber.description")) {
                    activity.handleSessionState(SessionState.ESIGNING_INPUT_MOBILE_NUMBER);
                }
            } else {
                activity.cancelIdentification("APP_CANCELLATION_TSP_TECHNICAL_EXCEPTION");
            }

        });
    }

    /**
     * Routes to screen 0 and records a cancel label that depends on the side that failed,
     * including a null side.
     */
    private void onCloseClicked(View view) {
        BaseIDnowActivity activity = ((IDnowActivity) requireActivity());
        activity.routeToScreen(activity, 0);

        InsightsTracker.recordEvent2(InsightsTracker.getCancelLabel(documentSide));
    }
}
