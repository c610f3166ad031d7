package de.valvidex.core.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The latest camera frames (primary) and their luma masks (secondary), paired by timestamp, with
 * the classifications found for the document's front and back.
 */
public class FrameBuffer {
    /**
     * Frames kept per store; older ones are dropped as new ones arrive.
     */
    public static final int CAPACITY = 8;

    /**
     * Each store has its own lock, so mask readers do not wait on frame writers; no method holds
     * both at once.
     */
    public final Object primaryLock = new Object();
    public final Object secondaryLock = new Object();
    public final FrameStore primaryFrames = new FrameStore();
    public final FrameStore secondaryFrames = new FrameStore();
    public final Map<Integer, FrameListener> listeners = new LinkedHashMap<>();

    public SecurityFrameListener securityListener;
    public ClassificationPair frontClassification;
    public ClassificationPair backClassification;
    public ClassificationPair classificationUpdate;
    /**
     * Time of the last frame in which the tracked document was seen.
     */
    public long trackedTimestamp;

    public void addListener(int key, FrameListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void addFrame(Frame frame) {
        synchronized (primaryLock) {
            add(primaryFrames, frame);
        }
    }

    /**
     * The mask takes the timestamp of the frame added just before it, so the two stay paired.
     */
    public void addMask(Frame mask) {
        // Must run after addFrame of the matching frame. With no frame buffered yet, the mask
        // keeps its own creation time and pairs with nothing.
        Frame frame = getLatestFrame(true);
        if (frame != null) {
            mask.timestamp = frame.timestamp;
        }
        synchronized (secondaryLock) {
            add(secondaryFrames, mask);
        }
    }

    private static void add(FrameStore store, Frame frame) {
        store.frames.add(frame);
        // Drops oldest first: with CAPACITY 8, adding a ninth frame removes the one at index 0.
        while (store.frames.size() > CAPACITY) {
            store.frames.remove(0);
        }
    }

    public void signal() {
        FrameListener[] current;
        synchronized (listeners) {
            // Copied under the lock and notified outside it, so a listener may add listeners
            // without deadlock. Re-adding a key keeps its first insertion slot.
            current = listeners.values().toArray(new FrameListener[0]);
        }
        for (FrameListener listener : current) {
            listener.dataCenterNotify();
        }
    }

    public Frame getLatestFrame(boolean primary) {
        return frameFromEnd(primary, 1);
    }

    public Frame getPreviousFrame(boolean primary) {
        return frameFromEnd(primary, 2);
    }

    private Frame frameFromEnd(boolean primary, int position) {
        synchronized (primary ? primaryLock : secondaryLock) {
            List<Frame> frames = (primary ? primaryFrames : secondaryFrames).frames;
            // Position 1 is the newest, 2 the one before; fewer frames than that gives null.
            return frames.size() < position ? null : frames.get(frames.size() - position);
        }
    }

    public Frame getFrameAt(long timestamp) {
        synchronized (primaryLock) {
            // Exact timestamp match; a frame already dropped from the buffer gives null.
            return primaryFrames.findFrame(timestamp);
        }
    }

    /**
     * The first mask taken at or after the given time.
     */
    public Frame getNextFrameAt(long timestamp) {
        synchronized (secondaryLock) {
            for (Frame frame : secondaryFrames.frames) {
                if (frame.timestamp >= timestamp) {
                    return frame;
                }
            }
            return null;
        }
    }

    public void releaseFrame(long timestamp) {
        synchronized (primaryLock) {
            primaryFrames.removeFrame(timestamp);
        }
    }

    public Frame frameFor(int index) {
        synchronized (primaryLock) {
            // Index 0 is the oldest frame. Indexes shift down as old frames are dropped, so an
            // index holds only until the next add.
            return index < primaryFrames.frames.size() ? primaryFrames.frames.get(index) : null;
        }
    }

    public Frame otherFrameFor(int index) {
        synchronized (secondaryLock) {
            return index < secondaryFrames.frames.size() ? secondaryFrames.frames.get(index) : null;
        }
    }

    public void push(long timestamp) {
        // Only records the time; listeners are not told.
        trackedTimestamp = timestamp;
    }
}
