package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.valvidex.core.capture.ImageFileCamera;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.FinishFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The core SDK's jobs as sessions on the stand-ins (stubs/data/core.json, by ident token), started
 * the way the app's Navigator starts them and driven through their screens. Each test class runs
 * the main looper its own way while the session's threads work (await).
 */
abstract class CoreSessions {

    /**
     * Lets the test read the list while the result callback adds to it, without a
     * ConcurrentModificationException.
     */
    final List<IDnowResult> results = new CopyOnWriteArrayList<>();
    Activity host;

    @BeforeClass
    public static void servers() {
        // Started once for every test in the class.
        StandIns.start();
    }

    @After
    public void close() {
        // Each test starts a fresh session, with no camera picture left over from the one before.
        IDnowOrchestrator.getInstance().close();
        System.clearProperty(ImageFileCamera.SETTING);
    }

    /** Runs the main looper until the condition holds, or fails after a while. */
    abstract void await(BooleanSupplier condition);

    /** Starts the ident as Navigator.openIdNowAutoIdent does; the SDK's first screen, once the session runs. */
    Intent start(String token) {
        // setup takes the host through create, start and resume, like a running app screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        IDnowSDK.getInstance().initialize(host, IDnowConfig.Builder.getInstance().build());
        IDnowSDK.getInstance().startIdent(token, results::add);
        // Stops on either a started screen or an early result, and the next line tells the two
        // apart.
        await(() -> shadowOf(host).peekNextStartedActivity() != null || !results.isEmpty());
        assertTrue("no result before the first screen: " + results, results.isEmpty());
        // This takes the intent out of the record, where peek left it.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The screen the intent starts, which must be the one expected. */
    static <T extends Activity> T launch(Intent intent, Class<T> type) {
        // Fails at once when the session opened a different screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    IDnowActivity session(String token) {
        return launch(start(token), IDnowActivity.class);
    }

    <T extends Fragment> T screen(IDnowActivity activity, Class<T> type) {
        await(() -> {
            // Screens are tagged with their simple class name, and a screen counts only once its
            // view exists.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return fragment != null && fragment.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The finish screen, with its texts (an app run's later finishes play the animation at once), then the result. */
    void finished(IDnowActivity activity) {
        FinishFragment finish = screen(activity, FinishFragment.class);
        // The ident id is filled in after the screen appears.
        await(() -> finish.identId.getText().length() > 0);
        assertEquals(IDnowOrchestrator.getInstance().getIdentId(), finish.identId.getText().toString());
        assertTrue(finish.titleView.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Exactly one result; a second callback fails here.
        assertEquals(1, results.size());
        assertEquals(IDnowResult.ResultType.FINISHED, results.get(0).getResultType());
    }

    /** Taps the view as a person does: a touch on it, which a view that is off or cannot be clicked ignores. */
    static void click(Fragment screen, int id) {
        View view = screen.requireView().findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up at the centre with the same time, unlike performClick, which fires even on a
        // disabled view.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
        // Runs what the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
