package de.valvidex.core.data;

/**
 * A classification with the frame it was made from and that frame's mask.
 */
public class ClassificationPair {
    public final ClassificationRecord data;
    public final Frame frame;
    public final Frame secondaryFrame;

    /**
     * All three are fixed at construction; secondaryFrame is the mask paired with frame by
     * timestamp.
     */
    public ClassificationPair(ClassificationRecord data, Frame frame, Frame secondaryFrame) {
        this.data = data;
        this.frame = frame;
        this.secondaryFrame = secondaryFrame;
    }
}
