package de.valvidex.core.util;

import de.valvidex.ai.websocket.Corners;

import java.util.Arrays;

/**
 * Class containing utility methods to prepare quads for marking cropping borders.
 */
public class Quad {

    public float coords[];

    /**
     * Creates a quad with coordinates.
     *
     * @param x1 first x coordinate.
     * @param y1 first y coordinate.
     * @param x2 second x coordinate.
     * @param y2 second y coordinate.
     * @param x3 third x coordinate.
     * @param y3 third y coordinate.
     * @param x4 fourth x coordinate.
     * @param y4 fourth y coordinate.
     */
    public Quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        coords = new float[]{x1, y1, x2, y2, x3, y3, x4, y4};
    }

    /**
     * Creates quad from corner set.
     *
     * @param cornerSet corner set.
     */
    public Quad(CornerSet cornerSet) {
        // Corners are read in the order top-left, top-right, bottom-right, bottom-left; a missing
        // corner becomes CornerPoint.empty().
        CornerPoint topLeft = cornerSet.getCorner(0);
        if (topLeft == null) topLeft = CornerPoint.empty();
        CornerPoint topRight = cornerSet.getCorner(1);
        if (topRight == null) topRight = CornerPoint.empty();
        CornerPoint bottomRight = cornerSet.getCorner(2);
        if (bottomRight == null) bottomRight = CornerPoint.empty();
        CornerPoint bottomLeft = cornerSet.getCorner(3);
        if (bottomLeft == null) bottomLeft = CornerPoint.empty();
        coords = new float[]{
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY()
        };
    }

    /**
     * Creates a quad from corners.
     *
     * @param corners corners to create the quad from as {@link Corners}.
     * @return the prepared quad as {@link Quad}.
     */
    public static Quad fromCorners(Corners corners) {
        return new Quad(
                (float) corners.getX1(), (float) corners.getY1(),
                (float) corners.getX2(), (float) corners.getY2(),
                (float) corners.getX3(), (float) corners.getY3(),
                (float) corners.getX4(), (float) corners.getY4()
        );
    }

    /**
     * Returns the minimal x coordinate.
     *
     * @return minimal x coordinate.
     */
    public int minX() {
        // The coords array holds x at even indexes and y at odd indexes; after sorting, index 0 is
        // the minimum and index 3 the maximum.
        float minX[] = {coords[0], coords[2], coords[4], coords[6]};
        Arrays.sort(minX);
        // The cast truncates toward zero, so -0.7 becomes 0 and 3.9 becomes 3.
        return (int) minX[0];
    }

    /**
     * Returns the minimal y coordinate.
     *
     * @return minimal y coordinate.
     */
    public int minY() {
        float minY[] = {coords[1], coords[3], coords[5], coords[7]};
        Arrays.sort(minY);
        return (int) minY[0];
    }

    /**
     * Returns the maximal x coordinate.
     *
     * @return maximal x coordinate.
     */
    public int maxX() {
        float maxX[] = {coords[0], coords[2], coords[4], coords[6]};
        Arrays.sort(maxX);
        return (int) maxX[3];
    }

    /**
     * Returns the maximal y coordinate.
     *
     * @return maximal y coordinate.
     */
    public int maxY() {
        float maxY[] = {coords[1], coords[3], coords[5], coords[7]};
        Arrays.sort(maxY);
        return (int) maxY[3];
    }

    /**
     * Returns the height of the quad.
     *
     * @return height of the quad.
     */
    public int height() {
        // Width and height come from the truncated bounds, so y values from 1.9 to 5.2 give 5 - 1
        // = 4.
        return maxY() - minY();
    }

    /**
     * Returns the width of the quad.
     *
     * @return width of the quad.
     */
    public int width() {
        return maxX() - minX();
    }

    /**
     * Normalize the quad.
     *
     * @return the normalized quad.
     */
    public Quad normalized() {
        // Shifts the quad so its truncated minimum x and y become the origin; the results can
        // still hold a fraction below 1.
        float startX = (float) minX();
        float startY = (float) minY();

        return new Quad(
                coords[0] - startX, coords[1] - startY,
                coords[2] - startX, coords[3] - startY,
                coords[4] - startX, coords[5] - startY,
                coords[6] - startX, coords[7] - startY
        );
    }

    public void unpackCoords() {
        if (coords == null) {
            return;
        }
        float x1 = coords[0];
        float y1 = coords[1];
        float x2 = coords[2];
        float y2 = coords[3];
        float x3 = coords[4];
        float y3 = coords[5];
        float x4 = coords[6];
        float y4 = coords[7];
    }

    /**
     * Transforms quad to corners.
     *
     * @return quad containing the corners.
     */
    public Corners toCorners() {
        return new Corners(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5], coords[6], coords[7]);
    }

    /**
     * Scales the quad for height and width.
     *
     * @param sx The number used to scale the width.
     * @param sy The number used to scale the height.
     * @return the scaled quad.
     */
    public Quad scaleXY(float sx, float sy) {
        return new Quad(
                coords[0] * sx, coords[1] * sy,
                coords[2] * sx, coords[3] * sy,
                coords[4] * sx, coords[5] * sy,
                coords[6] * sx, coords[7] * sy
        );
    }

    /**
     * Scale the quad for both height and width by the same amount.
     *
     * @param s The number used to scale for width and height.
     * @return the scaled quad.
     */
    public Quad scale(float s) {
        return new Quad(
                coords[0] * s, coords[1] * s,
                coords[2] * s, coords[3] * s,
                coords[4] * s, coords[5] * s,
                coords[6] * s, coords[7] * s
        );
    }

    /**
     * Checks if the quad extends outside the rectangle.
     *
     * @param topX     min X
     * @param topY     min Y
     * @param bottomX  max X
     * @param bottomY  max Y
     * @return {@code true} if the quad is not contained in the rectangle,
     * {@code false} otherwise.
     */
    public boolean isOutside(int topX, int topY, int bottomX, int bottomY) {
        // Compares truncated bounds; touching an edge still counts as inside.
        return this.minX() < topX || this.minY() < topY || this.maxX() > bottomX || this.maxY() > bottomY;
    }
}
