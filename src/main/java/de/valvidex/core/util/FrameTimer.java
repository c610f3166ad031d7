package de.valvidex.core.util;

import android.os.SystemClock;

/**
 * Measures the time since it was started or last reset.
 */
public class FrameTimer {
    public long startTime;

    public void start() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    public void reset() {
        startTime = SystemClock.elapsedRealtime();
    }
}
