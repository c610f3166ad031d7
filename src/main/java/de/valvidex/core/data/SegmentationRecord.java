package de.valvidex.core.data;

import de.valvidex.core.util.Quad;

/**
 * One segmentation request: the time of the frame sent, the size it was sent at and the request
 * id; the quad the server found in it, once answered; the frame's place in the buffer.
 */
public class SegmentationRecord {
    public long timestamp;
    public int width;
    public int height;
    public int requestId;
    public Quad quad;
    /**
     * A place in the buffer shifts as older frames are dropped; where the frame may have aged,
     * find it by timestamp.
     */
    public int frameIndex;
}
