/*
 * Builds outgoing requests through static methods. Each method picks a Command and wraps its
 * arguments in one of the nested payload classes, and all except createClassificationRequest go
 * through request, which adds the current version. Image, Flag, Segmentation, Ocr,
 * ManualClassification and the face-scan payload leave null fields out of the JSON. Text,
 * MobileNumber, Otp and Inputs carry no such rule. The toString methods of the image-bearing
 * payloads report byte or image counts instead of content.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.otpauth.OtpAuthOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Builds each request the steps send: the envelope (request id, command, version, session key as
 * token, state) around the data the command needs. Requests without data carry none.
 */
public class RequestFactory {

    /**
     * How many classifications the server is asked to return, best first.
     */
    public static final int CLASSIFICATION_TOP = 3;

    /**
     * The one place where the current version is filled in. Note that the parameters here take
     * state before data, while the WebSocketRequest constructor takes data before state.
     */
    private static <D extends DataPayload> WebSocketRequest<D> request(int id, Command command, String sessionKey,
                                                                        SessionState state, D data) {
        return new WebSocketRequest<>(id, command, Version.getCurrent(), sessionKey, data, state);
    }

    /**
     * Sends neither state nor data, only the session key and the request id.
     */
    public static WebSocketRequest<DataPayload> createReconnectRequest(int id, String sessionKey) {
        return request(id, Command.RECONNECT, sessionKey, null, null);
    }

    public static WebSocketRequest<DataPayload> createFinishRequest(int id, String sessionKey) {
        return request(id, Command.FINISH, sessionKey, null, null);
    }

    /**
     * Carries the caller's state but no data.
     */
    public static WebSocketRequest<DataPayload> createStartDocumentComponentRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.START_DOCUMENT_COMPONENT, sessionKey, state, null);
    }

    /**
     * Unlike most session requests here, this one passes no state.
     */
    public static WebSocketRequest<DataPayload> createDocumentInstructionRequest(int id, String sessionKey) {
        return request(id, Command.SHOW_DOCUMENT_INSTRUCTION, sessionKey, null, null);
    }

    /**
     * Only the image is set, so with NON_NULL the data is just the image, with no corners and no
     * timestamp.
     */
    public static WebSocketRequest<Image> createAdditionalDocumentImageCaptureRequest(int id, String sessionKey,
                                                                                      SessionState state, byte[] image) {
        return request(id, Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, sessionKey, state, new Image(image, null, null));
    }

    /**
     * Both values are boxed from primitives, so the JSON always holds value and index, the index
     * saying which image the answer is for.
     */
    public static WebSocketRequest<Flag> createDocumentImageConfirmationRequest(int id, String sessionKey, SessionState state,
                                                                                boolean confirmed, int index) {
        return request(id, Command.DOCUMENT_IMAGE_CONFIRMATION, sessionKey, state, new Flag(confirmed, index));
    }

    /**
     * The list of user inputs is wrapped as given.
     */
    public static WebSocketRequest<Inputs> createSaveDocumentDataRequest(int id, String sessionKey, SessionState state,
                                                                         List<UserInputResult> inputs) {
        return request(id, Command.SUBMIT_DOCUMENT_DATA_INPUT, sessionKey, state, new Inputs(inputs));
    }

    public static WebSocketRequest<DataPayload> createFinishDocumentComponentRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.FINISH_DOCUMENT_COMPONENT, sessionKey, state, null);
    }

    /**
     * Sends the image with its corners but with no timestamp.
     */
    public static WebSocketRequest<Image> createDocumentImageCaptureRequest(int id, String sessionKey, SessionState state,
                                                                            byte[] image, Corners corners) {
        return request(id, Command.DOCUMENT_IMAGE_CAPTURE, sessionKey, state, new Image(image, corners, null));
    }

    /**
     * The image comes before the session key here, unlike most methods. A null returnMask or debug
     * is left out of the JSON.
     */
    public static WebSocketRequest<Segmentation> createSegmentationRequest(int id, byte[] image, String sessionKey,
                                                                           SessionState state, Boolean returnMask, Boolean debug) {
        return request(id, Command.SEGMENTATION, sessionKey, state, new Segmentation(image, returnMask, debug));
    }

    /**
     * Built directly and not through request. It asks for CLASSIFICATION_TOP results, that is 3,
     * for the given image and corners.
     */
    public static ClassificationRequest createClassificationRequest(int id, byte[] image, String sessionKey,
                                                                    SessionState state, Corners corners) {
        return new ClassificationRequest(id, sessionKey, state, new ClassificationRequest.Data(corners, CLASSIFICATION_TOP, image));
    }

    /**
     * Any of the four values may be null, and NON_NULL then drops that key.
     */
    public static WebSocketRequest<ManualClassification> createManualClassificationRequest(int id, String sessionKey,
            SessionState state, String classification, DocumentType documentType, String subType,
            DocumentOrientation orientation) {
        return request(id, Command.MANUAL_CLASSIFICATION, sessionKey, state,
                new ManualClassification(classification, documentType, subType, orientation));
    }

    public static WebSocketRequest<Flag> createTrackingConfirmationRequest(int id, String sessionKey, SessionState state,
                                                                           Boolean tracking) {
        // Because tracking is a Boolean, a null yields Flag(null, null), which NON_NULL writes as
        // an empty object.
        return request(id, Command.TRACKING_CONFIRMATION, sessionKey, state, new Flag(tracking, null));
    }

    public static WebSocketRequest<Ocr> createOcrRequest(int id, byte[] image, String sessionKey, SessionState state,
                                                         Corners corners, List<ClassificationResult> classifications,
                                                         String language) {
        // A null corners, classifications or language is simply left out of the data.
        return request(id, Command.OCR, sessionKey, state, new Ocr(image, corners, classifications, language));
    }

    public static WebSocketRequest<Flag> createOcrConfirmationRequest(int id, String sessionKey, SessionState state,
                                                                      boolean confirmed) {
        return request(id, Command.OCR_CONFIRMATION, sessionKey, state, new Flag(confirmed, null));
    }

    public static WebSocketRequest<DataPayload> createInstructionRequest(int id, String sessionKey, SessionState state) {
        // The command follows the state. SHOW_FRONT_SECURITY_INSTRUCTION gives
        // SHOW_SECURITY_FEATURE_INSTRUCTION, the second checked state gives the command of the
        // same name, and any other state, null included, gives SHOW_INSTRUCTION.
        Command command = state == SessionState.SHOW_FRONT_SECURITY_INSTRUCTION
                ? Command.SHOW_SECURITY_FEATURE_INSTRUCTION
                : state == SessionState.SHOW_FACETEC_INSTRUCTION ? Command.SHOW_FACETEC_INSTRUCTION : Command.SHOW_INSTRUCTION;
        return request(id, command, sessionKey, state, null);
    }

    public static WebSocketRequest<Image> createSecurityFeatureRequest(int id, String sessionKey, SessionState state,
                                                                       byte[] image, Corners corners, long timestamp) {
        // The long timestamp is boxed, so unlike the other image requests this one always sends
        // it, next to the image and corners.
        return request(id, Command.SECURITY_FEATURE, sessionKey, state, new Image(image, corners, timestamp));
    }

    public static WebSocketRequest<DataPayload> createLivenessDetectionRequest(int id, String sessionKey, SessionState state) {
        // Starts liveness detection with state only. The reply is bound by
        // LivenessDetectionResponse.
        return request(id, Command.LIVE_DETECTION, sessionKey, state, null);
    }

    public static WebSocketRequest<Image> createLookLeftFaceImageVerificationRequest(int id, String sessionKey,
                                                                                     SessionState state, byte[] image) {
        // Each of the three face-verification methods sends a bare image, differing only in the
        // command.
        return request(id, Command.LOOKLEFT_IMAGE_VERIFICATION, sessionKey, state, new Image(image, null, null));
    }

    public static WebSocketRequest<Image> createRightFaceImageVerificationRequest(int id, String sessionKey,
                                                                                  SessionState state, byte[] image) {
        return request(id, Command.LOOKRIGHT_IMAGE_VERIFICATION, sessionKey, state, new Image(image, null, null));
    }

    public static WebSocketRequest<Image> createFrontalFaceImageVerificationRequest(int id, String sessionKey,
                                                                                    SessionState state, byte[] image) {
        return request(id, Command.FRONTAL_IMAGE_VERIFICATION, sessionKey, state, new Image(image, null, null));
    }

    public static WebSocketRequest<DataPayload> createFaceComparisonRequest(int id, String sessionKey, SessionState state) {
        // Carries no data: the comparison works on what the server already holds for the session.
        return request(id, Command.COMPARISON, sessionKey, state, null);
    }

    public static WebSocketRequest<FaceTec> createFaceTecLivenessRequest(int id, String sessionKey, SessionState state,
            String faceScan, byte[] auditImage1, byte[] auditImage2, byte[] auditImage3, byte[] auditImage4,
            byte[] auditImage5, byte[] auditImage6, byte[] spoofImage) {
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // throws UnsupportedOperationException when removeIf removes an element.
        List<byte[]> auditImages = new ArrayList<>(Arrays.asList(auditImage1, auditImage2, auditImage3,
                auditImage4, auditImage5, auditImage6));
        // Null images are dropped while order is kept. For example, images 1, 2 and 5 given with
        // the rest null leave a list of three. If all six are null, the list is empty and is still
        // sent as [].
        auditImages.removeIf(Objects::isNull);
        return request(id, Command.FACETEC_LIVENESS, sessionKey, state, new FaceTec(faceScan, auditImages, spoofImage));
    }

    public static WebSocketRequest<DataPayload> createStartNfcComponentRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.START_NFC_COMPONENT, sessionKey, state, null);
    }

    public static WebSocketRequest<DataPayload> createNfcMrzScanningRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.NFC_MRZ_SCANNING, sessionKey, state, null);
    }

    public static WebSocketRequest<Flag> createDocumentSupportsNfcRequest(int id, String sessionKey, SessionState state,
                                                                          boolean supported) {
        // Both values are boxed from primitives, so the JSON always holds value, and index is left
        // out.
        return request(id, Command.DOCUMENT_SUPPORTS_NFC, sessionKey, state, new Flag(supported, null));
    }

    public static WebSocketRequest<DataPayload> createGenerateOauthTokenRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.GENERATE_OAUTH_TOKEN, sessionKey, state, null);
    }

    public static WebSocketRequest<Text> createNfcDataVerificationRequest(int id, String sessionKey, SessionState state,
                                                                          String code) {
        // The code is wrapped in Text. Text has no NON_NULL rule, unlike Flag.
        return request(id, Command.NFC_DATA_VERIFICATION, sessionKey, state, new Text(code));
    }

    public static WebSocketRequest<DataPayload> createStartEmiratesNfcComponentRequest(int id, String sessionKey,
                                                                                       SessionState state) {
        return request(id, Command.START_EMIRATES_NFC_COMPONENT, sessionKey, state, null);
    }

    public static WebSocketRequest<Text> createEmiratesNfcDataProcessRequest(int id, String sessionKey, SessionState state,
                                                                             String cardDataXml) {
        // The card data is passed on as one string, without any parsing here.
        return request(id, Command.EMIRATES_NFC_DATA_PROCESS, sessionKey, state, new Text(cardDataXml));
    }

    public static WebSocketRequest<DataPayload> createBankTransferStartRequest(int id, String sessionKey, SessionState state) {
        return request(id, Command.BANKTRANSFER_START, sessionKey, state, null);
    }

    public static WebSocketRequest<Flag> createBankTransferEndRequest(int id, String sessionKey, SessionState state,
                                                                      boolean confirmed) {
        // Sends the confirmation as a Flag with no index.
        return request(id, Command.BANKTRANSFER_END, sessionKey, state, new Flag(confirmed, null));
    }

    public static WebSocketRequest<MobileNumber> createEsigningInputMobileNumberRequest(int id, String sessionKey,
            SessionState state, String countryCode, String phoneNumber) {
        // Country code and phone number are sent as separate string fields.
        return request(id, Command.ESIGNING_INPUT_MOBILE_NUMBER, sessionKey, state, new MobileNumber(countryCode, phoneNumber));
    }

    public static WebSocketRequest<DataPayload> createEsigningGetApprovalPhrasesRequest(int id, String sessionKey,
                                                                                        SessionState state) {
        return request(id, Command.ESIGNING_GET_APPROVAL_PHRASES, sessionKey, state, null);
    }

    public static WebSocketRequest<Flag> createEsigningConsentScreenAndSendOtpSmsRequest(int id, String sessionKey,
                                                                                         SessionState state, boolean consent) {
        // The consent answer goes in a Flag with no index, like the other yes-or-no requests.
        return request(id, Command.ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS, sessionKey, state, new Flag(consent, null));
    }

    public static WebSocketRequest<Text> createEsigningEnterOtpRequest(int id, String sessionKey, SessionState state,
                                                                       String otp) {
        // The one-time code travels in Text, the same shape as the NFC verification code.
        return request(id, Command.ESIGNING_ENTER_OTP, sessionKey, state, new Text(otp));
    }

    public static WebSocketRequest<DataPayload> createEsigningSigningSubmittedRequest(int id, String sessionKey,
                                                                                      SessionState state) {
        return request(id, Command.ESIGNING_SIGNING_SUBMITTED, sessionKey, state, null);
    }

    public static WebSocketRequest<Otp> createEnterOtpRequest(int id, String sessionKey, SessionState state,
                                                              OtpAuthOperation operation, String code) {
        // Unlike createEsigningEnterOtpRequest, this sends the operation along with the code.
        return request(id, Command.ENTER_OTP, sessionKey, state, new Otp(operation, code));
    }

    /**
     * An image (JPEG), with the document's corners in it and the capture time where the command
     * has them.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Image implements DataPayload {
        /**
         * Jackson writes a byte array as a Base64 string.
         */
        @JsonProperty("image")
        public final byte[] image;
        @JsonProperty("corners")
        public final Corners corners;
        @JsonProperty("timestamp")
        public final Long timestamp;

        @JsonCreator
        public Image(@JsonProperty("image") byte[] image, @JsonProperty("corners") Corners corners,
                     @JsonProperty("timestamp") Long timestamp) {
            this.image = image;
            this.corners = corners;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Shows the byte count only, with null as 0. For example, a 2048-byte image prints
            // bytes=2048.
            return "Image{bytes=" + (image == null ? 0 : image.length) + ", corners=" + corners + ", timestamp=" + timestamp + '}';
        }
    }

    /**
     * A yes or no answer, for a numbered item where the command has one.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Flag implements DataPayload {
        /**
         * Boxed so that a null value can be left out. The index stays null for commands that have
         * no numbered item.
         */
        @JsonProperty("value")
        public final Boolean value;
        @JsonProperty("index")
        public final Integer index;

        @JsonCreator
        public Flag(@JsonProperty("value") Boolean value, @JsonProperty("index") Integer index) {
            this.value = value;
            this.index = index;
        }

        @Override
        public String toString() {
            return "Flag{value=" + value + ", index=" + index + '}';
        }
    }

    /**
     * One text value: a code, or data read from a card.
     */
    public static class Text implements DataPayload {
        @JsonProperty("value")
        public final String value;

        @JsonCreator
        public Text(@JsonProperty("value") String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Text{value=" + value + '}';
        }
    }

    /**
     * Image and options for the SEGMENTATION command. Null options are left out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Segmentation implements DataPayload {
        @JsonProperty("image")
        public final byte[] image;
        @JsonProperty("return_mask")
        public final Boolean returnMask;
        @JsonProperty("debug")
        public final Boolean debug;

        @JsonCreator
        public Segmentation(@JsonProperty("image") byte[] image, @JsonProperty("return_mask") Boolean returnMask,
                            @JsonProperty("debug") Boolean debug) {
            this.image = image;
            this.returnMask = returnMask;
            this.debug = debug;
        }

        @Override
        public String toString() {
            // Prints only the byte count, leaving out the mask and debug options.
            return "Segmentation{bytes=" + (image == null ? 0 : image.length) + '}';
        }
    }

    /**
     * Data for the OCR command: the image, its corners, the classifications found earlier and the
     * language.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Ocr implements DataPayload {
        @JsonProperty("image")
        public final byte[] image;
        @JsonProperty("corners")
        public final Corners corners;
        @JsonProperty("classifications")
        public final List<ClassificationResult> classifications;
        @JsonProperty("language")
        public final String language;

        @JsonCreator
        public Ocr(@JsonProperty("image") byte[] image, @JsonProperty("corners") Corners corners,
                   @JsonProperty("classifications") List<ClassificationResult> classifications,
                   @JsonProperty("language") String language) {
            this.image = image;
            this.corners = corners;
            this.classifications = classifications;
            this.language = language;
        }

        @Override
        public String toString() {
            // The byte count stands in for the image, and the other fields print in full.
            return "Ocr{bytes=" + (image == null ? 0 : image.length) + ", corners=" + corners +
                    ", classifications=" + classifications + ", language=" + language + '}';
        }
    }

    /**
     * The document classification a user picked by hand, with type, sub-type and orientation.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ManualClassification implements DataPayload {
        @JsonProperty("classification")
        public final String classification;
        @JsonProperty("document_type")
        public final DocumentType documentType;
        @JsonProperty("sub_type")
        public final String subType;
        @JsonProperty("orientation")
        public final DocumentOrientation orientation;

        @JsonCreator
        public ManualClassification(@JsonProperty("classification") String classification,
                                    @JsonProperty("document_type") DocumentType documentType,
                                    @JsonProperty("sub_type") String subType,
                                    @JsonProperty("orientation") DocumentOrientation orientation) {
            this.classification = classification;
            this.documentType = documentType;
            this.subType = subType;
            this.orientation = orientation;
        }

        @Override
        public String toString() {
            // The sub-type is not printed.
            return "ManualClassification{" + classification + ", " + documentType + ", " + orientation + '}';
        }
    }

    /**
     * The face scan and audit images of a finished FaceTec session.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class FaceTec implements DataPayload {
        /**
         * Data for the face-scan liveness command. The scan is a string, and the audit and spoof
         * images are sent as Base64.
         */
        @JsonProperty("face_scan")
        public final String faceScan;
        @JsonProperty("audit_images")
        public final List<byte[]> auditImages;
        @JsonProperty("spoof_image")
        public final byte[] spoofImage;

        @JsonCreator
        public FaceTec(@JsonProperty("face_scan") String faceScan, @JsonProperty("audit_images") List<byte[]> auditImages,
                       @JsonProperty("spoof_image") byte[] spoofImage) {
            this.faceScan = faceScan;
            this.auditImages = auditImages;
            this.spoofImage = spoofImage;
        }

        @Override
        public String toString() {
            // Prints only how many audit images there are, and nothing of the scan or the spoof
            // image.
            return "FaceTec{auditImages=" + (auditImages == null ? 0 : auditImages.size()) + '}';
        }
    }

    /**
     * Phone number for the e-signing step, split into country code and number.
     */
    public static class MobileNumber implements DataPayload {
        @JsonProperty("country_code")
        public final String countryCode;
        @JsonProperty("phone_number")
        public final String phoneNumber;

        @JsonCreator
        public MobileNumber(@JsonProperty("country_code") String countryCode,
                            @JsonProperty("phone_number") String phoneNumber) {
            this.countryCode = countryCode;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public String toString() {
            // Prints both parts of the number in full.
            return "MobileNumber{" + countryCode + ", " + phoneNumber + '}';
        }
    }

    /**
     * A one-time code together with the operation it belongs to.
     */
    public static class Otp implements DataPayload {
        @JsonProperty("operation")
        public final OtpAuthOperation operation;
        @JsonProperty("code")
        public final String code;

        @JsonCreator
        public Otp(@JsonProperty("operation") OtpAuthOperation operation, @JsonProperty("code") String code) {
            this.operation = operation;
            this.code = code;
        }

        @Override
        public String toString() {
            // The code itself is left out of the printed form.
            return "Otp{operation=" + operation + '}';
        }
    }

    /**
     * The user's inputs for the additional document, sent as one list.
     */
    public static class Inputs implements DataPayload {
        @JsonProperty("inputs")
        public final List<UserInputResult> inputs;

        @JsonCreator
        public Inputs(@JsonProperty("inputs") List<UserInputResult> inputs) {
            this.inputs = inputs;
        }

        @Override
        public String toString() {
            return "Inputs{" + inputs + '}';
        }
    }
}
