package de.dallavex.networktest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.opentok.android.SubscriberKit.SubscriberVideoStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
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
        new NetworkTestSDK(context).startNetworkTest("apiKey", "sessionId", "", results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(NetworkTestResult.ERROR), results);
    }

    /**
     * Each case gets a baseline and two one-second windows of stats (the second one's loss counts);
     * the verdict comes with the first stats more than 4 s after the first.
     */
    @Test
    public void theVerdictFollowsTheBandwidthAndLossThresholds() throws Exception {
        long[][] bytesPerSecondAndLossPerCent = {{624, 0}, {625, 0}, {18749, 0}, {18750, 0}, {18750, 3}, {18750, 4}};
        int[] expected = {NetworkTestResult.QUALITY_LOW, NetworkTestResult.QUALITY_MEDIUM,
                NetworkTestResult.QUALITY_MEDIUM, NetworkTestResult.QUALITY_HIGH,
                NetworkTestResult.QUALITY_HIGH, NetworkTestResult.QUALITY_LOW};
        Method checkVideo = NetworkTest.class.getDeclaredMethod("checkVideo", SubscriberVideoStats.class);
        checkVideo.setAccessible(true);
        int n = expected.length;
        NetworkTest[] tests = new NetworkTest[n];
        SubscriberVideoStats[] last = new SubscriberVideoStats[n];
        int[] results = new int[n];
        Arrays.fill(results, Integer.MIN_VALUE);
        for (int i = 0; i < n; i++) {
            int index = i;
            long bytes = bytesPerSecondAndLossPerCent[i][0];
            long lost = bytesPerSecondAndLossPerCent[i][1];
            tests[i] = new NetworkTest(context);
            // the session connects, but the main looper stays paused: only these stats arrive
            tests[i].startTesting("apiKey", "sessionId", "token", result -> results[index] = result);
            checkVideo.invoke(tests[i], new SubscriberVideoStats(1000, 0, 0, 0));
            checkVideo.invoke(tests[i], new SubscriberVideoStats(2000, bytes, 100, 0));
            last[i] = new SubscriberVideoStats(3000, 2 * bytes, 200 - lost, lost);
            checkVideo.invoke(tests[i], last[i]);
        }
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (int i = 0; i < n; i++) {
                if (results[i] == Integer.MIN_VALUE) {
                    checkVideo.invoke(tests[i], last[i]);
                }
            }
            if (Arrays.stream(results).noneMatch(result -> result == Integer.MIN_VALUE)) {
                break;
            }
        }
        assertArrayEquals(expected, results);
    }
}
