package de.valvidex.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames in the order they arrived; callers lock the store's owner lock around every access.
 */
public class FrameStore {
    public final List<Frame> frames = new ArrayList<>();

    public Frame findFrame(long timestamp) {
        // Oldest first, so the earliest of equal timestamps is returned.
        for (Frame frame : frames) {
            if (frame.timestamp == timestamp) {
                return frame;
            }
        }
        return null;
    }

    public void removeFrame(long timestamp) {
        // Removes every frame with this timestamp, as frames made in the same millisecond share
        // one.
        frames.removeIf(frame -> frame.timestamp == timestamp);
    }
}
