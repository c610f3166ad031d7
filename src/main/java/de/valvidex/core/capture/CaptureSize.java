package de.valvidex.core.capture;

public class CaptureSize {
    public int width;
    public int height;
    public int requestedWidth;
    public int requestedHeight;
    /**
     * CameraSelector lens facing of the camera asked for.
     */
    public int lensFacing;
    /**
     * Display rotation (Surface.ROTATION_*) the use cases were bound with.
     */
    public int targetRotation;

    public CaptureSize() {
        // -1 marks the size as not yet known.
        width = height = -1;
    }
}
