/*
 * Converts WebSocket messages to and from MessagePack bytes with one shared Jackson mapper. pack
 * writes any message object, and unpack reads into a class the caller names. unpackResponse first
 * reads a frame as a tree, looks up its command text in a table filled once at class load, then
 * binds the tree to the matching response class. isError and unpackError let a caller tell error
 * frames apart and extract their error entry. isError never throws, while the other readers pass
 * IOException on.
 */
package de.valvidex.ai.websocket.messagepack;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.DocumentImageCaptureResponse;
import de.valvidex.ai.websocket.DocumentImageVerificationResponse;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.FrontalFaceImageVerificationResponse;
import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.ManualClassificationResponse;
import de.valvidex.ai.websocket.OcrConfirmationResponse;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SegmentationResponse;
import de.valvidex.ai.websocket.UserFeedbackResponse;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentResponse;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataResponse;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.banktransfer.BankTransferEndResponse;
import de.valvidex.ai.websocket.banktransfer.BankTransferStartResponse;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.emiratesnfc.EmiratesNfcDataProcessResponse;
import de.valvidex.ai.websocket.emiratesnfc.StartEmiratesNfcComponentResponse;
import de.valvidex.ai.websocket.esigning.EsigningConsentScreenAndSendOtpSmsResponse;
import de.valvidex.ai.websocket.esigning.EsigningEnterOtpResponse;
import de.valvidex.ai.websocket.esigning.EsigningGetApprovalPhrasesResponse;
import de.valvidex.ai.websocket.esigning.EsigningInputMobileNumberResponse;
import de.valvidex.ai.websocket.nfc.DocumentSupportsNfcResponse;
import de.valvidex.ai.websocket.nfc.GenerateOauthTokenResponse;
import de.valvidex.ai.websocket.nfc.NfcDataVerificationResponse;
import de.valvidex.ai.websocket.nfc.NfcMrzScanningResponse;
import de.valvidex.ai.websocket.nfc.StartNfcComponentResponse;
import de.valvidex.ai.websocket.otpauth.EnterOtpResponse;

import org.msgpack.jackson.dataformat.MessagePackFactory;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Packs and unpacks the binary WebSocket frames: MessagePack maps written and read by Jackson
 * through the message classes' annotations. A response is read into the class registered for its
 * command (the plain WebSocketResponse for a command without one); an error frame is a map with
 * an "error" entry instead of a command.
 */
public class MessagePackHelper {

    /**
     * Key whose text selects the response class in unpackResponse.
     */
    private static final String FIELD_COMMAND = "command";
    /**
     * Key whose presence marks an error frame for isError and unpackError.
     */
    private static final String FIELD_ERROR = "error";

    private static final ObjectMapper MAPPER = new ObjectMapper(new MessagePackFactory())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    /**
     * The raw class type lets the table hold subclasses with different data types. A response
     * class not entered here is never chosen, and its frames come back as a plain
     * WebSocketResponse.
     */
    private static final Map<Command, Class<? extends WebSocketResponse>> RESPONSES = new EnumMap<>(Command.class);

    static {
        // A repeated key would replace the earlier class, since Map.put overwrites; apart from
        // that, the order of these entries does not matter.
        RESPONSES.put(Command.CLASSIFICATION, ClassificationResponse.class);
        RESPONSES.put(Command.DOCUMENT_IMAGE_VERIFICATION, DocumentImageVerificationResponse.class);
        RESPONSES.put(Command.COMPARISON, FaceComparisonResponse.class);
        RESPONSES.put(Command.DOCUMENT_IMAGE_CAPTURE, DocumentImageCaptureResponse.class);
        RESPONSES.put(Command.FRONTAL_IMAGE_VERIFICATION, FrontalFaceImageVerificationResponse.class);
        RESPONSES.put(Command.LIVE_DETECTION, LivenessDetectionResponse.class);
        RESPONSES.put(Command.MANUAL_CLASSIFICATION, ManualClassificationResponse.class);
        RESPONSES.put(Command.OCR_CONFIRMATION, OcrConfirmationResponse.class);
        RESPONSES.put(Command.OCR, OcrResponse.class);
        RESPONSES.put(Command.SECURITY_FEATURE, SecurityFeatureResponse.class);
        RESPONSES.put(Command.SHOW_SECURITY_FEATURE_INSTRUCTION, SecurityFeatureShowFrontInstructionResponse.class);
        RESPONSES.put(Command.SEGMENTATION, SegmentationResponse.class);
        RESPONSES.put(Command.USER_FEEDBACK, UserFeedbackResponse.class);
        RESPONSES.put(Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, AddDocumentImageCaptureResponse.class);
        RESPONSES.put(Command.SHOW_DOCUMENT_INSTRUCTION, DocumentInstructionResponse.class);
        RESPONSES.put(Command.FINISH_DOCUMENT_COMPONENT, FinishDocumentComponentResponse.class);
        RESPONSES.put(Command.SUBMIT_DOCUMENT_DATA_INPUT, SaveDocumentDataResponse.class);
        RESPONSES.put(Command.START_DOCUMENT_COMPONENT, StartDocumentComponentResponse.class);
        RESPONSES.put(Command.BANKTRANSFER_START, BankTransferStartResponse.class);
        RESPONSES.put(Command.BANKTRANSFER_END, BankTransferEndResponse.class);
        RESPONSES.put(Command.START_EMIRATES_NFC_COMPONENT, StartEmiratesNfcComponentResponse.class);
        RESPONSES.put(Command.EMIRATES_NFC_DATA_PROCESS, EmiratesNfcDataProcessResponse.class);
        RESPONSES.put(Command.ESIGNING_INPUT_MOBILE_NUMBER, EsigningInputMobileNumberResponse.class);
        RESPONSES.put(Command.ESIGNING_GET_APPROVAL_PHRASES, EsigningGetApprovalPhrasesResponse.class);
        RESPONSES.put(Command.ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS, EsigningConsentScreenAndSendOtpSmsResponse.class);
        RESPONSES.put(Command.ESIGNING_ENTER_OTP, EsigningEnterOtpResponse.class);
        RESPONSES.put(Command.START_NFC_COMPONENT, StartNfcComponentResponse.class);
        RESPONSES.put(Command.NFC_MRZ_SCANNING, NfcMrzScanningResponse.class);
        RESPONSES.put(Command.DOCUMENT_SUPPORTS_NFC, DocumentSupportsNfcResponse.class);
        RESPONSES.put(Command.GENERATE_OAUTH_TOKEN, GenerateOauthTokenResponse.class);
        RESPONSES.put(Command.NFC_DATA_VERIFICATION, NfcDataVerificationResponse.class);
        RESPONSES.put(Command.ENTER_OTP, EnterOtpResponse.class);
    }

    /**
     * Writes a message (a request, a response or an error map) as one MessagePack map.
     */
    public static byte[] pack(Object message) throws IOException {
        // With NON_NULL, a request whose token is null is written as a map without a token key.
        return MAPPER.writeValueAsBytes(message);
    }

    /**
     * Reads a frame into the given message class, e.g. a request on the server side.
     */
    public static <T> T unpack(byte[] bytes, Class<T> type) throws IOException {
        // Failures are not caught here; they reach the caller.
        return MAPPER.readValue(bytes, type);
    }

    /**
     * True for an error frame; a frame that is no MessagePack map counts as an error too.
     */
    public static boolean isError(byte[] bytes) {
        try {
            // Bytes that are not valid MessagePack throw here and land in the catch below, which
            // treats them as an error frame.
            JsonNode node = MAPPER.readTree(bytes);
            // An error key makes the frame an error even when it also carries a command; a null
            // node from readTree counts as an error too.
            return node == null || !node.isObject() || node.has(FIELD_ERROR);
        } catch (IOException | RuntimeException e) {
            return true;
        }
    }

    /**
     * Reads a server frame into its typed response class. Example: a map whose command is the text
     * SEGMENTATION is bound to SegmentationResponse, so getData() yields a
     * SegmentationResponse.Data. A command text of FOO matches no constant, so the frame is bound
     * to WebSocketResponse with untyped data.
     */
    public static WebSocketResponse unpackResponse(byte[] bytes) throws IOException {
        JsonNode node = MAPPER.readTree(bytes);
        // Fallback used when the command is absent, not a string, unknown, or has no registered
        // class.
        Class<? extends WebSocketResponse> type = WebSocketResponse.class;
        JsonNode command = node.get(FIELD_COMMAND);
        // A numeric or nil command skips the lookup rather than being converted to text.
        if (command != null && command.isTextual()) {
            try {
                // Command.valueOf matches constant names exactly and case-sensitively, and throws
                // IllegalArgumentException for any other text.
                type = RESPONSES.getOrDefault(Command.valueOf(command.asText()), WebSocketResponse.class);
            } catch (IllegalArgumentException unknownCommand) {
                // read as a plain response, whose command is then null
            }
        }
        // Binding the already parsed tree avoids decoding the bytes a second time.
        return MAPPER.treeToValue(node, type);
    }

    /**
     * The error entry of an error frame (the whole frame when it has none), as a tree whose
     * toString is readable.
     */
    public static Object unpackError(byte[] bytes) throws IOException {
        JsonNode node = MAPPER.readTree(bytes);
        // Example: a frame whose error entry is a map gives that map's node, printed as JSON text.
        // A map without the key is returned whole, and a null node is passed through as null.
        return node != null && node.has(FIELD_ERROR) ? node.get(FIELD_ERROR) : node;
    }
}
