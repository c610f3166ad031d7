/*
 * Runs one fragment that shows three screens for capturing a document, chosen by the
 * "fragment_type" argument: a camera capture screen (0), a preview of the captured image with
 * continue and retake (1), and a chooser that either uploads a file or takes a photo (2).
 * onCreateView binds every view and routes all clicks to onClick, and onViewCreated reads the
 * arguments before calling showStep. showStep sets the guidelines and border ratios, redraws the
 * card border, and toggles views for the chosen screen. Captured or picked images are stored on
 * the shared CaptureSessionData singleton, and the results go back to the activity through
 * handleSessionState or to the orchestrator through submitSession. The pickingDocument flag links
 * the upload path to the loading animation and to whether the fragment removes itself on continue.
 */
package de.valvidex.core.ui.main;

import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CaptureSession;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.IndexedFlagStateData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieImageButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.IDnowLNIDcardOverlay;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.Map;

/**
 * Screen types map as 0 = camera capture, 1 = image preview, 2 = upload/photo chooser. Each of
 * them reuses the same layout and changes only which views are visible.
 */
public class ManualCaptureDocFragment
        extends Fragment
        implements View.OnClickListener, SimpleAlertFragment.AlertListener {

    public IDnowPrimaryButton continueButton;
    public LottieAnimationView loadingAnimation;
    public Guideline guideAnimationTop;
    public Guideline guideAnimationBottom;
    public Guideline guideLoading;

    public LottieAnimationView checkmarkAnimation;

    public IDnowLottieImageButton captureButton;

    public SessionState sessionState;

    public String documentType;

    /**
     * Holds the screen type read from the arguments (0, 1 or 2). showStep, onContinueClicked and
     * the analytics screen label all depend on it.
     */
    public int fragmentType;
    public IDnowLNIDcardOverlay borderOverlay;
    /**
     * Holds the rectangle last computed by drawIdCardBorder, or null when the overlay was missing
     * or returned no rectangle.
     */
    public RectF documentRect;
    public LottieAnimationView instructionAnimation;
    public DocumentType idDocumentType;
    public static final String TAG = "ManualCaptureDocFragment";

    public TextView instructionPopup;

    public IDnowIDCardBorder idCardBorder;

    public TextView instructionTitle;
    public TextView instructionMessage;

    public LinearLayout retakeLayout;
    public ImageView previewImage;
    public TextView retakeText;
    public LottieAnimationView retakeAnimation;
    public LinearLayout titleInstructionLayout;

    // --- Chooser (document picker screen) views ---
    public ConstraintLayout chooserRoot;
    public TextView chooserTitle;
    public LottieAnimationView chooserAnimation;
    public TextView chooserMessage;
    public IDnowPrimaryButton chooserUploadButton;
    public TextView chooserTakePhotoButton;
    public LottieAnimationView chooserLoading;
    public LottieAnimationView chooserCheckmark;

    /**
     * Set true by launchDocumentPicker and false by the take-photo button. When true,
     * setLoadingVisible uses chooserLoading instead of loadingAnimation, and onContinueClicked
     * keeps this fragment in place instead of removing it.
     */
    public boolean pickingDocument = false;

    /**
     * The launcher is created during field initialisation, so it is registered before the fragment
     * is started, as AndroidX requires. The picked URI, or null when the picker is cancelled, goes
     * to loadDocumentFromUri.
     */
    public final ActivityResultLauncher<String[]> documentPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::loadDocumentFromUri);

    /**
     * Asks for the storage or media permission chosen in onClick. The granted/denied map is passed
     * to onPermissionResult.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);

    /**
     * If any requested permission comes back denied, a dialog is shown with localized title,
     * message, "Settings" and "Cancel" labels, and the picker is not opened. When every requested
     * permission is granted, the picker opens directly.
     */
    private void onPermissionResult(Map<String, Boolean> perms) {
        if (perms.containsValue(false)) {
            BaseIDnowActivity activity = (BaseIDnowActivity) requireActivity();
            Bundle bundle = new Bundle();
            bundle.putString("title", LocalizedStrings.getString("idnow.platform.additionalDocument.permission.title", "Missing permission"));
            bundle.putString("message", LocalizedStrings.getString("idnow.platform.additionalDocument.permission.message", "IDnow requires read storage access in order to pick photo or document"));
            bundle.putString("okAction", LocalizedStrings.getString("idnow.platform.additionalDocument.permission.okAction", "Settings"));
            bundle.putString("cancelAction", LocalizedStrings.getString("idnow.platform.additionalDocument.permission.cancelAction", "Cancel"));
            FragmentNavigator.showFragment(activity, R.id.ln_layout_root, GenericDialogFragment.class, bundle, true, 0, 0);
        } else {
            launchDocumentPicker();
        }
    }

    /**
     * Computes the card rectangle from the full display size through the overlay, stores it in
     * documentRect, and then places the four border corners. For example, top 200, left 40, width
     * 1000 and height 650 give corners (40,200), (1040,200), (40,850) and (1040,850).
     */
    public void drawIdCardBorder() {
        RectF rect = null;
        if (borderOverlay != null) {
            /* Get Size */
            Display display =  this.requireActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            float width = size.x;
            float height = size.y;
            rect = borderOverlay.computeRoundRect(width, height);
        }
        // documentRect is overwritten even with null, so a missing overlay clears any rectangle
        // left from an earlier call.
        documentRect = rect;
        if (rect != null) {
            int top = (int) documentRect.top;
            int left = (int) documentRect.left;
            int documentWidth = (int) documentRect.width();
            int documentHeight = (int) documentRect.height();
            // The corners are drawn only when the rectangle's top is greater than 0. A rectangle
            // at or above the top edge leaves the border exactly as it was.
            if (top > 0) {
                int bottom = top + documentHeight;
                int right = left + documentWidth;
                // All four corners get the same normal border colour, and the overall border
                // colour is then set to match.
                idCardBorder.updateCorners(left, top, right, top, left, bottom, right, bottom, ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL), ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL), ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL), ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL));
                idCardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorKey.IDCARD_BORDER_NORMAL));
            }
        }
    }

    /**
     * Looks the fragment up by TAG, so it only finds an instance that was added with that tag. The
     * cast assumes any fragment under that tag is of this class.
     */
    public static ManualCaptureDocFragment findFragment(BaseIDnowActivity activity) {
        return (ManualCaptureDocFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, none of the state fields are set and showStep is never called, so the
        // layout stays in its inflated default state.
        if (getArguments() != null) {
            documentType = getArguments().getString("document_type");
            fragmentType = getArguments().getInt("fragment_type");
            sessionState = (SessionState) getArguments().getSerializable("session_state");
            idDocumentType = (DocumentType) getArguments().getSerializable("id_document_type");
            showStep(fragmentType);
        }

        ((IDnowActivity) requireActivity()).connectionListener = new ConnectionListener() {
            // Checks getView first because it may run a second after the event, when the
            // fragment's view could already be gone. The chooser buttons are null-checked
            // separately from the other controls.
            private void reenableControls() {
                if (ManualCaptureDocFragment.this.getView() != null) {
                    ManualCaptureDocFragment.this.continueButton.setEnabled(true);
                    ManualCaptureDocFragment.this.retakeLayout.setEnabled(true);
                    ManualCaptureDocFragment.this.retakeLayout.setClickable(true);
                    ManualCaptureDocFragment.this.captureButton.enable();
                    if (ManualCaptureDocFragment.this.chooserUploadButton != null) ManualCaptureDocFragment.this.chooserUploadButton.setEnabled(true);
                    if (ManualCaptureDocFragment.this.chooserTakePhotoButton != null) ManualCaptureDocFragment.this.chooserTakePhotoButton.setEnabled(true);
                }
            }

            @Override
            public void onConnectionLost() {
                if (ManualCaptureDocFragment.this.getView() != null) {
                    ManualCaptureDocFragment.this.continueButton.setEnabled(false);
                    ManualCaptureDocFragment.this.captureButton.disable();
                    ManualCaptureDocFragment.this.retakeLayout.setEnabled(false);
                    ManualCaptureDocFragment.this.retakeLayout.setClickable(false);
                    if (ManualCaptureDocFragment.this.chooserUploadButton != null) ManualCaptureDocFragment.this.chooserUploadButton.setEnabled(false);
                    if (ManualCaptureDocFragment.this.chooserTakePhotoButton != null) ManualCaptureDocFragment.this.chooserTakePhotoButton.setEnabled(false);
                }
            }

            @Override
            public void onConnectionRestored() {
                AppCompatButton button = ManualCaptureDocFragment.this.continueButton;
                if (button != null) {
                    // Re-enabling is posted one second after the restore, not done at once. The
                    // post only happens while continueButton is still bound.
                    button.postDelayed(this::reenableControls, 1000L);
                }
            }
        };

        // Opens a timed analytics event labelled from sessionState and fragmentType. onDestroyView
        // ends the same label, so both fields must be unchanged by then.
        InsightsTracker.startEvent2(InsightsTracker.getScreenLabel(sessionState, fragmentType));
    }

    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    /**
     * Applies the layout settings for the current sessionState, redraws the card border with them,
     * and then shows the views for stepType. Any stepType other than 0, 1 or 2 changes only the
     * guidelines and the border.
     */
    public void showStep(int stepType) {


        /* Guide line settings */
        if (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
            updateGuidelines(idDocumentType);
        } else {
            guideAnimationTop.setGuidelinePercent(0.2f);
            guideAnimationBottom.setGuidelinePercent(0.9f);
            guideLoading.setGuidelinePercent(0.75f);

            // resize border ratio
            if (documentType != null && documentType.equalsIgnoreCase("driversLicense")) {
                borderOverlay.setRatios(0.92f, 0.65f);
            } else {
                borderOverlay.setRatios(0.92f, IDnowCommonUtils.getScreenAspectRatio(getActivity()) > 1.8 ? 1.1f : 1.0f);
            }
        }


        // Runs after the ratios and guidelines are set, so the rectangle is recomputed from the
        // overlay in its current state.
        drawIdCardBorder();

        switch (stepType) {
            // Camera capture screen. It hides the chooser, the preview and the continue/retake
            // controls, and loads the capture button animation without playing it.
            case 0: {
                chooserRoot.setVisibility(View.GONE);
                InsightsTracker.recordEvent2(sessionState == null ? "" :
                        (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION
                                ? "Manual_OCR_Capture screen shown" : "Additional_Document screen shown"));

                previewImage.setVisibility(View.GONE);
                captureButton.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.GONE);
                retakeLayout.setVisibility(View.GONE);
                LottieAnimations.setAnimationNoPlay(captureButton, "animation_capture.json", R.raw.idnow_camera_capture);
                captureButton.enable();

                instructionMessage.setVisibility(View.VISIBLE);
                /* Capture message instructions */
                instructionMessage.setText(
                        sessionState == null ? "":
                           (sessionState  == SessionState.FRONT_SEGMENTATION ?
                                LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.message") :
                                     (sessionState  == SessionState.BACK_SEGMENTATION ? LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.message") :
                                          (sessionState == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE ? LocalizedStrings.getString("idnow.platform.documentcapture.v2."+ documentType +".capture.message") : "")
                                     )
                                )
                        );

                if (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
                    showInstructionTitle();
                } else {
                    instructionTitle.setVisibility(View.GONE);
                    instructionPopup.setVisibility(View.VISIBLE);
                    instructionPopup.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2."+ documentType +".capture.hint"));
                    instructionPopup.postDelayed(
                            () -> {
                                if (getView() != null) {
                                    instructionPopup.setVisibility(View.GONE);
                                }
                            }, 3000L);

                }

                break;
            }
            // Preview screen. It hides the capture button, shows continue and retake, and loads
            // the image captured for sessionState.
            case 1: {
                chooserRoot.setVisibility(View.GONE);
                InsightsTracker.recordEvent2(sessionState == null ? "" :
                        (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION
                                ? "Manual_OCR_Image_Preview screen shown" : "Additional_Document_Image_Preview screen shown"));


                previewImage.setVisibility(View.VISIBLE);

                // INVISIBLE, not GONE, so the capture button still takes up its space and the
                // layout does not shift between screens.
                captureButton.setVisibility(View.INVISIBLE);

                continueButton.setVisibility(View.VISIBLE);
                retakeLayout.setVisibility(View.VISIBLE);

                if (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
                    showInstructionTitle();
                    continueButton.setText(LocalizedStrings.getString("idnow.platform.ocr.manual.continueButton"));
                    retakeText.setText(LocalizedStrings.getString("idnow.platform.ocr.manual.retakeButton"));
                    instructionMessage.setText(LocalizedStrings.getString("idnow.platform.ocr.manual.preview.message"));
                } else {
                    instructionTitle.setVisibility(View.GONE);
                    continueButton.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2.preview.continueButton"));
                    retakeText.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2.preview.redoButton"));
                    instructionMessage.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2.preview.message"));
                }

                LottieAnimations.playAnimationWithFallback(retakeAnimation, "animation_retake_image.json", "retake_image.json", R.raw.idnow_retake_btn);
                // Takes the image bytes stored for this state on the shared capture data and
                // decodes them off the calling path into previewImage. When no bytes are stored,
                // the preview stays empty.
                byte[] imgBytes = CaptureSessionData.getInstance().getBytesForState(sessionState);
                if (imgBytes != null) {
                    new LottieAnimations.ImageDecodeTask(previewImage).execute(new byte[][] { imgBytes });
                }

                break;
            }
            // Chooser screen. Every capture and preview view is hidden, and the chooser shows its
            // title, message, animation, and upload and take-photo buttons.
            case 2: {
                chooserRoot.setVisibility(View.VISIBLE);
                InsightsTracker.recordEvent2("Additional_Document_Instruction screen shown");

                previewImage.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                retakeLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                instructionTitle.setVisibility(View.GONE);
                instructionMessage.setVisibility(View.GONE);

                instructionAnimation.setVisibility(View.GONE);

                // chooser screen
                chooserTitle.setText(LocalizedStrings.getString("idnow.platform.additionalDocument.title", "Proof of address"));
                chooserMessage.setText(LocalizedStrings.getString("idnow.platform.additionalDocument.description",
                        "Take a photo or upload file showing the front of document where your address is located"));

                chooserUploadButton.setText(LocalizedStrings.getString("idnow.platform.additionalDocument.Upload", "Upload file"));
                chooserTakePhotoButton.setText(LocalizedStrings.getString("idnow.platform.label.capture", "Take photo"));

                String docTypeAnimName = com.facetec.sdk.a0.a("animation_").append(documentType).append(".json").toString();
                // Passes an animation name built from documentType together with a generic
                // additional-document animation and a raw resource.
                LottieAnimations.playAnimationWithFallback(chooserAnimation,
                        docTypeAnimName, "animation_additional_doc.json", R.raw.idnow_animation_additional_doc);

                chooserTitle.setVisibility(View.VISIBLE);
                chooserMessage.setVisibility(View.VISIBLE);
                chooserAnimation.setVisibility(View.VISIBLE);
                chooserUploadButton.setVisibility(View.VISIBLE);
                chooserTakePhotoButton.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Picks the chooser's loading view while a document is being picked, and the main loading view
     * otherwise. The animation is started only on a change to visible, so repeated calls do not
     * restart it.
     */
    public void setLoadingVisible(boolean visible) {
        LottieAnimationView animView = pickingDocument ? chooserLoading : loadingAnimation;
        if (visible) {
            if (animView.getVisibility() != View.VISIBLE) {
                animView.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(animView, "animation_loading.json", R.raw.idnow_animation_loading);
            }
        } else {
            animView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the analytics event opened in onViewCreated and drops several view references. The
     * instruction animation is cleared before its reference is set to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instructionAnimation.clearAnimation();

        InsightsTracker.endEvent2(InsightsTracker.getScreenLabel(sessionState, fragmentType));

        idCardBorder = null;
        titleInstructionLayout = null;
        instructionAnimation = null;
        loadingAnimation = null;
        checkmarkAnimation = null;
        captureButton = null;
    }

    /**
     * Shows a title only in the two segmentation states. In any other state the title view is made
     * visible with empty text.
     */
    public final void showInstructionTitle() {
        instructionTitle.setVisibility(View.VISIBLE);
        instructionTitle.setText((sessionState == SessionState.FRONT_SEGMENTATION ? LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.frontside.title") :
              (sessionState == SessionState.BACK_SEGMENTATION ? LocalizedStrings.getString("idnow.platform.ocr.manual.instruction.backside.title") : "")));
    }

    /**
     * Inflates the shared layout and binds every view that the three screens use. It also applies
     * theme colours, typefaces and accessibility labels, and registers this fragment as the click
     * listener for all clickable views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.idnow_fragment_manualcapture_doc, container, false);

        chooserRoot = root.findViewById(R.id.chooser_root);
        titleInstructionLayout = root.findViewById(R.id.title_instruction_layout);

        instructionMessage = root.findViewById(R.id.instruction_message);
        instructionTitle = root.findViewById(R.id.instruction_title);

        continueButton = root.findViewById(R.id.button_continue);

        loadingAnimation = root.findViewById(R.id.image_loading);

        captureButton = root.findViewById(R.id.manual_capture);
        captureButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.capture"));

        retakeLayout = root.findViewById(R.id.retake_layout);
        previewImage = root.findViewById(R.id.preview_image);
        retakeText = root.findViewById(R.id.retake_text);
        retakeAnimation = root.findViewById(R.id.retake_animation);
        instructionPopup = root.findViewById(R.id.instruction_popup);

        guideAnimationTop = root.findViewById(R.id.guide_animation_top);
        guideAnimationBottom = root.findViewById(R.id.guide_animation_bottom);
        guideLoading = root.findViewById(R.id.guide_loading);

        chooserTitle = root.findViewById(R.id.chooser_title);
        chooserAnimation = root.findViewById(R.id.chooser_animation);
        chooserMessage = root.findViewById(R.id.chooser_message);
        chooserUploadButton = root.findViewById(R.id.chooser_btn_upload);
        chooserTakePhotoButton = root.findViewById(R.id.chooser_btn_take_photo);
        chooserLoading = root.findViewById(R.id.chooser_loading);
        chooserCheckmark = root.findViewById(R.id.chooser_checkmark);

        chooserTitle.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        chooserMessage.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        // Android picks the first state set that matches. The pressed entry must therefore stay
        // first, ahead of the empty set that matches every state: pressed gives GRAY_2, and any
        // other state gives the primary button colour.
        chooserTakePhotoButton.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                        ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)
                }
        ));

        IDnowCommonUtils.applyCornerRadius(getContext(), retakeLayout);

        // Binds the close control and plays its animation. It is coloured white through the
        // "disabledState" layer and labelled for accessibility.
        LottieAnimationView lavAnim = root.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(lavAnim, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(lavAnim, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        lavAnim.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));

        instructionAnimation = root.findViewById(R.id.animation_instruction);

        borderOverlay =  root.findViewById(R.id.border_overlay);

        checkmarkAnimation = root.findViewById(R.id.idnow_checkmark);
        checkmarkAnimation.setContentDescription(LocalizedStrings.getString("idnow.platform.tick.success"));

        idCardBorder = root.findViewById(R.id.idcard_border);

        captureButton.setOnClickListener(this);
        lavAnim.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        retakeLayout.setOnClickListener(this);
        chooserUploadButton.setOnClickListener(this);
        chooserTakePhotoButton.setOnClickListener(this);

        IDnowCommonUtils.applyTypeface(getContext(), instructionTitle, "medium");
        IDnowCommonUtils.applyTypeface(getContext(), instructionMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), instructionPopup, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), chooserTitle, "medium");
        IDnowCommonUtils.applyTypeface(getContext(), chooserMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), chooserTakePhotoButton, "regular");

        return root;
    }

    /**
     * Dispatches on the view id. The branches cover upload, take photo, continue, capture, retake
     * and close.
     */
    @Override
    public void onClick(View v) {
        IDnowActivity activity = (IDnowActivity) requireActivity();

          /* Document Chooser screen actions */
        if (v.getId() == R.id.chooser_btn_upload) {
            InsightsTracker.recordEvent2("Additional_Document_Upload button");
            // API 33 and above checks READ_MEDIA_IMAGES. Below API 23 no runtime permission
            // exists, so the picker opens directly; between those, READ_EXTERNAL_STORAGE is
            // checked. A missing permission is requested, and onPermissionResult then opens the
            // picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (requireActivity().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    launchDocumentPicker();
                } else {
                    permissionLauncher.launch(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES});
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || requireActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                launchDocumentPicker();
            } else {
                permissionLauncher.launch(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        } else if (v.getId() == R.id.chooser_btn_take_photo) {
            InsightsTracker.recordEvent2("Additional_Document_TakePicture button");
            // Clears any previously picked document and leaves picking mode. onContinueClicked
            // then removes this fragment and hands the current state back to the activity, which
            // proceeds to camera capture.
            CaptureSessionData.getInstance().additionalDocument = null;
            pickingDocument = false;
            onContinueClicked();
        } else
          /* Preview screen actions */
        if (v.getId() == R.id.button_continue) {
            onContinueClicked();
        } else
          /* follows document capture screen */
        if (v.getId() == R.id.manual_capture) {
            InsightsTracker.recordEvent2(sessionState == null ? "" :
                    (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION
                            ? "Manual_OCR_Capture_Capture button" : "Additional_Document_Capture button")
            );

            // The loading view appears and the capture button is disabled at once, so a second tap
            // cannot trigger another picture while one is pending.
            setLoadingVisible(true);

            captureButton.disable();
            // The state is recorded on the capture session before capturing so the capture result
            // is matched to the state that was active at the tap.
            CaptureSession captureSession = activity.captureSession;
            // With no capture session on the activity, no picture is taken. In that case the
            // loading view and the disabled button stay as set above.
            if (captureSession != null) {
                captureSession.sessionState = activity.currentState;
                captureSession.camera.takePicture();
            }
        } else
          /* follows Preview screen retake image */
        if (v.getId() == R.id.retake_layout) {
            // record retake
        InsightsTracker.recordEvent2(sessionState == null ? "" :
                (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION
                        ? "Manual_OCR_Image_Preview_Retake button" : "Additional_Document_Image_Preview _Retake button")
        );
            // segmentation states reopen the capture screen, other states submit the retake
            if(sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
                BaseIDnowActivity actUtil = (BaseIDnowActivity) getActivity();
                Bundle bundle = new Bundle();
                bundle.putString("document_type", "");
                bundle.putInt("fragment_type", 0);
                bundle.putSerializable("session_state", sessionState);
                bundle.putSerializable("id_document_type", idDocumentType);
                FragmentNavigator.showFragment(actUtil, R.id.activity_idnow_root, ManualCaptureDocFragment.class, bundle, true, 0, 0);
            } else {
                submitSession(false);
            }
        } else
          /* Close button tapped */
        if (v.getId() == R.id.idnow_close_button) {
            // Sends the activity to screen 0 first and then records the cancel event for the
            // current state.
            activity.routeToScreen(activity, 0);
            InsightsTracker.recordEvent2(InsightsTracker.getCancelLabel(sessionState));
        }
    }

    /**
     * On the chooser screen (type 2), it returns control to the activity through
     * handleSessionState, removing this fragment first unless a picked document is being handed
     * on. On the preview screens, it records the continue event and submits with the auto-flow
     * flag set to true.
     */
    public final void onContinueClicked() {
        if (fragmentType == 2) {
            IDnowActivity activity = (IDnowActivity) requireActivity();
            InsightsTracker.recordEvent2("Additional_Document_Instruction_Continue button");
            if (!pickingDocument) {
                FragmentNavigator.removeFragmentByClass(activity, ManualCaptureDocFragment.class);
            }
            activity.handleSessionState(sessionState);
            return;
        }
        InsightsTracker.recordEvent2(sessionState == null ? "" :
                (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION
                        ? "Manual_OCR_Image_Preview_Continue button" : "Additional_Document_Image_Preview _Continue button")
        );
          // invoke continue on preview screen of manual document capture
        submitSession(true);
    }

    /**
     * Sets picking mode before launching the picker, so later loading and continue steps use the
     * chooser's views. The picker accepts images and PDFs.
     */
    public final void launchDocumentPicker() {
        pickingDocument = true;
        documentPickerLauncher.launch(new String[]{"image/*", "application/pdf"});
    }

    /**
     * A null URI, as returned when the picker is cancelled, does nothing. Otherwise the URI is
     * first decoded as an image; if that yields null, page 0 is rendered as a PDF into an
     * ARGB_8888 bitmap of the page's size.
     */
    public final void loadDocumentFromUri(Uri uri) {
        if (uri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                if (bitmap == null) {
                    //We seem to have a document
                    PdfRenderer.Page page =
                        new PdfRenderer(
                            requireActivity().getContentResolver().openFileDescriptor(uri, "r")
                        ).openPage(0);
                    bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                }
            } catch (Exception ignored) {
            }

            // On success it hides the chooser buttons, shows the chooser's loading view, stores
            // the bitmap as the additional document on the shared capture data, and continues
            // through the chooser path.
            if (bitmap != null) {
                setLoadingVisible(true);
                if (chooserUploadButton != null) chooserUploadButton.setVisibility(View.INVISIBLE);
                if (chooserTakePhotoButton != null) chooserTakePhotoButton.setVisibility(View.INVISIBLE);
                CaptureSessionData.getInstance().additionalDocument = new ImageData(bitmap);
                onContinueClicked();
            } else {
                SimpleAlertFragment alert = SimpleAlertFragment.newInstance(
                        LocalizedStrings.getString("idnow.platform.additionalDocument.convertFail.title", "Whoops!"),
                        LocalizedStrings.getString("idnow.platform.additionalDocument.convertFail.message", "Something went wrong retrieving the file from your storage"),
                        LocalizedStrings.getString("idnow.platform.additionalDocument.convertFail.okAction", "OK")
                );
                // The alert is added under the tag "h1" only if no visible alert already uses that
                // tag, so repeated failures do not stack dialogs. Committing with state loss
                // allows the alert to be added even after the fragment's state has been saved.
                Fragment existing = getChildFragmentManager().findFragmentByTag("h1");
                boolean alreadyShowing = existing != null && existing.isVisible();
                if (!alreadyShowing) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.ln_layout_root, alert, "h1")
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onAlertConfirmed() {
        Fragment alert = getChildFragmentManager().findFragmentByTag("h1");
        if (alert != null) {
            getChildFragmentManager().beginTransaction().remove(alert).commitAllowingStateLoss();
        }
    }

    /**
     * Shows loading and then reports the current step to the orchestrator, but only when hosted by
     * the expected activity type. Segmentation states send only the state. Other states send the
     * activity's current state, the shared capture index, and isAutoFlow: true from continue,
     * false from retake.
     */
    public final void submitSession(boolean isAutoFlow) {
        setLoadingVisible(true);
        FragmentActivity activity = getActivity();
        if (activity instanceof IDnowActivity){
            if (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
                IDnowOrchestrator.getInstance().sendSessionStateData(new SessionStateData<>(sessionState, null));
            } else {
                IDnowOrchestrator.getInstance().sendSessionStateData(new IndexedFlagStateData(((IDnowActivity) activity).currentState, CaptureSessionData.getInstance().captureIndex, isAutoFlow));
            }
        }
    }

    /**
     * Changes ratios and guidelines only for paper documents, using the same tall-screen rule as
     * non-segmentation states (above 1.8 gives 1.1, otherwise 1.0). Other document types keep
     * whatever ratios and guideline positions are already in place.
     */
    public void updateGuidelines(DocumentType idDocumentType) {
        if (IDnowCommonUtils.isPaperDocument(idDocumentType)) {
            borderOverlay.setRatios(0.92f, IDnowCommonUtils.getScreenAspectRatio(getActivity()) > 1.8 ? 1.1f : 1.0f);
            guideAnimationTop.setGuidelinePercent(0.2f);
            guideAnimationBottom.setGuidelinePercent(0.9f);
            guideLoading.setGuidelinePercent(0.75f);
        }
    }
}
