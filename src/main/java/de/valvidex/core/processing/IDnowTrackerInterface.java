package de.valvidex.core.processing;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Frame;
import de.valvidex.core.util.Quad;

/**
 * Follows a document across camera frames once its target is set, and tells its listeners where
 * the document is in each frame.
 */
public interface IDnowTrackerInterface {

    void addOnTrackingListener(IDnowOnTrackingListener listener);

    /**
     * Sets the document to follow: the quad it fills in the frame, seen as a width x height
     * rectangle. False when the document cannot be followed (too little detail).
     */
    boolean setTarget(Frame frame, Quad quad, int width, int height);

    int getTargetWidth();

    int getTargetHeight();

    void setCurrentState(SessionState state);

    void stopTracking();
}
