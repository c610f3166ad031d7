/*
 * Binds the manual classification reply from JSON: the envelope goes to the base class, and the
 * data object becomes a Data that holds a single ClassificationResult.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Reply to a manual classification: the classification the server settled on; next_state gives the following session state.
 */
public class ManualClassificationResponse extends WebSocketResponse<ManualClassificationResponse.Data> {

    @JsonCreator
    public ManualClassificationResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        // The command is fixed to MANUAL_CLASSIFICATION and the version to the current one,
        // whatever the message says.
        super(id, Command.MANUAL_CLASSIFICATION, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Unknown keys next to classification are ignored, so added server fields do not break
     * parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("classification")
        private final ClassificationResult classification;

        /**
         * A missing classification key leaves the field null, so callers of getClassification must
         * allow for null.
         */
        @JsonCreator
        public Data(@JsonProperty("classification") ClassificationResult classification) {
            this.classification = classification;
        }

        public ClassificationResult getClassification() {
            return classification;
        }

        @Override
        public String toString() {
            return "{" + "classification=" + classification + '}';
        }
    }
}
