package de.dallavex.identityvideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Moves through the SDK's screens as Android does: opens the screen an activity started for a
 * result, hands its result back, and waits for what the stand-ins answer.
 */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until done holds; network answers arrive from other threads. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that parent last started for a result, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> Screen<T> open(Activity parent) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        try {
            Class<T> type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            return new Screen<>(parent, started.intent, Robolectric.buildActivity(type, started.intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static final class Screen<T extends Activity> {
        final Activity parent;
        final Intent intent;
        final T activity;

        Screen(Activity parent, Intent intent, T activity) {
            this.parent = parent;
            this.intent = intent;
            this.activity = activity;
        }

        /** Hands the finished screen's result to the screen that started it. */
        void returnResult() {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(parent).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        }
    }
}
