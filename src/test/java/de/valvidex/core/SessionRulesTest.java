/*
 * Checks the rules a session's screens follow by posting server answers straight to an
 * IDnowActivity's handler, not over the network, and then checking which fragment is shown or what
 * the session service stored as its connection's last request. Each test starts from the setup
 * method, which refills the shared singletons (IDnowOrchestrator, AppConfig2, CaptureSessionData,
 * CancelReasons, LocalizedStrings) and starts the service on its own thread. The tests then drive
 * the main looper by hand. The orchestrator is a singleton that outlives each test, so the
 * teardown closes it and drops its activity.
 */
package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowStartResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.processing.DocumentTracker;
import de.valvidex.core.services.WebSocketSessionService;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.BankTransferFragment;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.EnterOtpFragment;
import de.valvidex.core.ui.main.FinishFragment;
import de.valvidex.core.ui.main.IdSelectionFragment;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CancelReasons;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The rules a session's screens rest on: which screen an answer brings, the cancel reasons of a
 * state, the country filter, the OTP resend lock, a session's texts, and the protocol version
 * check. The session service runs on its thread with a socket that is never opened; what it would
 * send stays in the connection's last request.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    /**
     * Gets every IDnowResult through the orchestrator's listener; tests read it only after await
     * or after looper idling.
     */
    private final List<IDnowResult> results = new ArrayList<>();
    private WebSocketConnection socket;
    /**
     * The service runs on its own thread, so tests poll socket.lastState or socket.lastRequest
     * instead of reading a return value.
     */
    private WebSocketSessionService service;

    /**
     * Gson accepts the unquoted keys and values because fromJson reads leniently; the ack_message
     * key is resolved through the message that setup adds to LocalizedStrings right after loading
     * this.
     */
    private static final String REASONS = "{common: [{code: USER_CANCELLATION_NO_TIME, label: 'No time'}],"
            + " ocr: [{code: USER_CANCELLATION_NOT_READ, label: 'Not read'}, {code: USER_CANCELLATION_DOCUMENT_NOT_ACCEPTED,"
            + " label: 'Not accepted', ack_message: ack.not.accepted}], otp: [{code: USER_CANCELLATION_INCORRECT_PHONE_NUMBER,"
            + " label: 'Wrong number'}]}";

    @Before
    public void session() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IDnowSDK.getInstance().initialize(host, IDnowConfig.Builder.getInstance().build());
        // Token and listener are set on the orchestrator's statics directly, so no startIdent call
        // and no network start are needed.
        IDnowOrchestrator.settings.token = "TST-AB12C";
        IDnowOrchestrator.listener = results::add;
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.session = new IDnowStartResponse();
        orchestrator.configuration = new Gson().fromJson("{}", IDnowResources.class);
        orchestrator.imageProcessor = new ImageProcessor(host);
        orchestrator.frameBuffer = new FrameBuffer();
        // Setting the singleton to null makes getInstance build a fresh one, so skipIntro and
        // later fields do not leak from an earlier test.
        AppConfig2.instance = null;
        AppConfig2.getInstance().skipIntro = true;
        CaptureSessionData.instance = null;
        CaptureSessionData.getInstance().phoneNumber = "+4917012345";
        // The anonymous TypeToken subclass keeps the generic type, so each group becomes a list of
        // IDnowCancelReason and not of plain maps.
        CancelReasons.load(new Gson().fromJson(REASONS, new TypeToken<Map<String, ArrayList<IDnowCancelReason>>>() { }.getType()));
        LocalizedStrings.messages.put("ack.not.accepted", "Your document is not accepted for this identification.");
        socket = new WebSocketConnection("wss://core2.invalid/ws/v1", "session-key");
        orchestrator.connection = socket;
        service = new WebSocketSessionService(socket, orchestrator.frameBuffer,
                new DocumentTracker(orchestrator.frameBuffer), orchestrator.imageProcessor);
        orchestrator.sessionService = service;
        // await must wait for the handler, which the service creates on its own thread; tests that
        // post or send before then would race it.
        new Thread(service).start();
        await(() -> service.handler != null);
    }

    @After
    public void close() {
        IDnowOrchestrator.getInstance().close();
        IDnowOrchestrator.getInstance().currentActivity = null;
    }

    /**
     * idle runs only tasks already due on the paused main looper, so timed tasks stay put; the 20
     * ms sleep gives the service thread real time, giving about 500 rounds before the 10 s limit.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An answer of the server for the given command, as the session service hands it on. */
    private static void answer(IDnowActivity activity, SessionState done, String command, SessionState next,
                               Map<String, Object> data) throws Exception {
        // Packs and unpacks the answer as the server's bytes would be, then pairs it with the
        // state it completes.
        byte[] frame = MessagePackHelper.pack(Map.of("id", 1, "command", command, "version", "3.1",
                "next_state", next.name(), "data", data));
        activity.handler.obtainMessage(1, new StateResponse(done, MessagePackHelper.unpackResponse(frame))).sendToTarget();
        // Running the posted message here means the screen change has happened when answer
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(IDnowActivity activity, Class<? extends Fragment> screen) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
        assertNotNull(screen.getSimpleName() + " shown", fragment);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> sent() throws Exception {
        // Round-tripping lastRequest through MessagePack turns it into plain maps, so tests can
        // read keys such as command or data.operation.
        return MessagePackHelper.unpack(MessagePackHelper.pack(socket.lastRequest), Map.class);
    }

    /**
     * Two names start with "Ge" and one with "Ger"; the country filter test relies on these
     * counts.
     */
    private static final Map<String, Object> COUNTRIES = Map.of("classifications", List.of(),
            "document_options", Map.of("Germany", Map.of("country_code", "DE", "document_types", List.of("IDCARD")),
                    "Georgia", Map.of("country_code", "GE", "document_types", List.of("PASSPORT")),
                    "France", Map.of("country_code", "FR", "document_types", List.of("IDCARD"))));

    @Test
    public void answersBringTheirScreensAndStatesWithoutScreenGoOutAtOnce() throws Exception {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();

        answer(activity, SessionState.SHOW_DOCUMENT_INSTRUCTION, "SHOW_DOCUMENT_INSTRUCTION",
                SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, Map.of());
        // A next state of ADDITIONAL_DOCUMENT_IMAGE_CAPTURE must open the manual document capture
        // screen with fragment_type 2.
        assertEquals(2, shown(activity, ManualCaptureDocFragment.class).getArguments().getInt("fragment_type"));

        answer(activity, SessionState.FRONT_CLASSIFICATION, "CLASSIFICATION", SessionState.FRONT_MANUAL_CLASSIFICATION, COUNTRIES);
        shown(activity, IdSelectionFragment.class);

        // START_NFC_COMPONENT brings no screen here; the activity passes it on at once and the
        // service sends it, which needs the await below.
        answer(activity, SessionState.FRONT_MANUAL_CLASSIFICATION, "MANUAL_CLASSIFICATION", SessionState.START_NFC_COMPONENT, Map.of());
        await(() -> socket.lastState == SessionState.START_NFC_COMPONENT);
        assertEquals("START_NFC_COMPONENT", sent().get("command"));

        answer(activity, SessionState.BANKTRANSFER_START, "BANKTRANSFER_START", SessionState.BANKTRANSFER_END, Map.of());
        shown(activity, BankTransferFragment.class);

        // The FINISH command alone shows the finish screen, even though next_state stays
        // PROCESSING_DATA.
        answer(activity, SessionState.PROCESSING_DATA, "FINISH", SessionState.PROCESSING_DATA, Map.of());
        shown(activity, FinishFragment.class);
    }

    @Test
    public void cancelReasonsFollowTheState() throws Exception {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        // The state is set before the screen is shown, because the list of reasons is picked for
        // the state current at that time.
        activity.currentState = SessionState.ENTER_OTP;
        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, CancelReasonFragment.class, null, true, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // With ENTER_OTP, the otp group comes first and is followed by common: one plus one gives
        // two entries.
        assertEquals("USER_CANCELLATION_INCORRECT_PHONE_NUMBER", CancelReasons.stateReasons.get(0).getCode());
        assertEquals(CancelReasons.otpReasons.size() + CancelReasons.commonReasons.size(), CancelReasons.stateReasons.size());
        FragmentNavigator.removeFragmentByClass(activity, CancelReasonFragment.class);

        // BACK_OCR switches to the ocr group: two ocr reasons plus one common one gives three
        // rows.
        activity.currentState = SessionState.BACK_OCR;
        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, CancelReasonFragment.class, null, true, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment reasons = shown(activity, CancelReasonFragment.class);
        RecyclerView list = reasons.requireView().findViewById(R.id.list_reasons);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(CancelReasons.ocrReasons.size() + CancelReasons.commonReasons.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void countryListFiltersByTheStartOfTheName() throws Exception {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        answer(activity, SessionState.FRONT_CLASSIFICATION, "CLASSIFICATION", SessionState.FRONT_MANUAL_CLASSIFICATION, COUNTRIES);
        IdSelectionFragment selection = (IdSelectionFragment) shown(activity, IdSelectionFragment.class);
        EditText search = selection.requireView().findViewById(R.id.search_text);

        // Matching ignores case and looks only at the start of the name: "ge" keeps Germany and
        // Georgia, "Ger" keeps Germany, and empty text restores all three.
        search.setText("ge");
        await(() -> selection.adapter.countryFragment.countryAdapter.filteredItems.size() == 2);
        search.setText("Ger");
        await(() -> selection.adapter.countryFragment.countryAdapter.filteredItems.equals(List.of("Germany")));
        search.setText("");
        await(() -> selection.adapter.countryFragment.countryAdapter.filteredItems.size() == 3);
    }

    @Test
    public void resendIsLockedUntilTheCountdownEnds() throws Exception {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        // The ENTER_OTP state is given to the activity directly, with no server answer.
        activity.handleSessionState(SessionState.ENTER_OTP);
        shadowOf(Looper.getMainLooper()).idle();
        EnterOtpFragment otp = (EnterOtpFragment) shown(activity, EnterOtpFragment.class);

        // The first resend is not locked and sends an OTP_RESEND operation in the ENTER_OTP state.
        otp.resendText.performClick();
        await(() -> socket.lastState == SessionState.ENTER_OTP);
        assertEquals("OTP_RESEND", ((Map<?, ?>) sent().get("data")).get("operation"));
        // The RESEND_DONE result starts the countdown; six seconds of looper time leave it still
        // running.
        answer(activity, SessionState.ENTER_OTP, "ENTER_OTP", SessionState.ENTER_OTP, Map.of("otp_auth_result", "RESEND_DONE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // while the countdown runs, a resend sends nothing
        Object before = socket.lastRequest;
        otp.resendText.performClick();
        // The real sleep gives the service thread time to send, if a send had been queued.
        Thread.sleep(200);
        assertTrue(before == socket.lastRequest);

        // After 6 + 27 = 33 seconds of looper time the lock has ended, so the countdown is longer
        // than 6 s and no longer than 33 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        otp.resendText.performClick();
        await(() -> before != socket.lastRequest);
    }

    /** A session's texts replace an earlier session's: where it gives none, none of the earlier shows. */
    @Test
    public void aSessionsTextsReplaceAnEarlierSessions() {
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.applyResources(new Gson().fromJson("{messages: {'emirates.error.3001': 'Card locked'}}", IDnowResources.class));
        // The second resource set has an empty messages map, which replaces the first one's texts
        // instead of merging with them.
        orchestrator.applyResources(new Gson().fromJson("{messages: {}}", IDnowResources.class));
        // A key with no text reads as an empty string, not as the earlier "Card locked".
        assertEquals("", LocalizedStrings.getString("emirates.error.3001"));
    }

    @Test
    public void aServerWithANewerMajorVersionIsRefused() throws Exception {
        // onMessage is called on the test thread; version 3.9 has the same major version as 3.1,
        // so it is accepted and moves the state.
        service.onMessage(MessagePackHelper.pack(Map.of("id", 1, "command", "START", "version", "3.9",
                "next_state", "FRONT_SEGMENTATION", "data", Map.of())));
        assertEquals(SessionState.FRONT_SEGMENTATION, service.currentState);
        assertTrue(results.isEmpty());

        // A major version of 4 is refused: the state stays at FRONT_SEGMENTATION and an ERROR
        // result reaches the listener through the main looper, which is why await is needed.
        service.onMessage(MessagePackHelper.pack(Map.of("id", 2, "command", "START", "version", "4.0",
                "next_state", "FRONT_OCR", "data", Map.of())));
        await(() -> !results.isEmpty());
        assertEquals(SessionState.FRONT_SEGMENTATION, service.currentState);
        assertEquals(IDnowResult.ResultType.ERROR, results.get(0).getResultType());
    }
}
