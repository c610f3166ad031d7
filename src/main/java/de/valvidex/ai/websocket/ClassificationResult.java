/*
 * Holds one classification label with its probability. Jackson uses the two-argument creator,
 * which takes the classification and probability properties. The six-argument constructor builds
 * the label by joining five parts with commas.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassificationResult {

    public static final String FIELD_CLASSIFICATION = "classification";
    public static final String FIELD_PROBABILITY = "probability";

    @JsonProperty(FIELD_CLASSIFICATION)
    private String classification;

    @JsonProperty(FIELD_PROBABILITY)
    private double probability;

    @JsonCreator
    public ClassificationResult(@JsonProperty(FIELD_CLASSIFICATION) final String classification,
                                @JsonProperty(FIELD_PROBABILITY) final double probability) {
        this.classification = classification;
        this.probability = probability;
    }

    public String getClassification() {
        return classification;
    }

    public double getProbability() {
        return probability;
    }

    @Override
    public String toString() {
        // For example, "A" with 0.9 prints as {classification=A, probability=0.9}.
        return '{' + FIELD_CLASSIFICATION + '=' + classification + ", " +
                FIELD_PROBABILITY + '=' + probability + '}';
    }
    /**
     * Parts are joined in order without trimming, so "DE", "ID", "FRONT", "A", "1" give
     * "DE,ID,FRONT,A,1"; a null part becomes the text "null".
     */
    public ClassificationResult(String countryCode, String docType, String docSide, String subtype, String version, double probability) {
        this.classification = countryCode + "," +
                docType + "," +
                docSide + "," +
                subtype + "," +
                version;

        this.probability = probability;
    }
}
