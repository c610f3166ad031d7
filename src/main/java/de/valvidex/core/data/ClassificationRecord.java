package de.valvidex.core.data;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.DocumentOption;

import java.util.List;
import java.util.Map;

/**
 * The classifications the server gave for a segmented document, best first, with the request
 * that asked and the document types offered per country.
 */
public class ClassificationRecord {
    public SegmentationRecord segmentation;
    public int requestId;
    /**
     * Ordered best first, so element 0 is the top classification when the list is not empty.
     */
    public List<ClassificationResult> classifications;
    public double probability;
    public Map<String, DocumentOption> documentOptions;
}
