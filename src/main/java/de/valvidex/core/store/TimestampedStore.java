package de.valvidex.core.store;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps objects keyed by the millisecond they were added; the TreeMap keeps entries in ascending
 * time order.
 */
public class TimestampedStore {

    public Map<Long, Object> entries = new TreeMap<>();

    public boolean enabled = false;

    // Stores the object under the current time in milliseconds and returns that time
    public <T> Long addTimestamped(T info) {
        Long time = System.currentTimeMillis();
        if (info != null) {
            // Two calls in the same millisecond share a key, so the later object replaces the
            // earlier. Null is not stored, but its time is still returned.
            entries.put(time, info);
        }
        return time;
    }

}
