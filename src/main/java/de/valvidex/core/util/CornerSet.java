package de.valvidex.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of a document outline, in the order top-left, top-right, bottom-right, bottom-left.
 */
public class CornerSet {
    public final List<CornerPoint> points = new ArrayList<>();

    /**
     * The corners of a width x height rectangle at the origin.
     */
    public static CornerSet create(int width, int height) {
        CornerSet set = new CornerSet();
        set.points.add(new CornerPoint(0f, 0f));
        set.points.add(new CornerPoint(width, 0f));
        set.points.add(new CornerPoint(width, height));
        set.points.add(new CornerPoint(0f, height));
        return set;
    }

    /**
     * The point at the index, or null past the last one.
     */
    public CornerPoint getCorner(int index) {
        // Only indexes past the end give null; a negative index still throws from the list.
        return index < points.size() ? points.get(index) : null;
    }

    /**
     * The plain points of these homogeneous ones, each divided by its w, as after a projective
     * transform.
     */
    public CornerSet toCornerSet() {
        CornerSet set = new CornerSet();
        for (CornerPoint point : points) {
            // A w of 0 is divided by 1 instead, so no coordinate becomes infinite or NaN; for
            // example (6, 4, 2) gives (3, 2) and (6, 4, 0) gives (6, 4).
            float w = point.coords[2] == 0f ? 1f : point.coords[2];
            set.points.add(new CornerPoint(point.coords[0] / w, point.coords[1] / w));
        }
        return set;
    }
}
