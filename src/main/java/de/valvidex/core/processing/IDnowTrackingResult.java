package de.valvidex.core.processing;

import de.valvidex.core.util.Matrix3x3;

/**
 * Where the tracked document is in a frame: the homography from the target rectangle (0..width,
 * 0..height) to frame pixels, if the document was found.
 */
public class IDnowTrackingResult {
    private final boolean successful;
    /**
     * Maps points of the target rectangle to frame pixels. The type's doc ties it to a found
     * document, so check successful() first.
     */
    private final Matrix3x3 homography;

    public IDnowTrackingResult(boolean successful, Matrix3x3 homography) {
        this.successful = successful;
        this.homography = homography;
    }

    public boolean successful() {
        return successful;
    }

    public Matrix3x3 getHomography() {
        return homography;
    }
}
