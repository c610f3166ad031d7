/*
 * Drives the identification SDK under Robolectric, each test starting from a plain caller activity
 * and walking the screens the SDK opens for result, through the Screens helpers open, startCall,
 * confirm and enterTan and the polling await. setUp runs before every test: it starts StandIns,
 * grants camera and audio, sets the URL mode to PRODUCTION, initializes the SDK and builds the
 * caller; each test then sets its own params before starting. Results are read back as the Intent
 * that a finishing activity set for its starter, and presence is checked through a second Pusher
 * client acting as the agent.
 */
package de.dallavex.identityvideo;

import static de.dallavex.identityvideo.Screens.await;
import static de.dallavex.identityvideo.Screens.confirm;
import static de.dallavex.identityvideo.Screens.enterTan;
import static de.dallavex.identityvideo.Screens.open;
import static de.dallavex.identityvideo.Screens.startCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.services.PusherPresenceChannelService;

import com.android.volley.RequestQueue;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.User;
import com.pusher.client.util.HttpAuthorizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandIns;

/** The identification call, started as a caller starts it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IdentificationTest {
    /**
     * With a hash the flow opens the call screen directly; login passes an empty one and gets the
     * login screen first.
     */
    private static final String HASH = "a7f3c9e1b2d44f6e8a90";

    /**
     * The flow activity is the next one this caller starts for result, which open(caller) picks
     * up.
     */
    private Activity caller;

    @Before
    public void setUp() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted beforehand, as a video call uses both.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
        IdentityVideoSDK.initialize(app);
        // setup() runs the caller through create, start and resume, so it can start the flow for
        // result.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theCallerGetsTheVerifiedResult() {
        // Overrides setUp's PRODUCTION mode for this test only; setUp sets it again before the
        // next test.
        UrlConfig.setMode(UrlConfig.Mode.TEST);
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, "b5e8d2f0c1a34b7d9e61");
        // open takes the flow that startIdentification started from the caller; startCall opens
        // the call screen from it and confirm enters the given TAN there.
        Screens.Screen<FlowManagerActivity> flow = open(caller);
        Screens.Screen<IdentificationActivity> call = startCall(flow);
        confirm(call, "90517");

        // After the call the flow starts a further screen; clicking its finish button and
        // returning its result hands control back to the flow.
        Screens.Screen<Activity> verification = open(flow.activity);
        verification.activity.findViewById(R.id.finish_button).performClick();
        verification.returnResult();

        // The flow itself finishes with RESULT_OK and puts the IdentificationResult under the
        // "result" extra for the caller.
        assertTrue(flow.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(flow.activity).getResultCode());
        IdentificationResult result = shadowOf(flow.activity).getResultIntent().getParcelableExtra("result");
        assertTrue(result.isSuccessful());
        assertEquals("TX-2002-1184", result.getTransactionId());
        assertEquals(IdentificationResult.RESULT_OK, result.getResultCode());
    }

    /**
     * The agent's events lead the call: instructions, chat, a wrong then a right TAN, the summary;
     * closing the call cancels it. (It confirms nothing: the stand-in's Translate refuses
     * identifications once confirmed, and the login tests need this one.)
     */
    @Test
    public void theAgentsEventsLeadTheCall() {
        // Chat is enabled so that chatView is laid out and the chat list can be checked below.
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().chatEnabled(true).build());
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, HASH);
        Activity call = startCall(open(caller)).activity;
        // await polls until the first instruction has arrived; the detail line comes with it and
        // is checked directly.
        await(() -> text(call, R.id.instruction_message).equals("Enter the TAN we sent to your phone"));
        assertEquals("It came by SMS", text(call, R.id.instruction_message_detailed));
        // the own camera's video is in its frame; the agent's, received from its side, replaces the loading circle
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.frame_camera_own_preview)).getChildCount());
        // The agent frame reaches three children once the remote video is attached, and only then
        // is the loading view hidden.
        await(() -> ((ViewGroup) call.findViewById(R.id.frame_camera_agent_preview)).getChildCount() == 3);
        assertEquals(View.GONE, call.findViewById(R.id.frame_camera_agent_loading).getVisibility());
        // the instructions, the TAN input and the chat show whole, none over another
        View[] parts = {call.findViewById(R.id.instruction_bar), call.findViewById(R.id.tan), call.findViewById(R.id.chatView)};
        Rect[] shown = new Rect[parts.length];
        for (int i = 0; i < parts.length; i++) {
            shown[i] = new Rect();
            // getGlobalVisibleRect is false when nothing of the view shows, and a visible height
            // below getHeight means it is clipped; either fails the test.
            assertTrue(parts[i].getGlobalVisibleRect(shown[i]) && shown[i].height() == parts[i].getHeight());
            // Each part is compared with all earlier ones, so the three parts give three pairs: 1
            // with 0, 2 with 0 and 2 with 1.
            for (int j = 0; j < i; j++) {
                assertFalse(Rect.intersects(shown[i], shown[j]));
            }
        }

        RecyclerView chat = call.findViewById(R.id.chat_list);
        // One chat item arrives without any input; after the send the count must reach 3, the own
        // message and one more item.
        await(() -> chat.getAdapter().getItemCount() == 1);
        ((EditText) call.findViewById(R.id.message_input)).setText("Hello Anna");
        call.findViewById(R.id.send_message).performClick();
        await(() -> chat.getAdapter().getItemCount() == 3);

        // The TAN 11111 is refused: the status line shows the invalid-TAN string and a new
        // instruction follows; 48213 is then accepted.
        enterTan(call, "11111");
        await(() -> text(call, R.id.text_status).equals(call.getString(R.string.itm_vsdk_tan_invalid)));
        await(() -> text(call, R.id.instruction_message).equals("The TAN was wrong, please try again"));
        enterTan(call, "48213");
        ViewGroup table = call.findViewById(R.id.summary_table);
        // The summary table fills asynchronously after the right TAN, and by then the TAN input is
        // hidden.
        await(() -> table.getChildCount() > 0);
        assertEquals(View.GONE, call.findViewById(R.id.tan).getVisibility());
        // "title" is not shown, "first_name" shows with the label of "name"
        assertEquals(16, table.getChildCount());
        // Row 0 holds its label view at child 0 and its value at child 1.
        assertEquals("Name", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Max", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).getText().toString());

        // The right tab bar button closes the call, which finishes with a canceled result carrying
        // CANCELED_BY_USER and the transaction id.
        call.findViewById(R.id.tabbar_button_right).performClick();
        assertTrue(call.isFinishing());
        IdentificationResult result = shadowOf(call).getResultIntent().getParcelableExtra(FlowManagerActivity.IDENTIFICATION_RESULT);
        assertEquals(IdentificationResult.RESULT_CANCELED, result.getResultCode());
        assertEquals(IdentificationResult.CANCELED_BY_USER, result.getErrorCode());
        assertEquals("TX-1001-7731", result.getTransactionId());
    }

    /** Starts the identification without a hash and logs in on the login screen (Beispiel's order); the flow then opens the call. */
    private Screens.Screen<FlowManagerActivity> login() {
        // Clears login data cached earlier, so no previous login carries into this one.
        StartActivity.clearCachedCredentials();
        // its order's workflow (eidonly) needs a phone with NFC
        shadowOf(caller.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The empty hash makes the flow open the login screen (StartActivity) instead of the call.
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, "");
        Screens.Screen<FlowManagerActivity> flow = open(caller);
        Screens.Screen<StartActivity> start = open(flow.activity);
        ((EditText) start.activity.findViewById(R.id.edit_lastname)).setText("!Beispiel");
        ((EditText) start.activity.findViewById(R.id.edit_code)).setText("T4N8R");
        // The terms box is ticked before the start button is clicked.
        start.activity.findViewById(R.id.terms_checkbox).performClick();
        start.activity.findViewById(R.id.btn_start).performClick();
        // Logging in answers asynchronously; await waits until the login screen has started its
        // next screen for result.
        await(() -> shadowOf(start.activity).peekNextStartedActivityForResult() != null);
        // That screen returns at once, then the login screen returns to the flow, which goes on to
        // open the call.
        open(start.activity).returnResult();
        start.returnResult();
        return flow;
    }

    /**
     * No agent comes (the identification's script has nothing after ready): when the connection
     * timer runs out the restart screen comes, whose button brings back the login, filled in.
     */
    @Test
    public void anAgentThatNeverComesBringsTheRestartScreen() throws InterruptedException {
        // The timeout type is set before login, so the flow that login starts runs with it.
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().timeoutType(IdentityVideoParams.TimeoutType.RECONNECT).build());
        Screens.Screen<FlowManagerActivity> flow = login();

        Screens.restartWithoutAgent(flow);

        // After the restart button the flow opens the login screen again, whose fields must still
        // hold what login() typed.
        StartActivity again = Screens.<StartActivity>open(flow.activity).activity;
        assertEquals("!Beispiel", text(again, R.id.edit_lastname));
        assertEquals("T4N8R", text(again, R.id.edit_code));
    }

    /** The phone turns while the call screen that the login opened is up: the flow, made anew, opens no second screen. */
    @Test
    public void aTurnAfterTheLoginOpensNoSecondScreen() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        Screens.Screen<FlowManagerActivity> flow = login();
        // getNextStartedActivityForResult removes the call screen's start from the shadow's queue,
        // so the later peek sees only what the recreated flow starts.
        assertEquals(IdentificationActivity.class.getName(), shadowOf(flow.activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Bundle saved = new Bundle();
        // Saving the state and building a new FlowManagerActivity with the same intent and that
        // bundle imitates recreation after the turn.
        flow.activity.onSaveInstanceState(saved);
        FlowManagerActivity turned = Robolectric.buildActivity(FlowManagerActivity.class, flow.intent).setup(saved).get();
        // null means the recreated flow started no activity.
        assertNull(shadowOf(turned).peekNextStartedActivityForResult());
    }

    /** An agent seen before the ready answer ends the wait as one seen after it: the connection timer never runs out. */
    @Test
    public void anAgentBeforeTheReadyAnswerEndsTheWait() throws JSONException {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        // The call screen is built directly, without flow or login, so the test delivers its
        // events itself.
        IdentificationActivity call = Robolectric.buildActivity(IdentificationActivity.class, IdentificationActivity.getIntent(caller, HASH)).setup().get();
        // The instruction event comes before onSignalReady, the reverse of the usual order.
        call.onPusherEvent(PusherManager.EVENT_INSTRUCTION, new JSONObject("{\"msg\": [\"Hello\", \"\"]}"));
        call.onSignalReady();
        // Advances the main looper's clock by 91 seconds in one step; the call must still be open
        // afterwards.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertFalse(call.isFinishing());
    }

    /** The summary the agent has fetched comes after the call screen was closed: the closed screen takes no rows. */
    @Test
    public void aSummaryAfterTheCallClosedIsDropped() throws JSONException {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        // Keeping the controller lets the test run pause, stop and destroy itself.
        ActivityController<IdentificationActivity> call = Robolectric.buildActivity(IdentificationActivity.class, IdentificationActivity.getIntent(caller, HASH)).setup();
        AtomicBoolean answered = new AtomicBoolean();
        // compareAndSet(false, …) turns the flag true at the first finished request whose URL ends
        // in /summary and never back to false.
        AppConfig.getInstance().getRequestQueue().addRequestEventListener((request, event) ->
                answered.compareAndSet(false, request.getUrl().endsWith("/summary") && event == RequestQueue.RequestEvent.REQUEST_FINISHED));
        // The empty summary event makes the screen request the summary; destroying it right after
        // means the answer arrives at a closed screen.
        call.get().onPusherEvent(PusherManager.EVENT_SUMMARY, new JSONObject());
        call.pause().stop().destroy();
        // Waiting for the finished request keeps the test running until the answer has been
        // delivered.
        await(answered::get);
    }

    /** The agent's side sees the client in the call's presence channel until the service stops. */
    @Test
    public void theClientIsPresentWhileTheAppRuns() {
        UrlConfig.setMode(UrlConfig.Mode.STAGING);
        Application app = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager reports one task based on FlowManagerActivity, so code that
        // checks the running tasks sees the flow running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, FlowManagerActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // Filled by the Pusher client's callbacks while the test thread polls it, hence a
        // concurrent set.
        Set<String> members = ConcurrentHashMap.newKeySet();
        // The agent subscribes before the identification starts, so it sees the client join.
        Pusher agent = agentInPresenceChannel(members);

        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams());
        IdentityVideoSDK.getInstance().startIdentification(caller, 7, "c9a1f7e3d5b24c8a0f12");
        // With a hash the inner open yields the flow and the outer one the call screen it started.
        Screens.Screen<IdentificationActivity> call = open(open(caller).activity);
        // The call starts one more screen; returning its result lets the call go on and start the
        // presence service.
        open(call.activity).returnResult();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric does not run started services by itself; the test builds the service from
        // the started intent and delivers it as start id 1.
        ServiceController<PusherPresenceChannelService> service =
                Robolectric.buildService(PusherPresenceChannelService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The agent's set must gain the id the client joins with.
        await(() -> members.contains("p2p-session-3003"));

        // stopService leaves a started intent, which the test delivers to the same service as
        // start id 2; the client must then leave the channel.
        PusherPresenceChannelService.stopService(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> !members.contains("p2p-session-3003"));
        // Disconnecting keeps the agent's connection from outliving the test.
        agent.disconnect();
    }

    /**
     * Connects a second Pusher client as the agent, authorized through pusher/auth with the
     * session header "agent", and mirrors the presence channel's member ids into members: the
     * initial list, each join and each leave. It returns only once its own id is in the set, so
     * the subscription has succeeded; the caller must disconnect the returned client.
     */
    private static Pusher agentInPresenceChannel(Set<String> members) {
        HttpAuthorizer authorizer = new HttpAuthorizer(UrlConfig.Vos.getEndpointUrl() + "pusher/auth");
        authorizer.setHeaders(Map.of("p2p_session_id", "agent"));
        PusherOptions options = new PusherOptions().setCluster("eu").setAuthorizer(authorizer);
        options.setEncrypted(true);
        Pusher agent = new Pusher("vsdk-eu-7c1e", options);
        agent.connect();
        agent.subscribePresence("presence-identification-3003", new PresenceChannelEventListener() {
            @Override
            public void onUsersInformationReceived(String channel, Set<User> users) {
                users.forEach(user -> members.add(user.getId()));
            }

            @Override
            public void userSubscribed(String channel, User user) {
                members.add(user.getId());
            }

            @Override
            public void userUnsubscribed(String channel, User user) {
                members.remove(user.getId());
            }

            @Override
            public void onAuthenticationFailure(String message, Exception e) {
            }

            @Override
            public void onSubscriptionSucceeded(String channel) {
            }

            @Override
            public void onEvent(PusherEvent event) {
            }
        });
        await(() -> members.contains("agent"));
        return agent;
    }

    /**
     * EditText extends TextView, so this also reads the login fields.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
