package de.valvidex.core.data;

import de.valvidex.core.util.Matrix3x3;

/**
 * One camera frame: the pixel data (NV21 for format 4, luma only for format 5, or an encoded image
 * where a stored capture is handed on), its size, rotation and capture time.
 */
public class Frame {
    public final byte[] data;
    public final int width;
    public final int height;
    public final int format;
    public final int rotation;
    public final Matrix3x3 transformationMatrix;
    public long timestamp;

    public Frame(byte[] data, int width, int height, int format, int rotation) {
        this(data, width, height, format, rotation, null);
    }

    public Frame(byte[] data, int width, int height, int format, int rotation, Matrix3x3 transformationMatrix) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
        this.transformationMatrix = transformationMatrix;
        // Wall-clock time at construction. FrameBuffer.addMask overwrites a mask's timestamp with
        // its frame's, and buffer lookups match on equal timestamps.
        this.timestamp = System.currentTimeMillis();
    }
}
