/*
 * Checks the MessagePack encoding of the websocket client's requests and responses with
 * MessagePackHelper. Frames are read back into the message classes, and also unpacked into plain
 * maps to show the keys on the wire. Requests come from RequestFactory. Responses are built either
 * as objects or as maps packed directly, which shows that unpackResponse picks the class from the
 * frame's command and keeps the frame's version. Error frames, and a byte that is no valid frame,
 * must be told apart from responses.
 */
package de.valvidex.ai.websocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The MessagePack frames the client and the server exchange, as the message classes define them. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Four corner points given as x,y pairs in order, so point 3 is (110, 80) and point 4 is (10,
     * 80). The tests read getX3 as 110 and getY4 as 80.
     */
    private static final Corners CORNERS = new Corners(10, 20, 110, 20, 110, 80, 10, 80);

    /**
     * Packs a request and reads it back as a plain map. The map exposes the keys on the wire, such
     * as command, state and data, instead of the class's getters.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sent(Object request) throws Exception {
        return MessagePackHelper.unpack(MessagePackHelper.pack(request), Map.class);
    }

    @Test
    public void requestSurvivesMessagePack() throws Exception {
        byte[] image = {1, 2, 3, (byte) 0xff};
        // Request id 5, raw image bytes including 0xff, the session token, the state and the
        // corners.
        byte[] frame = MessagePackHelper.pack(
                RequestFactory.createClassificationRequest(5, image, "session-key", SessionState.FRONT_CLASSIFICATION, CORNERS));

        ClassificationRequest request = MessagePackHelper.unpack(frame, ClassificationRequest.class);
        assertEquals(5, request.getId());
        assertEquals(Command.CLASSIFICATION, request.getCommand());
        assertEquals("session-key", request.getToken());
        assertEquals(SessionState.FRONT_CLASSIFICATION, request.getState());
        // The byte array comes back unchanged, including its 0xff byte.
        assertArrayEquals(image, request.getData().getImage());
        assertEquals(110.0, request.getData().getCorners().getX3(), 0);
        // the envelope keys the server reads
        Map<String, Object> map = MessagePackHelper.unpack(frame, Map.class);
        // Command and state go on the wire as their enum names, and version as
        // Version.getCurrent().
        assertEquals("CLASSIFICATION", map.get("command"));
        assertEquals(Version.getCurrent(), map.get("version"));
        assertEquals("FRONT_CLASSIFICATION", map.get("state"));
    }

    @Test
    public void responseIsReadIntoItsCommandsClassWithTheServersVersion() throws Exception {
        SegmentationResponse reply = new SegmentationResponse(9, "session-key", SessionState.FRONT_CLASSIFICATION,
                new SegmentationResponse.Data(CORNERS));
        // unpackResponse picks SegmentationResponse from the frame's command and fills in the id,
        // the next state and the corner data.
        WebSocketResponse read = MessagePackHelper.unpackResponse(MessagePackHelper.pack(reply));
        assertTrue(read instanceof SegmentationResponse);
        assertEquals(9, read.getId());
        assertEquals(SessionState.FRONT_CLASSIFICATION, read.getNextState());
        assertEquals(80.0, ((SegmentationResponse) read).getData().getCorners().getY4(), 0);

        // the version and command come from the frame, not from the client's classes
        byte[] ocr = MessagePackHelper.pack(Map.of("id", 3, "command", "OCR", "version", "4.0", "next_state", "OCR_CONFIRMATION",
                "data", Map.of("ocr_success", true, "ocr_results", List.of(Map.of("field_type", "lastname", "plain_text", "Muster")))));
        // isError is false for a normal frame that carries an id and a command.
        assertFalse(MessagePackHelper.isError(ocr));
        OcrResponse ocrResponse = (OcrResponse) MessagePackHelper.unpackResponse(ocr);
        assertEquals("4.0", ocrResponse.getVersion());
        assertEquals(Command.OCR, ocrResponse.getCommand());
        assertTrue(ocrResponse.getData().isOcrSuccess());
        assertEquals("Muster", ocrResponse.getData().getOcrResults().get(0).getPlainText());

        // a command without a class of its own still arrives, with its data as sent
        WebSocketResponse start = MessagePackHelper.unpackResponse(MessagePackHelper.pack(
                Map.of("id", 1, "command", "START", "version", "3.0", "next_state", "START", "data", Map.of())));
        // Command and next state are still read from the frame's strings.
        assertEquals(Command.START, start.getCommand());
        assertEquals(SessionState.START, start.getNextState());
    }

    @Test
    public void errorFramesAreToldApart() throws Exception {
        // A frame that is a map holding only an error key counts as an error, and unpackError
        // keeps its message.
        byte[] error = MessagePackHelper.pack(Map.of("error", "device not supported"));
        assertTrue(MessagePackHelper.isError(error));
        assertTrue(MessagePackHelper.unpackError(error).toString().contains("device not supported"));
        // A single 0xc1 byte, which MessagePack never assigns, also counts as an error.
        assertTrue(MessagePackHelper.isError(new byte[]{(byte) 0xc1}));
    }

    @Test
    public void instructionRequestsCarryTheCommandWhoseStepHandlesTheReply() throws Exception {
        // The command follows the state: the front security state sends
        // SHOW_SECURITY_FEATURE_INSTRUCTION, the FaceTec state its own command, and the liveness
        // state the general SHOW_INSTRUCTION with its state kept.
        assertEquals("SHOW_SECURITY_FEATURE_INSTRUCTION",
                sent(RequestFactory.createInstructionRequest(1, "k", SessionState.SHOW_FRONT_SECURITY_INSTRUCTION)).get("command"));
        assertEquals("SHOW_FACETEC_INSTRUCTION",
                sent(RequestFactory.createInstructionRequest(2, "k", SessionState.SHOW_FACETEC_INSTRUCTION)).get("command"));
        Map<String, Object> liveness = sent(RequestFactory.createInstructionRequest(3, "k", SessionState.SHOW_LIVENESS_INSTRUCTION));
        assertEquals("SHOW_INSTRUCTION", liveness.get("command"));
        assertEquals("SHOW_LIVENESS_INSTRUCTION", liveness.get("state"));
        // The liveness instruction request carries no data map.
        assertNull(liveness.get("data"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stepRequestsCarryTheirAnswers() throws Exception {
        // Image confirmation sends the boolean as value and the number as index. Index is read
        // through Number, whatever integer type the unpacking produces.
        Map<String, Object> preview = (Map<String, Object>) sent(RequestFactory.createDocumentImageConfirmationRequest(
                4, "k", SessionState.DOCUMENT_IMAGE_CONFIRMATION, true, 2)).get("data");
        assertEquals(true, preview.get("value"));
        assertEquals(2, ((Number) preview.get("index")).intValue());

        byte[] audit = {7, 7};
        // The same audit array is passed in two argument positions. The data shows one entry under
        // audit_images and the scan string under face_scan.
        Map<String, Object> faceTec = (Map<String, Object>) sent(RequestFactory.createFaceTecLivenessRequest(
                5, "k", SessionState.FACETEC_LIVENESS, "scan", audit, null, null, null, null, null, audit)).get("data");
        assertEquals(1, ((List<?>) faceTec.get("audit_images")).size());
        assertEquals("scan", faceTec.get("face_scan"));

        Map<String, Object> manual = (Map<String, Object>) sent(RequestFactory.createManualClassificationRequest(6, "k",
                SessionState.FRONT_MANUAL_CLASSIFICATION, "DE,IDCARD,FRONT", DocumentType.IDCARD, "", DocumentOrientation.DOWN)).get("data");
        // Manual classification sends the document type and the orientation by their enum names.
        assertEquals("IDCARD", manual.get("document_type"));
        assertEquals("DOWN", manual.get("orientation"));
    }
}
