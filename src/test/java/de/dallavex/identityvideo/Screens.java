package de.dallavex.identityvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.activity.RestartActivity;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Moves through the SDK's screens as Android does: opens the screen an activity started for a
 * result, hands its result back, and waits for what the stand-ins answer.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until done holds; network answers arrive from other threads. */
    public static void await(BooleanSupplier done) {
        // The limit is wall-clock time, not looper time, because the answers come from other
        // threads in real time.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling before each check runs what those threads posted, so a condition that holds
            // only after the main looper handles a result is seen on the next check.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A 20 ms pause gives the other threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that parent last started for a result, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> Screen<T> open(Activity parent) {
        // Taking the started intent removes it from the parent's list, so each start can be opened
        // once; a second call for the same start fails this assert.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        try {
            // The class comes from the intent's component, so only explicit intents can be opened;
            // the cast to T is unchecked and a wrong T fails only where the activity is used.
            Class<T> type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            // setup() takes the screen through create, start and resume, as the system would
            // before showing it.
            return new Screen<>(parent, started.intent, Robolectric.buildActivity(type, started.intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the call screen the flow started and lets it connect until the agent asks for the TAN. */
    public static Screen<IdentificationActivity> startCall(Screen<?> flow) {
        // Opens the call screen and then the permissions screen it starts itself; that screen's
        // result has to reach the call before it goes on.
        Screen<IdentificationActivity> call = open(flow.activity);
        Screen<Activity> permissions = open(call.activity);
        permissions.returnResult();
        await(() -> call.activity.findViewById(R.id.tan).getVisibility() == View.VISIBLE);
        return call;
    }

    /**
     * Opens the call screen the flow started, where no agent comes (one the stand-in sends joins
     * within a second, so the wait of a second shows none): when the connection timer runs out the
     * restart screen comes, whose button ends the call, and the call's result goes back to the flow.
     */
    public static void restartWithoutAgent(Screen<?> flow) throws InterruptedException {
        Screen<IdentificationActivity> call = open(flow.activity);
        open(call.activity).returnResult();
        String waiting = call.activity.getString(R.string.itm_vsdk_identification_waiting);
        await(() -> waiting.equals(((TextView) call.activity.findViewById(R.id.instruction_message)).getText().toString()));
        // Real time, not looper time, because an agent would join from another thread.
        Thread.sleep(1000);
        // Advancing the looper clock by the timeout (in seconds) fires the connection timer
        // without waiting for it in real time.
        ShadowLooper.idleMainLooper(IdentityVideoSDK.getInstance().getParams().getConnectionTimerTimeout(), TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, call.activity.findViewById(R.id.frame_camera_agent_loading).getVisibility());
        Screen<Activity> restart = open(call.activity);
        assertEquals(RestartActivity.class, restart.activity.getClass());
        // The click sets the restart screen's result, so it comes before that result is handed
        // back.
        restart.activity.findViewById(R.id.btRestart).performClick();
        restart.returnResult();
        assertTrue(call.activity.isFinishing());
        call.returnResult();
    }

    public static void enterTan(Activity call, String tan) {
        // The TAN needs at least five characters, or substring throws; any beyond the fifth are
        // ignored.
        int[] digits = {R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.digit_5};
        for (int i = 0; i < digits.length; i++) {
            ((EditText) call.findViewById(digits[i])).setText(tan.substring(i, i + 1));
        }
        // Clicked only after all five digits are set.
        call.findViewById(R.id.text_status).performClick();
    }

    /** Enters the right TAN, accepts the summary the agent then shows, and hands back the call's result when it ends. */
    public static void confirm(Screen<IdentificationActivity> call, String tan) {
        enterTan(call.activity, tan);
        // Both conditions are needed: the summary can be visible before its table has rows.
        await(() -> call.activity.findViewById(R.id.summaryView).getVisibility() == View.VISIBLE
                && ((ViewGroup) call.activity.findViewById(R.id.summary_table)).getChildCount() > 0);
        call.activity.findViewById(R.id.button_accept).performClick();
        await(call.activity::isFinishing);
        call.returnResult();
    }

    /**
     * Keeps the parent and the exact intent that started the screen, so the result can go back to
     * the right request.
     */
    public static final class Screen<T extends Activity> {
        final Activity parent;
        public final Intent intent;
        public final T activity;

        Screen(Activity parent, Intent intent, T activity) {
            this.parent = parent;
            this.intent = intent;
            this.activity = activity;
        }

        /** Hands the finished screen's result to the screen that started it. */
        public void returnResult() {
            ShadowActivity shadow = shadowOf(activity);
            // The parent matches the result to its request by this intent, so it must be the one
            // taken when the screen was opened.
            shadowOf(parent).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        }
    }
}
