package de.valvidex.core.data;

/**
 * Gets every camera frame with its luma mask as it arrives, before it is buffered.
 */
public interface SecurityFrameListener {
    /**
     * DocumentTracker falls back to frame's own luma when mask is null.
     */
    void onSecurityFrameAvailable(Frame frame, Frame mask);
}
