package de.valvidex.core.util;

/**
 * A point in homogeneous coordinates (x, y, w); a plain point has w = 1.
 */
public class CornerPoint {
    public final float[] coords;

    /**
     * w starts at 1, so toCornerSet gives a point made here back unchanged.
     */
    public CornerPoint(float x, float y) {
        coords = new float[]{x, y, 1f};
    }

    /**
     * The same point as empty(): the origin with w = 1.
     */
    public static CornerPoint create() {
        return new CornerPoint(0f, 0f);
    }

    public static CornerPoint empty() {
        return new CornerPoint(0f, 0f);
    }

    public float getX() {
        return coords[0];
    }

    public float getY() {
        return coords[1];
    }
}
