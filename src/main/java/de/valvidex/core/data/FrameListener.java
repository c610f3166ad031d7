package de.valvidex.core.data;

/**
 * Told after each new frame (with its mask) has been added to a FrameBuffer.
 */
public interface FrameListener {
    /**
     * Runs on the thread that calls FrameBuffer.signal, outside the buffer's locks.
     */
    void dataCenterNotify();
}
