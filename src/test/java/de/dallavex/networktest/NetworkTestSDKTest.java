package de.dallavex.networktest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.opentok.android.PublisherKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A network test connects, publishes, subscribes to its own stream and grades what it measures. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestSDKTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theTestEndsInTheQualityItMeasured() throws InterruptedException {
        List<Integer> results = new ArrayList<>();
        new NetworkTestSDK(context).startNetworkTest("apiKey", "sessionId", "token", results::add);
        // Polls for up to 15 s of real time, since the stream runs on other threads, and stops at
        // the first result.
        for (long end = System.currentTimeMillis() + 15_000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // the loopback socket carries the whole stream (about 290 kbps, without loss)
        assertEquals(List.of(NetworkTestResult.QUALITY_HIGH), results);
    }

    @Test
    public void aSessionErrorEndsInError() {
        List<Integer> results = new ArrayList<>();
        // An empty token makes the session fail; one idle is enough for the single ERROR result.
        new NetworkTestSDK(context).startNetworkTest("apiKey", "sessionId", "", results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(NetworkTestResult.ERROR), results);
    }

    /**
     * Through links (PublisherKit.LINK) of a low rate, a medium rate and a high loss, each set as
     * its test's publisher starts, the tests end LOW, MEDIUM and LOW.
     */
    @Test
    public void theVerdictFollowsTheLinksRateAndLoss() throws InterruptedException {
        String[] links = {"2,0", "100,0", "288,10"};
        Integer[] results = new Integer[links.length];
        try {
            for (int i = 0; i < links.length; i++) {
                // The lambda needs an effectively final copy of the index.
                int index = i;
                // The link is read when a test's publisher starts, so each test is started and
                // idled before the property changes.
                System.setProperty(PublisherKit.LINK, links[i]);
                new NetworkTestSDK(context).startNetworkTest("apiKey", "sessionId", "token", result -> results[index] = result);
                // the session connects and its publisher starts
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Cleared even on failure, since the property is JVM-wide.
            System.clearProperty(PublisherKit.LINK);
        }
        // Waits until every slot is filled; a missing result stays null and fails the comparison.
        for (long end = System.currentTimeMillis() + 15_000; Arrays.asList(results).contains(null) && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(List.of(NetworkTestResult.QUALITY_LOW, NetworkTestResult.QUALITY_MEDIUM, NetworkTestResult.QUALITY_LOW),
                Arrays.asList(results));
    }
}
