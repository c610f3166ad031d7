package de.valvidex.insights;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Usage events of the SDK: plain events, and timed ones that log their duration when they end,
 * each tagged with the activity in front. Written to the log.
 */
public class Insights {
    private static final String TAG = "Insights";
    private static Insights instance;

    private final Events events = new Events();
    /**
     * Null between onStop and the next onStart; events logged then show [null].
     */
    private String screen;

    /**
     * The one instance, made on first use.
     */
    public static synchronized Insights sharedInstance() {
        if (instance == null) {
            instance = new Insights();
        }
        return instance;
    }

    public void onStart(Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    public void onStop() {
        screen = null;
    }

    public Events events() {
        return events;
    }

    public class Events {
        private final Map<String, Long> started = new ConcurrentHashMap<>();

        public void recordEvent(String key) {
            Log.i(TAG, key + " [" + screen + "]");
        }

        public void recordEvent(String key, Map<String, Object> segmentation) {
            Log.i(TAG, key + " " + segmentation + " [" + screen + "]");
        }

        public void startEvent(String key) {
            // Starting a key that is already running replaces its start time.
            started.put(key, SystemClock.elapsedRealtime());
        }

        public void endEvent(String key) {
            // remove lets each start end only once; an end without a start, or a second end, logs
            // nothing.
            Long start = started.remove(key);
            if (start != null) {
                Log.i(TAG, key + " took " + (SystemClock.elapsedRealtime() - start) + " ms [" + screen + "]");
            }
        }
    }
}
