package de.valvidex.core.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs named points of the flow with the time since the previous one.
 */
public class TimingLog {
    /**
     * The first mark measures from class loading, not from any step of the flow.
     */
    private static long lastMark = SystemClock.elapsedRealtime();

    public static synchronized void mark(String name) {
        long now = SystemClock.elapsedRealtime();
        Log.d("TimingLog", name + " after " + (now - lastMark) + " ms");
        lastMark = now;
    }
}
