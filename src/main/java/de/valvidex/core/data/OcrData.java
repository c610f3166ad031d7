package de.valvidex.core.data;

import de.valvidex.ai.websocket.OcrResult;

import java.util.List;

/**
 * The fields read from the document by the last OCR step.
 */
public class OcrData {
    /**
     * Null until set.
     */
    public List<OcrResult> results;
}
