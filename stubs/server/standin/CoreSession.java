package standin;

import boofcv.alg.filter.binary.BinaryImageOps;
import boofcv.alg.filter.binary.Contour;
import boofcv.alg.filter.binary.GThresholdImageOps;
import boofcv.alg.shapes.ShapeFittingOps;
import boofcv.struct.ConnectRule;
import boofcv.struct.PointIndex_I32;
import boofcv.struct.image.GrayU8;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import de.valvidex.ai.websocket.ClassificationRequest;
import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.ManualClassificationResponse;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SegmentationResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.ai.websocket.otpauth.EnterOtpResponse;
import de.valvidex.ai.websocket.otpauth.OtpAuthOperation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.Protocol;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stands in for the core SDK's session server on the ai.* hosts of ServerEnvironment: the
 * WebSocket (/ws/v1) that leads each session CoreRest started through the states of its flow, and
 * the REST call the code sends to the same host (saveRecording). One server on port 443 answers
 * both (MockWebServer: Java-WebSocket's server cannot answer plain HTTPS requests on its port).
 * Requests are MessagePack frames, read with the client's own message classes; each answer names
 * the next state of the flow in stubs/data/core.json and carries what is found in the frames (the
 * document's corners, the security check's change, a face, liveness) and what that file gives (the
 * document's classification and OCR fields, the codes checked against, the next screen's data).
 * A check that fails sends the flow to its retry state (or keeps it where it is), the file's
 * maxTries failures end the session (ABORT); a request the flow does not expect gets an error frame.
 * The client's ABORT ends the session unanswered.
 */
final class CoreSession extends WebSocketListener {
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private CoreSession() {
    }

    static void serve() throws Exception {
        Set<InetSocketAddress> addresses = new LinkedHashSet<>();
        for (JsonNode host : CoreRest.data.path("hosts").path("session")) {
            addresses.add(Tls.address(host.asText()));
        }
        for (InetSocketAddress address : addresses) {
            MockWebServer server = new MockWebServer();
            server.useHttps(Tls.context().getSocketFactory(), false);
            server.setProtocols(List.of(Protocol.HTTP_1_1));
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return request.getPath().startsWith("/ws/v1") ? new MockResponse().withWebSocketUpgrade(new CoreSession())
                        : request.getPath().equals("/api/v1/saveRecording") ? saveRecording(request)
                        : new MockResponse().setResponseCode(404);
                }
            });
            server.start(address.getAddress(), address.getPort());
        }
    }

    /**
     * A recording upload: a multipart form with the video file ("data") and its component
     * (LIVENESS or SECURITY_FEATURE), from a session whose key or ident token one of the two
     * headers gives.
     */
    private static MockResponse saveRecording(RecordedRequest request) {
        String type = String.valueOf(request.getHeader("Content-Type"));
        Map<String, String> parts = new HashMap<>();
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"))) {
            int head = part.indexOf("\r\n\r\n");
            String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (head > 0 && !name.equals(part)) {
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                try {
                    // a part may come as JSON (as the client's converter writes a plain string)
                    parts.put(name, part.substring(0, head).contains("application/json")
                        ? CoreRest.JSON.readTree(value).asText() : value);
                } catch (IOException e) {
                    parts.put(name, value);
                }
            }
        }
        List<String> from = List.of(String.valueOf(request.getHeader("X-SessionId")),
            String.valueOf(request.getHeader("X-MDCIdentToken")));
        boolean known = SESSIONS.values().stream().anyMatch(s -> from.contains(s.key) || from.contains(s.token));
        String problem = !known ? "SESSION_NOT_FOUND" : parts.getOrDefault("data", "").isEmpty() ? "NO_RECORDING"
            : !List.of("LIVENESS", "SECURITY_FEATURE").contains(parts.get("component")) ? "UNKNOWN_COMPONENT" : null;
        return new MockResponse().setResponseCode(problem == null ? 200 : 400).addHeader("Content-Type", "application/json")
            .setBody(problem == null ? "{}" : "{\"errors\":[{\"cause\":\"" + problem + "\"}]}");
    }

    @Override
    public void onMessage(WebSocket socket, ByteString bytes) {
        try {
            WebSocketRequest<?> request = MessagePackHelper.unpack(bytes.toByteArray(), Request.class);
            Session session = SESSIONS.get(String.valueOf(request.getToken()));
            if (session == null) {
                error(socket, "SESSION_NOT_FOUND", "no session " + request.getToken());
                return;
            }
            synchronized (session) {
                session.handle(socket, request);
            }
        } catch (IOException | RuntimeException e) {
            error(socket, "BAD_REQUEST", String.valueOf(e));
        }
    }

    private static void error(WebSocket socket, String code, String message) {
        try {
            socket.send(ByteString.of(MessagePackHelper.pack(Map.of("error", Map.of("code", code, "message", message)))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private enum Outcome { PASS, FAIL, STAY, NONE }

    /** The client's request envelope, with the data kept as sent until the command's data class reads it. */
    static final class Request extends WebSocketRequest<Request.Data> {
        @JsonCreator
        Request(@JsonProperty("id") int id, @JsonProperty("command") Command command, @JsonProperty("version") String version,
                @JsonProperty("token") String token, @JsonProperty("data") Data data, @JsonProperty("state") SessionState state) {
            super(id, command, version, token, data, state);
        }

        static final class Data extends LinkedHashMap<String, Object> implements DataPayload {
        }
    }

    /** One ident session: its flow, where it stands, and what it has been sent. */
    static final class Session {
        final String token;
        final String key;
        final JsonNode entry;
        final List<String> flow = new ArrayList<>();
        /** A state's flow index to the state a failed check there leads to. */
        final Map<Integer, String> retry = new HashMap<>();
        final Map<String, Integer> failures = new HashMap<>();
        /** Small grey thumbnails of the face frames, by state, and of the security feature frames. */
        final Map<String, float[]> faces = new LinkedHashMap<>();
        final List<float[]> securityFrames = new ArrayList<>();
        int at;
        int misses;
        int resends;
        /** The NFC verification code handed out with the OAuth token. */
        String nfcCode;
        /** The number confirmed for signing, as the signing-code screen shows it after its own prefix. */
        String phone;
        volatile boolean cancelled;

        Session(String token, String key, JsonNode entry) {
            this.token = token;
            this.key = key;
            this.entry = entry;
            for (JsonNode step : entry.path("flow")) {
                String[] parts = step.asText().split(">");
                String fallback = setting("retry").path(parts[0]).asText(null);
                if (parts.length > 1 || fallback != null) {
                    retry.put(flow.size(), parts.length > 1 ? parts[1] : fallback);
                }
                flow.add(parts[0]);
            }
        }

        /** The session's own value of a setting, else the file's. */
        JsonNode setting(String name) {
            return entry.has(name) ? entry.get(name) : CoreRest.data.path(name);
        }

        void handle(WebSocket socket, WebSocketRequest<?> request) throws IOException {
            Command command = request.getCommand();
            if (command == Command.RECONNECT) {
                reply(socket, request.getId(), Command.START, at, screen(at, new LinkedHashMap<>()));
                return;
            }
            if (command == Command.ABORT) {
                // the person cancels: the session ends, with nothing to answer
                cancelled = true;
                return;
            }
            if (cancelled) {
                reply(socket, request.getId(), Command.ABORT, at, new LinkedHashMap<>());
                return;
            }
            SessionState state = request.getState() != null ? request.getState()
                : command == Command.FINISH ? SessionState.PROCESSING_DATA : SessionState.valueOf(command.name());
            boolean streaming = command == Command.SEGMENTATION || command == Command.OCR || command == Command.SECURITY_FEATURE;
            int index = flow.subList(at, flow.size()).indexOf(state.name());
            index = index >= 0 ? at + index : streaming ? -1 : flow.lastIndexOf(state.name());
            if (state.name().equals(setting("error").path("state").asText())) {
                error(socket, setting("error").path("code").asText(), setting("error").path("message").asText());
                return;
            } else if (index < 0) {
                if (!streaming || !flow.contains(state.name())) {
                    error(socket, "UNEXPECTED_STATE", state + " is not expected here");
                }
                return;
            }
            if (index != at) {
                misses = 0;
            }
            at = index;
            Map<String, Object> answer = new LinkedHashMap<>();
            Outcome outcome = step(socket, request, state, answer);
            int next = at;
            if (outcome == Outcome.NONE) {
                return;
            } else if (outcome == Outcome.PASS) {
                next = Math.min(at + 1, flow.size() - 1);
            } else if (outcome == Outcome.FAIL) {
                int failed = failures.merge(state.name(), 1, Integer::sum);
                if (failed >= setting("maxTries").asInt() && command != Command.ENTER_OTP) {
                    reply(socket, request.getId(), Command.ABORT, at, answer);
                    return;
                }
                next = retry.containsKey(at) && flow.contains(retry.get(at)) ? flow.indexOf(retry.get(at)) : at;
            }
            if (next != at || outcome == Outcome.PASS) {
                screen(next, answer);
            }
            at = next;
            reply(socket, request.getId(), command, next, answer);
        }

        private Outcome step(WebSocket socket, WebSocketRequest<?> request, SessionState state,
                             Map<String, Object> answer) throws IOException {
            String side = state.name().startsWith("BACK") ? "back" : "front";
            JsonNode document = CoreRest.data.path("documents").path(setting("document").asText());
            switch (request.getCommand()) {
                case SEGMENTATION: {
                    Corners corners = corners(gray(data(request, RequestFactory.Segmentation.class).image));
                    answer.putAll(map(new SegmentationResponse.Data(corners)));
                    return corners != null ? Outcome.PASS : missed(socket, request, "noCorners", Outcome.STAY);
                }
                case CLASSIFICATION: {
                    boolean seen = gray(data(request, ClassificationRequest.Data.class).getImage()) != null;
                    List<ClassificationResult> found = seen ? List.of(classification(document, side)) : List.of();
                    answer.putAll(map(new ClassificationResponse.Data(found, null)));
                    answer.put("document_options", setting("documentOptions"));
                    return seen ? Outcome.PASS : Outcome.FAIL;
                }
                case MANUAL_CLASSIFICATION: {
                    RequestFactory.ManualClassification chosen = data(request, RequestFactory.ManualClassification.class);
                    boolean offered = false;
                    for (JsonNode option : setting("documentOptions")) {
                        offered |= option.path("country_code").asText().equals(chosen.classification)
                            && option.path("document_types").toString().contains("\"" + chosen.documentType + "\"");
                    }
                    answer.putAll(map(new ManualClassificationResponse.Data(new ClassificationResult(chosen.classification,
                        String.valueOf(chosen.documentType), "FRONT", chosen.subType, "", offered ? 1 : 0))));
                    return offered ? Outcome.PASS : Outcome.FAIL;
                }
                case OCR: {
                    RequestFactory.Ocr ocr = data(request, RequestFactory.Ocr.class);
                    GrayU8 image = gray(ocr.image);
                    if (image == null || ocr.corners == null && corners(image) == null) {
                        return missed(socket, request, "ocrUnclear", Outcome.NONE);
                    }
                    List<OcrResult> fields = new ArrayList<>();
                    document.path("fields").path(side).fields()
                        .forEachRemaining(field -> fields.add(new OcrResult(field.getKey(), field.getValue().asText())));
                    answer.putAll(map(new OcrResponse.Data(true, fields)));
                    return Outcome.PASS;
                }
                case SECURITY_FEATURE: {
                    GrayU8 image = gray(data(request, RequestFactory.Image.class).image);
                    if (image != null) {
                        securityFrames.add(thumbnail(image));
                    }
                    if (securityFrames.size() < setting("securityFrames").asInt()) {
                        return Outcome.NONE;
                    }
                    boolean changes = difference(securityFrames.get(0), securityFrames.get(securityFrames.size() - 1))
                        >= setting("minDifference").asDouble();
                    securityFrames.clear();
                    answer.putAll(map(new SecurityFeatureResponse.Data(changes)));
                    return Outcome.PASS;
                }
                case DOCUMENT_IMAGE_CAPTURE: {
                    RequestFactory.Image capture = data(request, RequestFactory.Image.class);
                    GrayU8 image = gray(capture.image);
                    return image != null && (capture.corners != null || corners(image) != null) ? Outcome.PASS : Outcome.FAIL;
                }
                case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE: {
                    GrayU8 image = gray(data(request, RequestFactory.Image.class).image);
                    return image != null && spread(thumbnail(image)) >= setting("minDifference").asDouble() ? Outcome.PASS : Outcome.FAIL;
                }
                case LOOKLEFT_IMAGE_VERIFICATION:
                case LOOKRIGHT_IMAGE_VERIFICATION:
                case FRONTAL_IMAGE_VERIFICATION: {
                    GrayU8 image = gray(data(request, RequestFactory.Image.class).image);
                    if (image == null || spread(thumbnail(image)) < setting("minDifference").asDouble()) {
                        return missed(socket, request, "face", Outcome.FAIL);
                    }
                    faces.put(state.name(), thumbnail(image));
                    return Outcome.PASS;
                }
                case LIVE_DETECTION: {
                    boolean live = live();
                    answer.putAll(map(new LivenessDetectionResponse.Data(live)));
                    return live ? Outcome.PASS : missed(socket, request, "liveness", Outcome.FAIL);
                }
                case COMPARISON: {
                    boolean same = faces.containsKey(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION.name()) && live();
                    answer.putAll(map(new FaceComparisonResponse.Data(same)));
                    return same ? Outcome.PASS : Outcome.FAIL;
                }
                case SUBMIT_DOCUMENT_DATA_INPUT: {
                    Map<String, String> values = new HashMap<>();
                    List<UserInputResult> inputs = data(request, RequestFactory.Inputs.class).inputs;
                    for (UserInputResult input : inputs == null ? List.<UserInputResult>of() : inputs) {
                        values.put(input.getFieldType(), input.getValue());
                    }
                    boolean complete = true;
                    for (JsonNode field : screenData(SessionState.SHOW_DOCUMENT_DATA_INPUT.name()).path("fields")) {
                        String value = values.get(field.path("field_type").asText());
                        complete &= value != null && !value.isBlank() && (!field.path("dropdown").asBoolean()
                            || field.path("options").findValuesAsText("value").contains(value));
                    }
                    return complete ? Outcome.PASS : Outcome.FAIL;
                }
                case NFC_MRZ_SCANNING: {
                    // the document as its machine-readable zone gives it, for the chip check that follows
                    answer.put("nfc_document_type", document.path("type").asText());
                    answer.put("nfc_issuing_country", document.path("country").asText());
                    answer.put("nfc_document_number", front(document, "documentNumber").asText());
                    answer.put("nfc_date_of_expiry", front(document, "dateOfExpiry").asText());
                    return Outcome.PASS;
                }
                case NFC_DATA_VERIFICATION: {
                    boolean handedOut = nfcCode != null && nfcCode.equals(data(request, RequestFactory.Text.class).value);
                    answer.put("result", handedOut);
                    return handedOut ? Outcome.PASS : Outcome.FAIL;
                }
                case EMIRATES_NFC_DATA_PROCESS: {
                    String chip = data(request, RequestFactory.Text.class).value;
                    boolean matches = chip != null && chip.contains(front(document, "documentNumber").asText("?"));
                    answer.put("result", matches);
                    return matches ? Outcome.PASS : Outcome.FAIL;
                }
                case GENERATE_OAUTH_TOKEN:
                    answer.put("oauth_token", UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
                    // the code the chip's data is verified with in the next step
                    nfcCode = UUID.randomUUID().toString();
                    answer.put("nfc_verification_code", nfcCode);
                    return Outcome.PASS;
                case ESIGNING_INPUT_MOBILE_NUMBER: {
                    RequestFactory.MobileNumber number = data(request, RequestFactory.MobileNumber.class);
                    phone = number.countryCode != null && !number.countryCode.isBlank() && number.phoneNumber != null
                        && number.phoneNumber.replaceAll("[\\s-]", "").matches("\\+?\\d{6,15}") ? national(number) : null;
                    return phone != null ? Outcome.PASS : Outcome.FAIL;
                }
                case ESIGNING_ENTER_OTP: {
                    String code = data(request, RequestFactory.Text.class).value;
                    if ("RESEND".equals(code)) {
                        // a new code goes to the number confirmed: no try
                        screen(at, answer);
                        return Outcome.STAY;
                    }
                    boolean right = setting("signCode").asText().equals(code);
                    answer.put("result", right);
                    return right ? Outcome.PASS : Outcome.FAIL;
                }
                case ENTER_OTP:
                    return otp(data(request, RequestFactory.Otp.class), answer);
                case TRACKING_CONFIRMATION:
                case OCR_CONFIRMATION:
                case DOCUMENT_IMAGE_CONFIRMATION:
                case DOCUMENT_SUPPORTS_NFC:
                case BANKTRANSFER_END:
                case ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS: {
                    RequestFactory.Flag flag = data(request, RequestFactory.Flag.class);
                    return flag != null && Boolean.TRUE.equals(flag.value) ? Outcome.PASS : Outcome.FAIL;
                }
                default:
                    return Outcome.PASS;
            }
        }

        private Outcome otp(RequestFactory.Otp otp, Map<String, Object> answer) {
            EnterOtpResponse.OtpAuthResult result;
            Outcome outcome = Outcome.STAY;
            if (otp.operation == OtpAuthOperation.OTP_RESEND) {
                result = ++resends > setting("maxResends").asInt() ? EnterOtpResponse.OtpAuthResult.RESEND_MAX_TRIES
                    : EnterOtpResponse.OtpAuthResult.RESEND_DONE;
            } else if (setting("otp").asText().equals(otp.code)) {
                result = EnterOtpResponse.OtpAuthResult.OTP_DONE;
                outcome = Outcome.PASS;
            } else {
                outcome = Outcome.FAIL;
                result = failures.getOrDefault(SessionState.ENTER_OTP.name(), 0) + 1 >= setting("maxTries").asInt()
                    ? EnterOtpResponse.OtpAuthResult.OTP_MAX_TRIES : EnterOtpResponse.OtpAuthResult.OTP_FAILED;
            }
            answer.put("otp_auth_result", result.name());
            return outcome;
        }

        /** True when the face frames sent (at least two) all differ from each other. */
        private boolean live() {
            List<float[]> seen = new ArrayList<>(faces.values());
            boolean live = seen.size() >= 2;
            for (int i = 0; i < seen.size(); i++) {
                for (int j = i + 1; j < seen.size(); j++) {
                    live &= difference(seen.get(i), seen.get(j)) >= setting("minDifference").asDouble();
                }
            }
            return live;
        }

        /** A check that keeps failing: every "after"-th miss in a row sends the file's user feedback. */
        private Outcome missed(WebSocket socket, WebSocketRequest<?> request, String feedback, Outcome outcome) throws IOException {
            @SuppressWarnings("unchecked")
            Map<String, Object> descriptor = CoreRest.JSON.convertValue(setting("feedback").path(feedback), LinkedHashMap.class);
            if (++misses % (int) descriptor.remove("after") == 0) {
                reply(socket, request.getId(), Command.USER_FEEDBACK, at, descriptor);
            }
            return outcome;
        }

        private ClassificationResult classification(JsonNode document, String side) {
            return new ClassificationResult(document.path("country").asText(), document.path("type").asText(),
                side.toUpperCase(), "", document.path("version").asText(), document.path("probability").asDouble());
        }

        /** The file's data for the screen of a state, the session's own over the file's. */
        private JsonNode screenData(String state) {
            return entry.path("screens").has(state) ? entry.path("screens").path(state) : CoreRest.data.path("screens").path(state);
        }

        private Map<String, Object> screen(int index, Map<String, Object> answer) {
            if (phone != null && flow.get(index).equals(SessionState.ESIGNING_ENTER_OTP.name())) {
                answer.put("phone_number", phone);
            }
            Map<?, ?> screen = CoreRest.JSON.convertValue(screenData(flow.get(index)), LinkedHashMap.class);
            if (screen != null) {
                screen.forEach((name, value) -> answer.putIfAbsent(String.valueOf(name), value));
            }
            return answer;
        }

        private void reply(WebSocket socket, int id, Command command, int state, Map<String, Object> data) throws IOException {
            socket.send(ByteString.of(MessagePackHelper.pack(new WebSocketResponse<>(id, command,
                setting("version").asText(), key, data, SessionState.valueOf(flow.get(state))))));
        }
    }

    /** A request's data, read into the client's class for it. */
    private static <T> T data(WebSocketRequest<?> request, Class<T> type) throws IOException {
        return MessagePackHelper.unpack(MessagePackHelper.pack(request.getData()), type);
    }

    /** A field of the document's front as the OCR reads it (core.json gives them under their labels). */
    private static JsonNode front(JsonNode document, String field) {
        return document.path("fields").path("front").path("idnow.platform.ocr.checkscreenLabel." + field);
    }

    /** A number's national digits with the middle hidden ("151 ****5678"), or null where it is none. */
    private static String national(RequestFactory.MobileNumber number) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            String digits = util.getNationalSignificantNumber(util.parse(number.phoneNumber, number.countryCode));
            return digits.substring(0, 3) + " " + "*".repeat(Math.max(0, digits.length() - 7)) + digits.substring(digits.length() - 4);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** A response's data object as the map it goes out as. */
    private static Map<String, Object> map(Object data) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = MessagePackHelper.unpack(MessagePackHelper.pack(data), LinkedHashMap.class);
        return map;
    }

    /** The brightness of a JPEG (or other image file's) pixels, or null when the bytes are no image. */
    static GrayU8 gray(byte[] bytes) {
        try {
            BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            GrayU8 gray = new GrayU8(image.getWidth(), image.getHeight());
            for (int y = 0; y < gray.height; y++) {
                for (int x = 0; x < gray.width; x++) {
                    int rgb = image.getRGB(x, y);
                    gray.set(x, y, ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000);
                }
            }
            return gray;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The document in a picture: the largest bright shape (Otsu threshold) whose outline is a
     * quadrilateral inside the picture, covering at least the file's documentShare of it. Its
     * corners are top-left, top-right, bottom-right, bottom-left, in the picture's pixels.
     */
    static Corners corners(GrayU8 gray) {
        if (gray == null) {
            return null;
        }
        GrayU8 binary = GThresholdImageOps.threshold(gray, null, GThresholdImageOps.computeOtsu(gray, 0, 255), false);
        List<Contour> shapes = BinaryImageOps.contourExternal(binary, ConnectRule.EIGHT);
        if (shapes.isEmpty()) {
            return null;
        }
        List<PointIndex_I32> outline = ShapeFittingOps.fitPolygon(
            Collections.max(shapes, Comparator.comparingInt(shape -> shape.external.size())).external, true, 10, 0.25);
        double area = 0;
        boolean inside = outline.size() == 4;
        for (int i = 0; i < outline.size(); i++) {
            PointIndex_I32 a = outline.get(i);
            PointIndex_I32 b = outline.get((i + 1) % outline.size());
            area += a.x * b.y - b.x * a.y;
            inside &= a.x > 0 && a.y > 0 && a.x < gray.width - 1 && a.y < gray.height - 1;
        }
        if (!inside || Math.abs(area) / 2 < CoreRest.data.path("documentShare").asDouble() * gray.width * gray.height) {
            return null;
        }
        double cx = outline.stream().mapToInt(p -> p.x).average().orElse(0);
        double cy = outline.stream().mapToInt(p -> p.y).average().orElse(0);
        List<PointIndex_I32> sorted = new ArrayList<>(outline);
        sorted.sort(Comparator.comparingDouble(p -> Math.atan2(p.y - cy, p.x - cx)));
        Collections.rotate(sorted, -sorted.indexOf(Collections.min(sorted, Comparator.comparingInt(p -> p.x + p.y))));
        return new Corners(sorted.get(0).x, sorted.get(0).y, sorted.get(1).x, sorted.get(1).y,
            sorted.get(2).x, sorted.get(2).y, sorted.get(3).x, sorted.get(3).y);
    }

    /** A 16 x 16 grey thumbnail: the mean brightness of each cell. */
    static float[] thumbnail(GrayU8 gray) {
        float[] cells = new float[256];
        int[] counts = new int[256];
        for (int y = 0; y < gray.height; y++) {
            for (int x = 0; x < gray.width; x++) {
                int cell = y * 16 / gray.height * 16 + x * 16 / gray.width;
                cells[cell] += gray.get(x, y);
                counts[cell]++;
            }
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i]);
        }
        return cells;
    }

    /** The mean brightness difference of two thumbnails. */
    static double difference(float[] a, float[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    /** How far a thumbnail's cells lie from their mean brightness: near 0 for a blank picture. */
    static double spread(float[] cells) {
        double mean = 0;
        for (float cell : cells) {
            mean += cell / cells.length;
        }
        double sum = 0;
        for (float cell : cells) {
            sum += Math.abs(cell - mean);
        }
        return sum / cells.length;
    }
}
