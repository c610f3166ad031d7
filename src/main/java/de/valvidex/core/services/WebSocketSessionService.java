/*
 * Drives a step-by-step session over a WebSocket connection. Each SessionState is turned into a
 * Command, and each Command is routed through a fixed map to the ProcessingStep that sends its
 * request and later turns the server's reply into a StateResponse. Work runs on a private Looper
 * thread created in run(): onMessage decodes and version-checks incoming bytes and posts them to
 * that thread. There evaluateResponse finishes the matching step and forwards the result to the
 * current activity's handler. startProcessing and evaluateResponse are both reached only from that
 * thread's handleMessage, so they run one at a time. currentState, lastResponseId and
 * pendingHandler are the shared state that ties a reply to the step it answers.
 */
package de.valvidex.core.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.processing.IDnowTrackerInterface;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DefaultCountdownListener;
import de.valvidex.core.util.InsightsTracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class WebSocketSessionService implements Runnable, WebSocketConnection.ConnectionListener {
    // message codes of the internal handler
    private static final int MSG_RESPONSE = 1;
    private static final int MSG_START_PROCESSING = 2;
    private static final int MSG_STATUS = 4;
    private static final int MSG_BAD_DEVICE = 5;

    public static String LOG_TAG = "j0";
    /**
     * Filled from Version.getCurrent() in the constructor and compared by major number in
     * isVersionSupported; being static, each new instance overwrites it for all.
     */
    public static String appVersion = "";

    public NetworkMarker connection;

    /**
     * Created inside run() on the looper thread and set back to null when the loop ends. While it
     * is null, postStatus, dispatchResponse and the bad-device path silently drop their messages.
     */
    public Handler handler;
    public SegmentationService segmentationHandler;
    public SecurityFeatureService processingHandler;
    public OcrService ocrHandler;
    /**
     * Held for the whole of onMessage, so incoming payloads are decoded and queued one at a time,
     * in arrival order.
     */
    public Object lock;
    public Looper looper;

    // States in which an outdated response resends the last request.
    public static final Set<SessionState> resumableStates = new HashSet<>(Arrays
        .asList(SessionState.FRONT_MANUAL_CLASSIFICATION, SessionState.OCR_CONFIRMATION,
            SessionState.SUBMIT_DOCUMENT_DATA_INPUT, SessionState.DOCUMENT_IMAGE_CONFIRMATION));
    /**
     * Next state announced by the most recent version-accepted response. It is set in onMessage
     * before the response is queued, so evaluateResponse may see a state newer than the response
     * it is handling.
     */
    public SessionState currentState;
    /**
     * Id of the last response handled by a step other than USER_FEEDBACK. Starting at 0, a first
     * response with id 0 or below in a resumable state counts as outdated.
     */
    public int lastResponseId = 0;

    /**
     * Filled once in the constructor. Some instances serve two commands: LOOKLEFT and LOOKRIGHT
     * both go to livenessDetectionService, and SHOW_INSTRUCTION and SHOW_FACETEC_INSTRUCTION share
     * one ShowInstructionHandler.
     */
    public final Map<Command, ProcessingStep> handlers;
    /**
     * True until the first onConnected call, which uses it to choose between reconnect() and
     * sending a reconnect request.
     */
    public boolean initialConnect;

    /**
     * Step whose request is in flight: set in startProcessing just before its start2, and cleared
     * after any step's finish in evaluateResponse.
     */
    public ProcessingStep pendingHandler = null;

    public WebSocketSessionService(NetworkMarker networkMarker, FrameBuffer fb, IDnowTrackerInterface eventTracker, ImageProcessor imageEncoder) {

        connection = networkMarker;
        handlers = new HashMap<>();

        // One processing step per command.
        segmentationHandler = new SegmentationService(fb, connection, imageEncoder);
        // segmentationHandler has to exist before this line, since both classification steps are
        // given it.
        ClassificationService extractHandler = new ClassificationService(fb, connection, imageEncoder, segmentationHandler);
        ManualClassificationService classificationHandler = new ManualClassificationService(connection, fb, segmentationHandler);
        processingHandler = new SecurityFeatureService(fb, connection, eventTracker, imageEncoder, new DefaultCountdownListener());
        ocrHandler = new OcrService(fb, connection, imageEncoder, eventTracker);
        FaceComparisonService faceComparisonHandler = new FaceComparisonService(connection);
        FrontalFaceImageVerificationService frontalFaceImageVerificationService = new FrontalFaceImageVerificationService(connection, fb,
            imageEncoder);
        LivenessHandler livenessHandler = new LivenessHandler(connection, IDnowOrchestrator.getInstance().getSupportedCaptureSize());
        DocumentImageCaptureService documentImageCaptureService = new DocumentImageCaptureService(connection, imageEncoder);
        TrackingConfirmationService trackingConfirmationService = new TrackingConfirmationService(connection, eventTracker);
        ProcessingStep showInstructionHandler = new ShowInstructionHandler(connection);
        ProcessingStep securityFeatureInstructionService =
            new SecurityFeatureInstructionService(networkMarker);

        StartService startService = new StartService();
        AdditionalDocumentService additionalDocumentService = new AdditionalDocumentService(connection);
        ProcessingStep documentInstructionHandler = new DocumentInstructionHandler(connection);
        ProcessingStep startDocumentComponentHandler = new StartDocumentComponentHandler(connection);
        ProcessingStep documentPreviewService = new DocumentPreviewService(connection);
        ProcessingStep finishDocumentComponentService = new FinishDocumentComponentService(connection);
        ProcessingStep ocrConfirmationService = new OcrConfirmationService(connection);
        ProcessingStep userInputService = new UserInputService(connection);
        LivenessDetectionService livenessDetectionService = new LivenessDetectionService(connection, fb, imageEncoder);
        ProcessingStep finishService = new FinishService(connection);
        UserFeedbackService userFeedbackService = new UserFeedbackService(connection);
        FaceTecLivenessService facetecLivenessService = new FaceTecLivenessService(connection);

        NfcService nfcService = new NfcService(connection);
        EmiratesNfcService emiratesNfcService = new EmiratesNfcService(connection);
        EmiratesNfcDataProcessService emiratesNfcDataProcessService = new EmiratesNfcDataProcessService(connection);
        NfcMrzScanningService nfcMrzScanningService = new NfcMrzScanningService(connection);
        DocumentSupportsNfcService documentSupportsNfcService = new DocumentSupportsNfcService(connection);
        OauthTokenService oauthTokenService = new OauthTokenService(connection);
        NfcDataVerificationService nfcDataVerificationService = new NfcDataVerificationService(connection);

        BankTransferStartService bankTransferStartService = new BankTransferStartService(connection);
        BankTransferEndService bankTransferEndService = new BankTransferEndService(connection);

        EsigningMobileNumberService esigningMobileNumberService = new EsigningMobileNumberService(connection);
        EsigningApprovalPhrasesService esigningApprovalPhrasesService = new EsigningApprovalPhrasesService(connection);
        EsigningConsentService2 esigningConsentService2 = new EsigningConsentService2(connection);
        EsigningEnterOtpService esigningEnterOtpService = new EsigningEnterOtpService(connection);
        EsigningConsentService esigningConsentService = new EsigningConsentService(connection);
        EnterOtpService enterOtpService = new EnterOtpService(connection);

        // startProcessing and evaluateResponse look steps up here by Command; a command with no
        // entry yields null there.
        handlers.put(Command.START, startService);

        handlers.put(Command.START_DOCUMENT_COMPONENT, startDocumentComponentHandler);
        handlers.put(Command.SHOW_DOCUMENT_INSTRUCTION, documentInstructionHandler);
        handlers.put(Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, additionalDocumentService);
        handlers.put(Command.DOCUMENT_IMAGE_CONFIRMATION, documentPreviewService);
        handlers.put(Command.FINISH_DOCUMENT_COMPONENT, finishDocumentComponentService);

        handlers.put(Command.OCR_CONFIRMATION, ocrConfirmationService);
        handlers.put(Command.OCR, ocrHandler);
        handlers.put(Command.SUBMIT_DOCUMENT_DATA_INPUT, userInputService);

        handlers.put(Command.LIVE_DETECTION, livenessHandler);
        handlers.put(Command.LOOKLEFT_IMAGE_VERIFICATION, livenessDetectionService);
        handlers.put(Command.LOOKRIGHT_IMAGE_VERIFICATION, livenessDetectionService);

        handlers.put(Command.COMPARISON, faceComparisonHandler);
        handlers.put(Command.FRONTAL_IMAGE_VERIFICATION, frontalFaceImageVerificationService);
        handlers.put(Command.SECURITY_FEATURE, processingHandler);
        handlers.put(Command.SHOW_SECURITY_FEATURE_INSTRUCTION, securityFeatureInstructionService);
        handlers.put(Command.SHOW_INSTRUCTION, showInstructionHandler);
        handlers.put(Command.SHOW_FACETEC_INSTRUCTION, showInstructionHandler);
        handlers.put(Command.TRACKING_CONFIRMATION, trackingConfirmationService);
        handlers.put(Command.SEGMENTATION, segmentationHandler);
        handlers.put(Command.CLASSIFICATION, extractHandler);
        handlers.put(Command.MANUAL_CLASSIFICATION, classificationHandler);
        handlers.put(Command.DOCUMENT_IMAGE_CAPTURE, documentImageCaptureService);
        handlers.put(Command.FINISH, finishService);
        handlers.put(Command.USER_FEEDBACK, userFeedbackService);
        handlers.put(Command.FACETEC_LIVENESS, facetecLivenessService);

        handlers.put(Command.START_NFC_COMPONENT, nfcService);
        handlers.put(Command.START_EMIRATES_NFC_COMPONENT, emiratesNfcService);
        handlers.put(Command.EMIRATES_NFC_DATA_PROCESS, emiratesNfcDataProcessService);
        handlers.put(Command.NFC_MRZ_SCANNING, nfcMrzScanningService);
        handlers.put(Command.DOCUMENT_SUPPORTS_NFC, documentSupportsNfcService);
        handlers.put(Command.GENERATE_OAUTH_TOKEN, oauthTokenService);
        handlers.put(Command.NFC_DATA_VERIFICATION, nfcDataVerificationService);

        handlers.put(Command.BANKTRANSFER_START, bankTransferStartService);
        handlers.put(Command.BANKTRANSFER_END, bankTransferEndService);

        handlers.put(Command.ESIGNING_INPUT_MOBILE_NUMBER, esigningMobileNumberService);
        handlers.put(Command.ESIGNING_GET_APPROVAL_PHRASES, esigningApprovalPhrasesService);
        handlers.put(Command.ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS, esigningConsentService2);
        handlers.put(Command.ESIGNING_ENTER_OTP, esigningEnterOtpService);
        handlers.put(Command.ESIGNING_SIGNING_SUBMITTED, esigningConsentService);
        handlers.put(Command.ENTER_OTP, enterOtpService);

        // The lock is created and the listener registered only after the map is complete, so any
        // callback finds every step in place.
        lock = new Object();
        ((WebSocketConnection) this.connection).addListener(this);

        //set application version
        appVersion = Version.getCurrent();

        initialConnect = true;

        segmentationHandler.reset();
        ocrHandler.reset();
    }

    @Override
    public void onConnected() {
        // The first connection only triggers reconnect() and clears the flag. Every later one
        // records a RECONNECT event and sends a reconnect request with the next request id and the
        // session id, with no state attached.
        if (initialConnect) {
            ((WebSocketConnection) connection).reconnect();
            initialConnect = false;
        } else {
            WebSocketConnection webSocketConnection = (WebSocketConnection) connection;
            InsightsTracker.recordEvent2("RECONNECT*");
            webSocketConnection.send(RequestFactory.createReconnectRequest(webSocketConnection.nextRequestId(),
                webSocketConnection.sessionId), null);
        }
    }

    /**
     * Queues MSG_STATUS on the looper thread, where the status text is never read: the message
     * only triggers onVersionNotSupported. The message is lost when run() has not created the
     * handler.
     */
    public final void postStatus(String status) {
        Message msg = Message.obtain();
        msg.what = MSG_STATUS;
        msg.obj = status;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the capture steps to idle. Segmentation's pending flag is cleared under its own
     * lock. OCR is marked inactive, its timeout task is cancelled and dropped, and its last
     * request time is zeroed. The security-feature step resets itself. currentState,
     * lastResponseId and pendingHandler are left as they are.
     */
    public void reset() {
        SegmentationService segmentation = segmentationHandler;
        synchronized (segmentation.lock) {
            segmentation.pending = false;
        }
        OcrService ocr = ocrHandler;
        ocr.ocrActive = false;
        TimerTask timerTask = ocr.timeoutTask;
        if (timerTask != null) {
            timerTask.cancel();
            ocr.timeoutTask = null;
        }
        ocr.lastRequestTime = 0L;
        processingHandler.reset();
    }


    @Override
    public void run() {

        // Looper.prepare binds a message queue to the calling thread, so run() must execute on a
        // dedicated thread and only once; a second prepare on the same thread throws.
        Looper.prepare();

        looper = Looper.myLooper();
        // Messages are handled strictly in the order they were posted, so a step start and a
        // response never interleave.
        handler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_RESPONSE: {
                        WebSocketResponse response = (WebSocketResponse) msg.obj;
                        WebSocketSessionService.this.evaluateResponse(response);
                        break;
                    }
                    // msg.obj carries the status text, but it is not used here.
                    case MSG_STATUS: {
                        IDnowOrchestrator.getInstance().onVersionNotSupported();
                        break;
                    }
                    case MSG_START_PROCESSING: {
                        SessionStateData stateData = (SessionStateData) msg.obj;
                        WebSocketSessionService.this.startProcessing(stateData);
                        break;
                    }

                    // Posted by onMessage for error payloads; if an activity is showing, it is
                    // told that processing failed.
                    case MSG_BAD_DEVICE:

                        IDnowActivity uiActivity = IDnowOrchestrator.getInstance().currentActivity;

                        if (uiActivity != null) {
                            uiActivity.onStateChanged(SessionState.PROCESS_FAILED);
                        }
                        break;
                }
            }
        };
        // Blocks until the looper quits; handler is then cleared so later posts are dropped rather
        // than sent to a stopped queue.
        Looper.loop();
        handler = null;
    }

    /**
     * Maps the requested state to a command, picks the step for it and starts it. Front and back
     * variants share one command, so FRONT_OCR and BACK_OCR both start ocrHandler, and the five
     * instruction states grouped together all go to SHOW_INSTRUCTION. A null state does nothing. A
     * state with no case throws RuntimeException, which propagates out of handleMessage.
     */
    private void startProcessing(SessionStateData stateData) {
        SessionState state = stateData.state;
        Command command;
        ProcessingStep handle;
        if (state != null) {
            switch (state) {
                case START:
                    command = Command.START;
                    break;
                case START_DOCUMENT_COMPONENT:
                    command = Command.START_DOCUMENT_COMPONENT;
                    break;
                case SHOW_DOCUMENT_INSTRUCTION:
                    command = Command.SHOW_DOCUMENT_INSTRUCTION;
                    break;
                case FRONT_DOCUMENT_IMAGE_CAPTURE:
                case BACK_DOCUMENT_IMAGE_CAPTURE:
                    command = Command.DOCUMENT_IMAGE_CAPTURE;
                    break;
                case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                    command = Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE;
                    break;
                case DOCUMENT_IMAGE_CONFIRMATION:
                    command = Command.DOCUMENT_IMAGE_CONFIRMATION;
                    break;
                case FINISH_DOCUMENT_COMPONENT:
                    command = Command.FINISH_DOCUMENT_COMPONENT;
                    break;
                case OCR_CONFIRMATION:
                    command = Command.OCR_CONFIRMATION;
                    break;
                case FRONT_OCR:
                case BACK_OCR:
                    command = Command.OCR;
                    break;
                case SUBMIT_DOCUMENT_DATA_INPUT:
                    command = Command.SUBMIT_DOCUMENT_DATA_INPUT;
                    break;

                case FACE_LIVENESS:
                    command = Command.LIVE_DETECTION;
                    break;
                case FACE_LOOKLEFT_IMAGE_VERIFICATION:
                    command = Command.LOOKLEFT_IMAGE_VERIFICATION;
                    break;
                case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
                    command = Command.LOOKRIGHT_IMAGE_VERIFICATION;
                    break;
                case FACE_FRONTAL_IMAGE_VERIFICATION:
                    command = Command.FRONTAL_IMAGE_VERIFICATION;
                    break;

                case FRONT_SECURITY_FEATURE:
                case BACK_SECURITY_FEATURE:
                    command = Command.SECURITY_FEATURE;
                    break;
                case SHOW_LIVENESS_INSTRUCTION:
                case SHOW_FRONT_OCR_INSTRUCTION:
                case SHOW_BACK_OCR_INSTRUCTION:
                case SHOW_FACE_COMPARISON_INSTRUCTION:
                case SHOW_FACETEC_INSTRUCTION:
                    command = Command.SHOW_INSTRUCTION;
                    break;
                case SHOW_FRONT_SECURITY_INSTRUCTION:
                    command = Command.SHOW_SECURITY_FEATURE_INSTRUCTION;
                    break;
                case FACE_COMPARISON:
                    command = Command.COMPARISON;
                    break;
                case FRONT_TRACKING_CONFIRMATION:
                case BACK_TRACKING_CONFIRMATION:
                    command = Command.TRACKING_CONFIRMATION;
                    break;
                case FRONT_SEGMENTATION:
                case BACK_SEGMENTATION:
                    command = Command.SEGMENTATION;
                    break;
                case FRONT_CLASSIFICATION:
                case BACK_CLASSIFICATION:
                    command = Command.CLASSIFICATION;
                    break;
                case FRONT_MANUAL_CLASSIFICATION:
                    command = Command.MANUAL_CLASSIFICATION;
                    break;
                // NONE is sent as user feedback rather than being treated as no state.
                case NONE:
                    command = Command.USER_FEEDBACK;
                    break;
                case START_NFC_COMPONENT:
                    command = Command.START_NFC_COMPONENT;
                    break;
                case START_EMIRATES_NFC_COMPONENT:
                    command = Command.START_EMIRATES_NFC_COMPONENT;
                    break;
                case EMIRATES_NFC_DATA_PROCESS:
                    command = Command.EMIRATES_NFC_DATA_PROCESS;
                    break;
                case NFC_MRZ_SCANNING:
                    command = Command.NFC_MRZ_SCANNING;
                    break;
                case DOCUMENT_SUPPORTS_NFC:
                    command = Command.DOCUMENT_SUPPORTS_NFC;
                    break;
                case GENERATE_OAUTH_TOKEN:
                    command = Command.GENERATE_OAUTH_TOKEN;
                    break;
                case NFC_DATA_VERIFICATION:
                    command = Command.NFC_DATA_VERIFICATION;
                    break;
                case FACETEC_LIVENESS:
                    command = Command.FACETEC_LIVENESS;
                    break;
                case BANKTRANSFER_START:
                    command = Command.BANKTRANSFER_START;
                    break;
                case BANKTRANSFER_END:
                    command = Command.BANKTRANSFER_END;
                    break;
                case ESIGNING_INPUT_MOBILE_NUMBER:
                    command = Command.ESIGNING_INPUT_MOBILE_NUMBER;
                    break;
                case ESIGNING_GET_APPROVAL_PHRASES:
                    command = Command.ESIGNING_GET_APPROVAL_PHRASES;
                    break;
                case ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS:
                    command = Command.ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS;
                    break;
                case ESIGNING_ENTER_OTP:
                    command = Command.ESIGNING_ENTER_OTP;
                    break;
                case ESIGNING_SIGNING_SUBMITTED:
                    command = Command.ESIGNING_SIGNING_SUBMITTED;
                    break;
                case ENTER_OTP:
                    command = Command.ENTER_OTP;
                    break;
                // PROCESSING_DATA is the state that runs the FINISH step.
                case PROCESSING_DATA:
                    command = Command.FINISH;
                    break;
                default:
                    throw new RuntimeException("Cannot convert the State");
            }

            handle = handlers.get(command);
            // Recorded before start2 runs; evaluateResponse clears it as soon as any step
            // finishes.
            pendingHandler = handle;
            pendingHandler.start2(stateData);
        }
    }

    /**
     * Ties a decoded response back to its step on the looper thread. Responses with no command are
     * dropped. An outdated one, in a resumable state and not user feedback, makes the connection
     * resend its last request and state and is otherwise ignored. RECONNECT reconnects with no UI
     * update. Any other command finishes its mapped step, clears pendingHandler and, unless it is
     * feedback, advances lastResponseId. The resulting StateResponse is then posted to the current
     * activity's handler.
     */
    private void evaluateResponse(WebSocketResponse response) {

        StateResponse aState = null;
        Command command = response.getCommand();

        if (command == null) {
            return;
        }

        // Example: lastResponseId 7, currentState OCR_CONFIRMATION, a response with id 7 arrives,
        // so it is taken as a repeat and the last request is resent. The same response while in
        // FACE_LIVENESS, which is not resumable, goes on to its step.
        if ((response.getId() <= lastResponseId)
            && resumableStates.contains(currentState)
            && command != Command.USER_FEEDBACK) {
            WebSocketConnection webSocketConnection = (WebSocketConnection) connection;
            webSocketConnection.send(webSocketConnection.lastRequest, webSocketConnection.lastState);
            return;
        } else {
            if (command == Command.RECONNECT) {
                ((WebSocketConnection) connection).reconnect();
            } else {
                ProcessingStep handler = handlers.get(command);
                assert (handler != null);

                aState = handler.finish(response);
                pendingHandler = null;
                // feedback responses do not advance the last response id
                if (command != Command.USER_FEEDBACK) {
                    // Ids are taken as given, so a lower id handled outside the resumable check
                    // moves lastResponseId backwards.
                    lastResponseId = response.getId();
                }
            }

        }

        if (aState != null) {
            IDnowActivity activity = IDnowOrchestrator.getInstance().currentActivity;

            // Both the activity and its handler may be missing; the result is then simply not
            // delivered.
            if (activity != null && activity.handler != null) {
                Message msg1 = Message.obtain();
                msg1.what = 1;
                msg1.obj = aState;
                activity.handler.sendMessage(msg1);
            }
        }
    }

    /**
     * Counts as expired when there is no security-feature step, or when the time from send to
     * timestamp is at least TIMEOUT_MS. Never sent (failStartTime 0) counts as not expired.
     */
    public boolean isTimeoutExpired() {
        boolean timeoutExpired = true;

        if (processingHandler != null) {
            // With failStartTime 0 the delta is -1 and the result is false. Otherwise lastSendTime
            // minus failStartTime is narrowed to int before comparing. For example, failStartTime
            // 1000 and lastSendTime 1000 plus TIMEOUT_MS give exactly TIMEOUT_MS, which counts as
            // expired. A real difference of -1 is read the same as never sent.
            long timeDelta = (int) ((processingHandler.failStartTime == 0) ? -1 :
                (processingHandler.lastSendTime - processingHandler.failStartTime));
            if (timeDelta != -1 && timeDelta >= SecurityFeatureService.TIMEOUT_MS) {
                processingHandler.failureCount.get();
            } else {
                timeoutExpired = false;
            }
        }
        return timeoutExpired;
    }


    /**
     * Handles each incoming payload under lock. Error payloads become MSG_BAD_DEVICE. Good ones
     * are decoded, and if the server's major version is accepted, currentState takes the
     * response's next state before ABORT is checked, so an abort still updates it. ABORT goes
     * straight to the orchestrator; every other command is queued for evaluateResponse. A rejected
     * version posts a status message instead. Exceptions are only recorded as failure events and
     * the payload is dropped.
     */
    @Override
    public void onMessage(byte[] content) {
        synchronized (lock) {
            try {
                if (!MessagePackHelper.isError(content)) {
                    WebSocketResponse response = MessagePackHelper.unpackResponse(content);
                    SessionState aNext = response.getNextState();
                    Command command = response.getCommand();
                    // check the version
                    String serverVersion = response.getVersion();
                    if (isVersionSupported(serverVersion)) {
                        currentState = aNext;
                        // A response with no command throws here, and the exception ends in the
                        // generic catch below.
                        if (command.equals(Command.ABORT)) {
                            IDnowOrchestrator.getInstance().onAbort();
                            return;
                        }
                        dispatchResponse(response);
                    } else {
                        postStatus("Please update new version!");
                    }

                } else {
                    MessagePackHelper.unpackError(content).toString();
                    Message msg = Message.obtain();
                    msg.what = MSG_BAD_DEVICE;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            } catch (IOException aE) {
                InsightsTracker.recordEventWithMessage("Ident Start Failure", aE.getMessage());
            } catch (Exception e) {
                InsightsTracker.recordEventWithMessage("Ident Start Failure", e.getMessage());
            }
        }
    }

    /**
     * Compares the digits before the first dot of each version: accepted when the app's major is
     * at least the server's. Example: app "3.2.1" against server "4.0" gives 3 >= 4, false; server
     * "3.9" gives true. A NumberFormatException is swallowed. If the app's major fails to parse, 0
     * is compared with -1; if only the server's fails, it stays -1; both give true. A version with
     * no dot makes substring throw StringIndexOutOfBoundsException, which is not caught here.
     */
    public final boolean isVersionSupported(String serverVersion) {
        int low_version_app = 0;
        int high_version_server = -1; //Trim the version string to major versions

        try {
            low_version_app = Integer
                .parseInt(appVersion.substring(0, appVersion.indexOf(".")));
            high_version_server = Integer
                .parseInt(serverVersion.substring(0, serverVersion.indexOf(".")));
        } catch (NumberFormatException e) {
            //ignore exception -> server version should be low enough
        }

        return low_version_app >= high_version_server;
    }

    /**
     * Hands the response to the looper thread as MSG_RESPONSE. onMessage calls this while still
     * holding lock, so queue order follows arrival order. The message is lost when the handler
     * does not exist.
     */
    public final void dispatchResponse(WebSocketResponse aResponse) {
        Message msg = Message.obtain();
        msg.what = MSG_RESPONSE;
        msg.obj = aResponse;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
