package de.valvidex.core.capture;

public class CaptureSize {
    public int width;
    public int height;
    public int requestedWidth;
    public int requestedHeight;

    public CaptureSize() {
        // -1 marks the size as not yet known.
        width = height = -1;
    }
}
