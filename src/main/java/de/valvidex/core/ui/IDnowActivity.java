package de.valvidex.core.ui;

import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.ai.websocket.otpauth.EnterOtpResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.capture.CameraCapture;
import de.valvidex.core.capture.CameraSession;
import de.valvidex.core.capture.CaptureSession;
import de.valvidex.core.capture.YuvFrameProcessor;
import de.valvidex.core.capture.video.RecorderService;
import de.valvidex.core.capture.video.RecordingSession;
import de.valvidex.core.data.rest.IDnowQesApprovalPhrase;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.FlagStateData;
import de.valvidex.core.dto.SessionDescriptor;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateChangeData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.facetec.FaceScanListener;
import de.valvidex.core.facetec.FaceScanProcessor;
import de.valvidex.core.facetec.FaceTecConfig;
import de.valvidex.core.facetec.FaceTecKeys;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;
import de.valvidex.core.ui.main.BankTransferFragment;
import de.valvidex.core.ui.main.BankTransferLandingFragment;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.ConfirmPhoneFragment;
import de.valvidex.core.ui.main.CountryListFragment2;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.EnterOtpFragment;
import de.valvidex.core.ui.main.FaceInstructionFragment;
import de.valvidex.core.ui.main.FinishFragment;
import de.valvidex.core.ui.main.IdSelectionFragment;
import de.valvidex.core.ui.main.IdentAbortedFragment;
import de.valvidex.core.ui.main.IntroFragment;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.ui.main.ManualSelfieFragment;
import de.valvidex.core.ui.main.NfcLandingFragment;
import de.valvidex.core.ui.main.OcrResultFragment;
import de.valvidex.core.ui.main.RatingFragment2;
import de.valvidex.core.ui.main.SelfieInstructionFragment;
import de.valvidex.core.ui.main.SignCodeFragment;
import de.valvidex.core.ui.main.SignPhrasesFragment;
import de.valvidex.core.ui.main.UserFeedbackFragment;
import de.valvidex.core.ui.main.UserFeedbackWithImageFragment;
import de.valvidex.core.ui.main.UserFeedbackWithInstructionFragment;
import de.valvidex.core.ui.main.UserInputFragment;
import de.valvidex.core.ui.main.VideoRecordingFragment;
import de.valvidex.core.ui.presenters.FeedbackPresenter;
import de.valvidex.core.ui.viewinterface.ViewCallback;
import de.valvidex.core.ui.views.ActivityViewHelper;
import de.valvidex.core.ui.views.IDnowStatusViews;
import de.valvidex.core.ui.views.ResultPresenter2;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import com.facetec.sdk.FaceTecSDK;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The screen of a running session. It hosts the session's screens in R.id.activity_idnow_root over
 * the camera preview and turns each answer of the session service (a StateResponse posted to
 * handler) into the next screen: handleSessionState enters a state, showing its screen or, for a
 * state that asks nothing of the person, sending it at once; startSessionState sends a state
 * whose screen is done.
 */
public class IDnowActivity extends BaseIDnowActivity
        implements FaceScanListener, CaptureSession.Host, YuvFrameProcessor.SizeSource {

    /**
     * What the feedback presenter is given: a view that knows its activity.
     */
    public interface ActivityRef {
        IDnowActivity getActivity();
    }

    /**
     * The activity as the user input screen and the feedback presenter reach it.
     */
    public static class UserInputHost implements UserInputFragment.ActivityHost, ViewCallback, ActivityRef {
        public final IDnowActivity activity;

        public UserInputHost(IDnowActivity activity) {
            this.activity = activity;
        }

        @Override
        public IDnowActivity getActivity() {
            return activity;
        }
    }

    /**
     * The clock of the session on screen; it stops while a feedback message suspends the flow.
     */
    public static class SessionTimer {
        public long resumeTimestamp;
        public boolean running = true;
        public boolean pending;
        public boolean bannerVisible = true;

        public void setRunning(boolean running) {
            this.running = running;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public void setBannerVisible(boolean visible) {
            bannerVisible = visible;
        }
    }

    /**
     * Static: these flags outlive the activity and are shared by every instance.
     */
    public static final AtomicBoolean faceTecInitializing = new AtomicBoolean(false);
    /**
     * Set while the signing documents of the approval phrases load; the next state waits in
     * pendingSessionState.
     */
    public static final AtomicBoolean loadingSigningData = new AtomicBoolean(false);

    /** States that ask nothing of the person: entering them sends them. */
    public static final Set<SessionState> AUTOMATIC = EnumSet.of(SessionState.START_DOCUMENT_COMPONENT,
            SessionState.SHOW_DOCUMENT_INSTRUCTION, SessionState.FINISH_DOCUMENT_COMPONENT,
            SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE, SessionState.BACK_DOCUMENT_IMAGE_CAPTURE,
            SessionState.FRONT_CLASSIFICATION, SessionState.BACK_CLASSIFICATION,
            SessionState.FRONT_SUB_CLASSIFICATION, SessionState.BACK_SUB_CLASSIFICATION,
            SessionState.FRONT_TRACKING_CONFIRMATION, SessionState.BACK_TRACKING_CONFIRMATION,
            SessionState.FACE_LIVENESS, SessionState.FACE_COMPARISON, SessionState.START_NFC_COMPONENT,
            SessionState.START_EMIRATES_NFC_COMPONENT, SessionState.BANKTRANSFER_END,
            SessionState.ESIGNING_GET_APPROVAL_PHRASES, SessionState.ESIGNING_SIGNING_SUBMITTED,
            SessionState.PROCESSING_DATA, SessionState.NONE);
    /** NFC states after the first: they run under the NFC screen's progress. */
    public static final Set<SessionState> NFC_STEPS = EnumSet.of(SessionState.DOCUMENT_SUPPORTS_NFC,
            SessionState.GENERATE_OAUTH_TOKEN, SessionState.NFC_DATA_VERIFICATION);

    /**
     * Only messages with what 1 are read, as StateResponses; all others are consumed unread.
     * Handling always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            onStateResponse((StateResponse) message.obj);
        }
        return true;
    });

    public ConnectionListener connectionListener;
    public View rootView;
    public PreviewView previewView;
    public IDnowStatusViews loadingOverlay;
    public ActivityViewHelper viewHelper;
    public FeedbackPresenter feedbackPresenter;
    public ResultPresenter2 resultPresenter;
    public CaptureSession captureSession;
    public QueueDrainTimer queueDrainTimer;
    public final SessionTimer sessionTimer = new SessionTimer();

    /** The state on screen; its screen sends it when done. */
    public SessionState currentState;
    /** The state before currentState; tracking confirmation is sent with it (see TrackingConfirmationService). */
    public SessionState previousState;
    /** The state the server named while the intro or a feedback message was up. */
    public SessionState pendingState;
    /** The state after the approval phrases, entered once their documents are stored. */
    public SessionState pendingSessionState;
    /** The state the FaceTec scan's result is sent as, or the one a recording's upload enters. */
    public SessionState nextState;
    public DocumentType selectedDocumentType;
    public Map<String, DocumentOption> documentOptions;
    public final List<OcrResult> ocrResults = new ArrayList<>();

    public int retryCount;
    public boolean introDone;
    public boolean cancellationRetried;
    public boolean isSuspended;
    public boolean isResumed;
    public boolean removeFeedbackOnResume;
    public boolean restarting;
    public boolean manualSelfie;
    public boolean showOrientationToast;
    public boolean userFeedbackShown;
    public boolean awaitingUserConfirmation;
    public final AtomicBoolean faceInstructionShown = new AtomicBoolean(false);

    public static void setCancellationRetried(IDnowActivity activity, boolean retried) {
        activity.cancellationRetried = retried;
    }

    public static void setShowingFeedback(IDnowActivity activity, boolean showing) {
        // isSuspended makes handleSessionState hold states in pendingState until retry.
        activity.isSuspended = showing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_activity_main);
        // For an activity already finishing, the rest is skipped: views, presenters and the
        // network callback stay unset, and no connection is made.
        if (isFinishing()) {
            return;
        }
        rootView = findViewById(R.id.activity_idnow_root);
        previewView = findViewById(R.id.camera_preview);
        loadingOverlay = new IDnowStatusViews(findViewById(R.id.status_container), findViewById(R.id.status_loading),
                findViewById(R.id.status_error_container), findViewById(R.id.status_error_icon),
                findViewById(R.id.status_title), findViewById(R.id.status_message));
        viewHelper = new ActivityViewHelper(this);
        feedbackPresenter = new FeedbackPresenter(new UserInputHost(this));
        resultPresenter = new ResultPresenter2(this);
        manualSelfie = AppConfig2.getInstance().isCompactLayout();
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        // onDestroy clears this only while it still points here, so a newer activity's entry
        // survives.
        orchestrator.currentActivity = this;
        networkCallback = new android.net.ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // Network callbacks arrive off the main thread. Listener calls are moved there,
                // and are skipped while no listener is set.
                runOnUiThread(() -> {
                    if (connectionListener != null) connectionListener.onConnectionRestored();
                });
            }

            @Override
            public void onLost(@NonNull Network network) {
                runOnUiThread(() -> {
                    if (connectionListener != null) connectionListener.onConnectionLost();
                });
            }
        };
        // With the intro skipped, states are entered as they come; otherwise they wait in
        // pendingState until proceedFromIntro.
        introDone = AppConfig2.getInstance().isSkipIntro();
        if (!introDone) {
            show(IntroFragment.class, null);
        }
        orchestrator.connect();
        ThemeColors.applyStatusBarColor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkCallback();
    }

    @Override
    public void onStop() {
        unregisterNetworkCallback();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued answers and delayed sends, such as the frontal face check, so none runs on
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (captureSession != null) {
            captureSession.camera.release();
        }
        if (IDnowOrchestrator.getInstance().currentActivity == this) {
            IDnowOrchestrator.getInstance().currentActivity = null;
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        // Every attached screen's cancel ends in cancelIdentification.
        listenForCancel(fragment, this::cancelIdentification);
        if (fragment instanceof UserInputFragment) {
            ((UserInputFragment) fragment).host = new UserInputHost(this);
        } else if (fragment instanceof CountryListFragment2) {
            ((CountryListFragment2) fragment).callback = item -> {
                UserInputFragment form = (UserInputFragment) getSupportFragmentManager().findFragmentByTag("UserInputFragment");
                if (form != null) {
                    // item.position indexes form.fields. The listener is told too, so the form
                    // reacts to the chosen country as it would to typed input.
                    form.fields.get(item.position).value = item.code;
                    form.adapter.notifyDataSetChanged();
                    form.adapter.listener.onFieldsChanged(form.fields);
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        Fragment cancelFragment = CancelReasonFragment.findFragment(this);
        if (cancelFragment != null && cancelFragment.isVisible()) {
            // With the intro skipped, back leaves the cancel screen open.
            if (!AppConfig2.getInstance().isSkipIntro()) {
                FragmentNavigator.removeFragmentByClass(this, CancelReasonFragment.class);
            }
        } else {
            Fragment aborted = IdentAbortedFragment.findAbortedFragment(this);
            // While the aborted screen is visible, back does nothing.
            if (aborted == null || !aborted.isVisible()) {
                routeToScreen(this, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102: the screen recording permission that VideoRecordingFragment asked for.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                // The recording service gets the result code and data, then the held state is
                // entered; a refusal shows the recording screen again.
                FragmentNavigator.removeFragmentByClass(this, VideoRecordingFragment.class);
                startService(new Intent(this, RecorderService.class).putExtra("resultCode", resultCode)
                        .putExtra("resultIntent", data));
                handleSessionState(pendingState);
            } else {
                VideoRecordingFragment.show(this, 1);
            }
        }
    }

    /**
     * An answer of the session service: shows what it brings, then enters the state it names.
     */
    public void onStateResponse(StateResponse stateResponse) {
        WebSocketResponse<?> response = stateResponse.response;
        SessionState done = stateResponse.state;
        SessionState next = response.getNextState();
        Command command = response.getCommand();
        // Feedback returns before screen data is taken and before the intro check; its state waits
        // in pendingState.
        if (command == Command.USER_FEEDBACK) {
            showFeedback(response, next);
            return;
        }
        if (command == Command.CLASSIFICATION) {
            // Stored before the intro check, so the manual classification screen has the options
            // even while the state is held.
            documentOptions = ((ClassificationResponse.Data) response.getData()).getDocumentOptions();
        }
        if (response.getData() instanceof Map) {
            takeScreenData((Map<String, Object>) response.getData());
        }
        // Until the intro is done, each new state replaces the one held before.
        if (!introDone) {
            pendingState = next;
            return;
        }
        // OTP answers go to the OTP screen; when that screen is absent, the answer is dropped.
        if (command == Command.ENTER_OTP) {
            EnterOtpFragment otp = (EnterOtpFragment) getSupportFragmentManager().findFragmentByTag("EnterOtpFragment");
            if (otp != null) {
                otp.handleOtpResponse((EnterOtpResponse.Data) response.getData(), next);
            }
            return;
        }
        // An answer with no state of its own (done is null) just enters the state named.
        if (done == null) {
            handleSessionState(next);
            return;
        }
        switch (done) {
            case SHOW_DOCUMENT_INSTRUCTION:
                // Set directly rather than through handleSessionState, so previousState stays; the
                // chooser screen (type 2) sends the next state.
                currentState = next;
                Bundle chooser = new Bundle();
                chooser.putInt("fragment_type", 2);
                chooser.putSerializable("session_state", next);
                chooser.putString("document_type", CaptureSessionData.getInstance().documentType);
                show(ManualCaptureDocFragment.class, chooser);
                break;
            case FRONT_OCR:
            case BACK_OCR:
                // Front and back results add up here until the OCR confirmation;
                // onOcrResultChecked clears them on a rejection.
                ocrResults.addAll(IDnowOrchestrator.getInstance().sessionService.ocrHandler.ocrData.results);
                // fall through: the capture screen shows its success, then enters the next state
            case FRONT_SECURITY_FEATURE:
            case BACK_SECURITY_FEATURE:
                DocumentCaptureFragment capture = DocumentCaptureFragment.findIn(this);
                if (capture != null && capture.isVisible()) {
                    viewHelper.updateSession(next);
                } else {
                    handleSessionState(next);
                }
                break;
            case FACE_LIVENESS:
            case FACE_FRONTAL_IMAGE_VERIFICATION:
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
            case FACE_COMPARISON:
                boolean passed = passed(response, done);
                // A passed liveness check goes on without the success message; the other passed
                // checks show it first.
                if (passed && done != SessionState.FACE_LIVENESS) {
                    resultPresenter.showVerificationResult(next, LocalizedStrings.getStringOrDefault(
                            "idnow.platform.liveness.v4.success.message", "Success!"), true, manualSelfie);
                } else if (!passed && userFeedbackShown) {
                    // a missed check whose feedback is up: the retake (the state named) follows it
                    pendingState = next;
                } else {
                    handleSessionState(next);
                }
                break;
            case NFC_DATA_VERIFICATION:
                NfcLandingFragment nfc = NfcLandingFragment.findInstance(this);
                // success only where the server accepted the chip's data
                if (nfc != null && response.getData() instanceof Map
                        && Boolean.TRUE.equals(((Map<?, ?>) response.getData()).get("result"))) {
                    Bundle success = new Bundle();
                    success.putInt("fragment_type", 2);
                    success.putSerializable("session_state", next);
                    show(NfcLandingFragment.class, success);
                } else {
                    handleSessionState(next);
                }
                break;
            case BANKTRANSFER_START:
                // Set directly, so previousState stays; the wizard screen sends this state.
                currentState = next;
                // over the landing screen, which a network error in the wizard leaves in place
                FragmentNavigator.showFragment(this, R.id.activity_idnow_root, BankTransferFragment.class, null, true, 0, 0);
                break;
            case ESIGNING_GET_APPROVAL_PHRASES:
                // The data must be a map; qes_contract and qes_my_data_doc name the two documents.
                loadSigningData((Map<String, Object>) response.getData(), next);
                break;
            case FRONT_SEGMENTATION:
            case BACK_SEGMENTATION:
                // an answer without the document's corners names this state again: the stream goes on, the screens stay
                if (next != done || AppConfig2.getInstance().isCompactLayout()) {
                    handleSessionState(next);
                }
                break;
            case PROCESSING_DATA:
                currentState = next;
                show(FinishFragment.class, null);
                // The rating screen goes over the finish screen, which stays.
                if (suppressesAutoFinish()) {
                    FragmentNavigator.showFragment(this, R.id.activity_idnow_root, RatingFragment2.class, null, true, 0, 0);
                }
                break;
            default:
                handleSessionState(next);
        }
    }

    /**
     * Whether a face check passed: a missed one names its state again, or answers its result false
     * (the liveness and the face comparison, which lead back to the frontal picture).
     */
    private static boolean passed(WebSocketResponse<?> response, SessionState done) {
        Object data = response.getData();
        // Only face comparison and liveness data carry a result; any other data counts as passed.
        // Example: a FACE_FRONTAL_IMAGE_VERIFICATION answer whose next state is
        // FACE_FRONTAL_IMAGE_VERIFICATION gives false.
        boolean result = data instanceof FaceComparisonResponse.Data ? ((FaceComparisonResponse.Data) data).getResult()
                : !(data instanceof LivenessDetectionResponse.Data) || ((LivenessDetectionResponse.Data) data).getResult();
        return result && response.getNextState() != done;
    }

    /**
     * Enters a state: shows its screen, or sends it where it asks nothing of the person.
     */
    public void handleSessionState(SessionState state) {
        if (state == null) {
            return;
        }
        // This check runs before currentState moves. While a finished recording's file is still
        // there, the state is parked in nextState and the recording is stopped. The upload then
        // enters the state, and previousState and currentState stay as they were.
        RecordingSession video = captureSession == null ? null : ((CameraCapture) captureSession.camera).videoSession;
        if (video != null && !video.recording && video.outputFile.exists()) {
            // the capture's recording ends first; its upload enters the state
            nextState = state;
            captureSession.camera.stopRecording();
            return;
        }
        // Both move even when the state is only held. On re-entry after the intro or a feedback
        // message, previousState therefore equals the state itself.
        previousState = currentState;
        currentState = state;
        // While the intro is up or feedback suspends the flow, only the latest state is kept;
        // proceedFromIntro and retry enter it.
        if (!introDone || isSuspended) {
            pendingState = state;
            return;
        }
        // These are sent at once with no screen. Under the manual selfie, FACE_COMPARISON is left
        // out so the person takes that picture.
        if (AUTOMATIC.contains(state) && !(manualSelfie && state == SessionState.FACE_COMPARISON)) {
            startSessionState(state);
            return;
        }
        boolean compact = AppConfig2.getInstance().isCompactLayout();
        Bundle args = new Bundle();
        args.putSerializable("session_state", state);
        switch (state) {
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                // An additional document already in the session data is sent without a new
                // picture.
                if (CaptureSessionData.getInstance().additionalDocument != null) {
                    startSessionState(state);
                    return;
                }
                startCamera(state, true);
                args.putString("document_type", CaptureSessionData.getInstance().documentType);
                show(ManualCaptureDocFragment.class, args);
                break;
            case DOCUMENT_IMAGE_CONFIRMATION:
                args.putInt("fragment_type", 1);
                // This replaces the session_state put above. The confirmation screen (type 1) acts
                // for ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, not for the confirmation state.
                args.putSerializable("session_state", SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE);
                args.putString("document_type", CaptureSessionData.getInstance().documentType);
                show(ManualCaptureDocFragment.class, args);
                break;
            case SHOW_DOCUMENT_DATA_INPUT:
            case SUBMIT_DOCUMENT_DATA_INPUT:
                // the form is sent as SUBMIT_DOCUMENT_DATA_INPUT
                currentState = SessionState.SUBMIT_DOCUMENT_DATA_INPUT;
                show(UserInputFragment.class, args);
                break;
            case SHOW_FRONT_OCR_INSTRUCTION:
            case SHOW_BACK_OCR_INSTRUCTION:
            case SHOW_FRONT_SECURITY_INSTRUCTION:
                startCamera(state, false);
                // An instruction only shows the capture screen (type 10); nothing is sent here,
                // because that screen sends the state when done.
                showCapture(10, state);
                break;
            case FRONT_SEGMENTATION:
            case BACK_SEGMENTATION:
                // The compact layout takes a photo instead of streaming; onImageReady then shows
                // it for confirmation.
                if (compact) {
                    startCamera(state, true);
                    args.putSerializable("id_document_type", selectedDocumentType);
                    show(ManualCaptureDocFragment.class, args);
                    break;
                }
                // fall through: the full layout streams the camera to the server
            case FRONT_OCR:
            case BACK_OCR:
            case FRONT_SECURITY_FEATURE:
            case BACK_SECURITY_FEATURE:
                // Streaming states get the live capture screen (type 11) and are sent at once,
                // while the screen is up.
                startCamera(state, false);
                showCapture(11, state);
                startSessionState(state);
                break;
            case FRONT_MANUAL_CLASSIFICATION:
                Bundle options = new Bundle();
                // The Bundle carries only a long key; the options wait in the screen's store under
                // it.
                options.putLong("document_option_data", IdSelectionFragment.documentStore.addTimestamped(documentOptions));
                show(IdSelectionFragment.class, options);
                break;
            case OCR_CONFIRMATION:
                Bundle results = new Bundle();
                // A copy, so clearing ocrResults after a rejection does not change the list the
                // screen holds.
                results.putLong("ocr_result_data_key", OcrResultFragment.ocrResultStore.addTimestamped(new ArrayList<>(ocrResults)));
                show(OcrResultFragment.class, results);
                break;
            case SHOW_LIVENESS_INSTRUCTION:
            case SHOW_FACE_COMPARISON_INSTRUCTION:
                startCamera(state, manualSelfie);
                if (manualSelfie) {
                    ManualSelfieFragment.launch(this, 0, state);
                } else {
                    startSessionState(state);
                }
                break;
            case FACE_FRONTAL_IMAGE_VERIFICATION:
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
            case FACE_COMPARISON:
                // the manual selfie's frontal picture and the one compared with the document are taken by the person
                boolean photo = state == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION || state == SessionState.FACE_COMPARISON;
                startCamera(state, manualSelfie && photo);
                if (manualSelfie) {
                    // Picture states open the manual selfie screen as type 1, the turn-left and
                    // turn-right states as type 4.
                    ManualSelfieFragment.launch(this, photo ? 1 : 4, state);
                } else {
                    faceInstructionShown.set(true);
                    show(FaceInstructionFragment.class, args);
                    // Only the frontal check is sent from here, after the configured delay, so the
                    // instruction is seen first. The other face checks are not sent here.
                    // onDestroy drops the delayed post.
                    if (state == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION) {
                        handler.postDelayed(() -> startSessionState(state), AppConfig2.getInstance().getDurationMillis());
                    }
                }
                break;
            case SHOW_FACETEC_INSTRUCTION:
            case FACETEC_LIVENESS:
                SelfieInstructionFragment instruction = SelfieInstructionFragment.findInstance(this);
                if (instruction != null && state == SessionState.FACETEC_LIVENESS) {
                    // the screen stays as the SDK's initialisation (its licence check) left its button
                    instruction.sessionState = state;
                } else {
                    SelfieInstructionFragment.showInstruction(this, 0, state);
                }
                // Initialisation starts and the instruction state is sent in the same step;
                // FaceTecInitCallback gets the outcome of the initialisation.
                if (state == SessionState.SHOW_FACETEC_INSTRUCTION) {
                    FaceTecSDK.initialize(this, FaceTecConfig.licenseKey, FaceTecKeys.publicKey, new FaceTecInitCallback(this));
                    startSessionState(state);
                }
                break;
            case NFC_MRZ_SCANNING:
            case DOCUMENT_SUPPORTS_NFC:
            case GENERATE_OAUTH_TOKEN:
            case NFC_DATA_VERIFICATION:
                NfcLandingFragment nfc = NfcLandingFragment.findInstance(this);
                // Later NFC steps run under the NFC screen's progress only while that screen is
                // present. NFC_MRZ_SCANNING, or any step without the screen, opens the landing
                // screen (type 0).
                if (nfc != null && NFC_STEPS.contains(state)) {
                    nfc.showProcessing(state);
                    startSessionState(state);
                } else {
                    args.putInt("fragment_type", 0);
                    show(NfcLandingFragment.class, args);
                }
                break;
            case EMIRATES_NFC_DATA_PROCESS:
                startActivity(new Intent(this, IDnowEmiratesNfcActivity.class));
                break;
            case BANKTRANSFER_START:
                show(BankTransferLandingFragment.class, args);
                break;
            case ESIGNING_INPUT_MOBILE_NUMBER:
                show(ConfirmPhoneFragment.class, args);
                break;
            case ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS:
                show(SignPhrasesFragment.class, args);
                break;
            case ESIGNING_ENTER_OTP:
                show(SignCodeFragment.class, args);
                break;
            case ENTER_OTP:
                show(EnterOtpFragment.class, args);
                break;
            case PROCESS_FAILED:
                IDnowOrchestrator.getInstance().finishWithResult(this, R.id.activity_idnow_root, "",
                        new IDnowResult(IDnowResult.ResultType.ERROR, state.name()));
                break;
            default:
                startSessionState(state);
        }
    }

    /**
     * Sends a state whose screen is done (or that needs no screen) to the session service.
     */
    public void startSessionState(SessionState state) {
        // Tracking confirmation carries previousState with it; every other state goes with no
        // data.
        IDnowOrchestrator.getInstance().sendSessionStateData(state == SessionState.FRONT_TRACKING_CONFIRMATION
                || state == SessionState.BACK_TRACKING_CONFIRMATION ? new StateChangeData(state, previousState)
                : new SessionStateData<>(state, null));
    }

    /**
     * Called from another thread: enters the state on the main thread.
     */
    public void onStateChanged(SessionState state) {
        handler.post(() -> handleSessionState(state));
    }

    public void proceedFromIntro() {
        FragmentNavigator.removeFragmentByClass(this, IntroFragment.class);
        introDone = true;
        // With no state received yet, pendingState is null and nothing is entered.
        handleSessionState(pendingState);
    }

    public void onOcrResultChecked(boolean confirmed) {
        if (!confirmed) {
            // A rejection clears the results, so the next OCR pass starts empty; the choice goes
            // out as a flag.
            ocrResults.clear();
        }
        IDnowOrchestrator.getInstance().sendSessionStateData(new FlagStateData(SessionState.OCR_CONFIRMATION, confirmed));
    }

    /**
     * Starts the FaceTec face scan; its result goes out as the given state.
     */
    public void startSelfieVerification(SessionState state) {
        // The scan's result goes out as this state.
        nextState = state;
        FaceScanProcessor processor = new FaceScanProcessor(this);
        processor.listener = this;
    }

    /**
     * A photo was taken (on the camera's thread): shows it for confirmation, or sends the
     * additional document's image.
     */
    public void onImageReady() {
        runOnUiThread(() -> {
            SessionState state = captureSession.sessionState;
            if (state == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE) {
                // The additional document's picture is sent without a confirmation screen.
                startSessionState(state);
            } else if (state == SessionState.FRONT_SEGMENTATION || state == SessionState.BACK_SEGMENTATION) {
                Bundle args = new Bundle();
                args.putInt("fragment_type", 1);
                args.putSerializable("session_state", state);
                args.putSerializable("id_document_type", selectedDocumentType);
                show(ManualCaptureDocFragment.class, args);
            } else {
                ManualSelfieFragment selfie = ManualSelfieFragment.findFragment(this);
                // only the picture that the person's tap on the capture screen took (the tap turns
                // its button off) is a selfie; a frame that the camera's last mode still delivers
                // after the switch to photos is none
                if (selfie != null && selfie.fragmentType == 1 && !selfie.captureButton.touchEnabled) {
                    ManualSelfieFragment.launch(this, 2, state);
                }
            }
        });
    }

    /**
     * A feedback message of the server: queued for the feedback presenter; its state waits in
     * pendingState until the person has read it.
     */
    public void showFeedback(WebSocketResponse<?> response, SessionState next) {
        // Server keys map by lower case with underscores, so full_name fills fullName.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        SessionDescriptor descriptor = gson.fromJson(gson.toJsonTree(response.getData()), SessionDescriptor.class);
        // Set before the message shows, so retry enters this state.
        pendingState = next;
        feedbackPresenter.messageQueue.add(descriptor);
        feedbackPresenter.showNextMessage(true);
        feedbackPresenter.lastShownTime = System.currentTimeMillis();
    }

    /**
     * Closes the feedback screens and enters the state the feedback came with again.
     */
    public void retry() {
        // Any of the three feedback screens may be up, so all three are removed.
        FragmentNavigator.removeFragmentByClass(this, UserFeedbackWithImageFragment.class);
        FragmentNavigator.removeFragmentByClass(this, UserFeedbackWithInstructionFragment.class);
        FragmentNavigator.removeFragmentByClass(this, UserFeedbackFragment.class);
        userFeedbackShown = false;
        // Cleared before re-entry; otherwise handleSessionState would only hold the state again.
        isSuspended = false;
        handleSessionState(pendingState);
    }

    public void resetCaptureState() {
        IDnowOrchestrator.getInstance().completeStep();
    }

    public void setProcessing(boolean processing) {
        // Each call starts from a hidden overlay, and shows it again only for processing.
        loadingOverlay.hideLoading();
        if (processing) {
            loadingOverlay.showLoading(this);
        }
    }

    public void setCaptureEnabled(boolean enabled) {
        // Only disabling acts; enabling leaves the camera as it is.
        if (captureSession != null && !enabled) {
            captureSession.camera.stopAnalysisTimer();
        }
    }

    /**
     * Picks the camera for a state: the front one for the face, photo or frame stream.
     */
    public void startCamera(SessionState state, boolean photo) {
        // The front camera serves every state named with FACE, the FACETEC ones included, and the
        // liveness instruction. SHOW_FACE_COMPARISON_INSTRUCTION gets the front camera, FRONT_OCR
        // the back one.
        boolean face = state.name().contains("FACE") || state == SessionState.SHOW_LIVENESS_INSTRUCTION;
        int lens = face ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        // One capture session per activity, made on first use and released in onDestroy.
        if (captureSession == null) {
            captureSession = new CaptureSession(this, this, previewView, IDnowOrchestrator.getInstance().frameBuffer, photo);
            captureSession.host = this;
        }
        // Lens and mode change only where they differ, so an unchanged state leaves the running
        // camera alone.
        if (captureSession.differsFrom(lens, photo, false)) {
            captureSession.settings.lensFacing = lens;
            captureSession.updateMode(photo, false);
        }
    }

    /**
     * After an instruction the held camera goes on in the mode of the state that follows, unless
     * that state has started it already (its recording would end).
     */
    public void performStep() {
        if (captureSession != null && ((CameraCapture) captureSession.camera).paused) {
            // The camera resumes with the mode and flag the session holds.
            captureSession.updateMode(captureSession.secureMode, captureSession.flag);
        }
    }

    public void onCaptureFinished() {
        // a capture that runs out of time enters no state of its own: the server's answer does
        nextState = null;
        if (captureSession != null) {
            captureSession.camera.stopRecording();
        }
    }

    public void toggleFlashLight(CameraSession camera) {
        if (camera.isTorchOn()) {
            camera.disableTorch();
        } else {
            camera.enableTorch2();
        }
    }

    public void requestBitmap(YuvFrameProcessor.BitmapConsumer consumer, int height, int width) {
        // PreviewView.getBitmap must be called on the main thread; the consumer receives the
        // bitmap there.
        runOnUiThread(() -> consumer.deliverBitmap(previewView.getBitmap()));
    }

    /**
     * The finish screen waits for the rating popup where the session configures a rating.
     */
    public boolean suppressesAutoFinish() {
        return AppConfig2.getInstance().ratingType != null;
    }

    /**
     * Ends a finished identification.
     */
    public void finishFlow(boolean rated) {
        IDnowOrchestrator.getInstance().finishWithResult(this, new IDnowResult(IDnowResult.ResultType.FINISHED, ""));
    }

    /**
     * Cancels the identification: tells the server, waits until the socket has sent that, then
     * ends with CANCELLED and the reason.
     */
    public void cancelIdentification(String reason) {
        IDnowOrchestrator.getInstance().abort(reason);
        cancellationRetried = false;
        // The abort goes out first; completeCancellation follows only once the timer has seen the
        // socket's queue sent.
        queueDrainTimer = new QueueDrainTimer(this, 500L, 1000L, reason);
        queueDrainTimer.start();
    }

    public void completeCancellation(String reason) {
        IDnowOrchestrator.getInstance().setCancelReason(reason);
        IDnowOrchestrator.getInstance().finishWithResult(this, R.id.activity_idnow_root, reason,
                new IDnowResult(IDnowResult.ResultType.CANCELLED, reason));
    }

    /**
     * The server's token does not match this session: the identification cannot go on.
     */
    public void handleTokenMismatch() {
        IDnowOrchestrator.getInstance().finishWithResult(this, R.id.activity_idnow_root, "",
                new IDnowResult(IDnowResult.ResultType.ERROR, "TOKEN_MISMATCH"));
    }

    /**
     * The approval phrases of the signing step and their documents: the documents are stored as
     * files (PdfLoadTask), then the next state is entered.
     */
    public void loadSigningData(Map<String, Object> data, SessionState next) {
        // At least two approval phrases must be stored: the first goes with the contract, the
        // second with the data document.
        IDnowQesApprovalPhrase[] phrases = CaptureSessionData.getInstance().qesApprovalPhrases;
        pendingSessionState = next;
        // Set before either task starts; both tasks share one callback.
        loadingSigningData.set(true);
        loadingOverlay.showLoading(this);
        CancellationCallback callback = new CancellationCallback(this);
        new IDnowCommonUtils.PdfLoadTask(String.valueOf(data.get("qes_contract")), "qes_contract.pdf", phrases[0].getPhrase(),
                LocalizedStrings.getStringOrDefault("idnow.platform.qes.contract.approval.contract.text", "contract"), callback).execute();
        new IDnowCommonUtils.PdfLoadTask(String.valueOf(data.get("qes_my_data_doc")), "qes_my_data_doc.pdf", phrases[1].getPhrase(),
                LocalizedStrings.getStringOrDefault("idnow.platform.qes.contract.approval.myData.text", "my data"), callback).execute();
    }

    /**
     * What an answer brings for the screens that follow goes into the session data, by name
     * (full_name into fullName ...); the approval phrases and the form fields by their own names.
     */
    public static void takeScreenData(Map<String, Object> data) {
        CaptureSessionData session = CaptureSessionData.getInstance();
        Gson gson = new Gson();
        // Only public instance fields are filled. A missing or null key leaves the field as it
        // was.
        for (Field field : CaptureSessionData.class.getFields()) {
            Object value = data.get(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field));
            if (value != null && !Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(session, gson.fromJson(gson.toJsonTree(value), field.getGenericType()));
                } catch (IllegalAccessException | RuntimeException e) {
                    InsightsTracker.recordEventWithMessage("Screen data not read", field.getName());
                }
            }
        }
        if (data.get("approval_phrases") != null) {
            // The phrases are replaced only when the answer names them; loadSigningData reads the
            // first two.
            session.qesApprovalPhrases = gson.fromJson(gson.toJsonTree(data.get("approval_phrases")), IDnowQesApprovalPhrase[].class);
        }
        if (data.get("fields") != null) {
            try {
                // The MessagePack round trip turns the map form into UserInputField[]. List.of
                // makes the list unmodifiable, though its elements stay writable.
                session.userInputFields = List.of(MessagePackHelper.unpack(MessagePackHelper.pack(data.get("fields")), UserInputField[].class));
            } catch (IOException e) {
                InsightsTracker.recordEventWithMessage("Screen data not read", "fields");
            }
        }
    }

    /**
     * Shows a screen in the root, in place of the one before.
     */
    public void show(Class<? extends Fragment> screen, Bundle args) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.activity_idnow_root);
        // A screen of the same class is not removed first.
        if (current != null && current.getClass() != screen) {
            // The removal still runs after the state is saved, but it may then be lost on restore.
            getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
        }
        FragmentNavigator.showFragment(this, R.id.activity_idnow_root, screen, args == null ? new Bundle() : args, true, 0, 0);
    }

    private void showCapture(int type, SessionState state) {
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        args.putSerializable("session_state", state);
        args.putSerializable("document_type", selectedDocumentType);
        show(DocumentCaptureFragment.class, args);
    }
}
