package de.dallavex.autoidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The app as a person uses it, on the stand-ins: launched from its launcher, which starts the flow
 * for a result; time runs on while it waits for the stand-ins' answers.
 */
public final class App {
    public final MainActivity launcher;
    public final Intent flowIntent;
    public final FragmentHolderActivity flow;
    /** Takes the flow to the background and back, as the person leaving the app and returning does. */
    public final ActivityController<FragmentHolderActivity> flowLifecycle;

    private App(MainActivity launcher, Intent flowIntent, ActivityController<FragmentHolderActivity> flowLifecycle) {
        this.launcher = launcher;
        this.flowIntent = flowIntent;
        this.flowLifecycle = flowLifecycle;
        this.flow = flowLifecycle.get();
    }

    /** Starts the stand-ins, then the launcher and the flow it starts (the person allows the camera). */
    public static App launch() {
        StandIns.start();
        // Granted before the launcher starts, so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flow is built from the intent the launcher actually started, so it gets the
        // launcher's extras.
        App app = new App(launcher, open(launcher).intent, Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup());
        // Cleared so the launcher's list keeps nothing left over from starting the flow.
        shadowOf(launcher).clearNextStartedActivities();
        return app;
    }

    /** What activity last started for a result. */
    public static ShadowActivity.IntentForResult open(Activity activity) {
        // peek leaves the entry in place for later checks.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        return started;
    }

    /** Lets time run (the main looper's clock ahead of the wall clock) until done holds. */
    public static void await(BooleanSupplier done) {
        // The 30 s limit is wall-clock time; the looper clock moves 100 ms each round, faster than
        // the wall clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The flow's current screen (its fragment in the content frame). */
    public Fragment screen() {
        return flow.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until the flow shows a screen of type and returns it. */
    public <T extends Fragment> T awaitScreen(Class<T> type) {
        // Resumed as well: a fragment that is added but not yet resumed may not have its views
        // ready to click.
        await(() -> type.isInstance(screen()) && screen().isResumed());
        return type.cast(screen());
    }

    /** Waits until the flow shows a dialog screen of type (over its current screen) and returns it. */
    public <T extends Fragment> T dialog(Class<T> type) {
        await(() -> flow.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return type.cast(flow.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Hands the flow's result to the launcher as Android does when the flow finishes (across a
     * process boundary, as a parcel) and returns the texts the launcher shows then.
     */
    public String result() {
        ShadowActivity shadow = shadowOf(flow);
        // The result counts only once the flow has finished itself.
        assertTrue(flow.isFinishing());
        // every outcome is RESULT_OK: the status tells them apart
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The round trip through a parcel makes extras that cannot be parcelled fail here, as they
        // would between processes.
        Parcel parcel = Parcel.obtain();
        shadow.getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Extras of the app's own classes need its class loader to be read back.
        delivered.setExtrasClassLoader(launcher.getClassLoader());
        shadowOf(launcher).receiveResult(flowIntent, shadow.getResultCode(), delivered);
        return texts(launcher.getWindow().getDecorView()).toString();
    }

    /** The texts a person sees in view (for a field without text, its hint in brackets). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or wholly off-screen view counts as unseen, along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return texts;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) texts.add(text.getText().toString());
            else if (text.getHint() != null) texts.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the flow's window. */
    public List<String> texts() {
        return texts(flow.getWindow().getDecorView());
    }
}
