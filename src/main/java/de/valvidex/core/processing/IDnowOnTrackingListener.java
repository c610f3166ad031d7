package de.valvidex.core.processing;

import de.valvidex.core.data.Frame;

/**
 * Gets each tracked frame with the tracking result for it.
 */
public interface IDnowOnTrackingListener {
    /**
     * Called for each tracked frame; the result says whether the document was found there.
     */
    void onTracking(Frame frame, IDnowTrackingResult result);
}
