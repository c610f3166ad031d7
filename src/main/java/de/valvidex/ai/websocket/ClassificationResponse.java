/*
 * Reads a classification reply: the id, token, next_state and data properties go to the base
 * response together with the CLASSIFICATION command and the current version. Data keeps the
 * classification results and the document options by key. Unknown JSON properties are ignored, and
 * a missing list or map becomes an empty one, so callers never get null from the getters.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ClassificationResponse extends WebSocketResponse<ClassificationResponse.Data> {

    @JsonCreator
    public ClassificationResponse(@JsonProperty("id") int id,
                                  @JsonProperty("token") String token,
                                  @JsonProperty("next_state") SessionState nextState,
                                  @JsonProperty("data") Data data) {
        super(id, Command.CLASSIFICATION, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Unknown properties are ignored, so the reply can carry extra fields without failing to
     * parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        private static final String FIELD_CLASSIFICATION_OPTIONS = "classification_options";
        private static final String FIELD_DOCUMENT_OPTIONS = "document_options";

        @JsonProperty("classifications")
        @SwiftType(type = "[ClassificationResult]")
        private final List<ClassificationResult> classifications;

        /**
         * Starts as an empty map, and the creator takes no value for it.
         */
        @JsonProperty(FIELD_CLASSIFICATION_OPTIONS)
        @SwiftType(type = "[String: ClassificationResult]")
        private final Map<String, ClassificationResult> classificationOptions = Collections.emptyMap();

        @JsonProperty(FIELD_DOCUMENT_OPTIONS)
        @SwiftType(type = "[String: DocumentOption]")
        private final Map<String, DocumentOption> documentOptions;

        @JsonCreator
        public Data(@JsonProperty("classifications") final List<ClassificationResult> classifications,
                    @JsonProperty(FIELD_DOCUMENT_OPTIONS) final Map<String, DocumentOption> documentOptions) {
            // The unmodifiable list is a read-only view over the parsed list rather than a copy; a
            // null input gives an empty list.
            this.classifications =
                    classifications != null ? Collections.unmodifiableList(classifications) : Collections.emptyList();
            // Same rule for the map: read-only view, or an empty map when absent.
            this.documentOptions =
                    documentOptions != null ? Collections.unmodifiableMap(documentOptions) : Collections.emptyMap();
        }

        public List<ClassificationResult> getClassifications() {
            return classifications;
        }

        public Map<String, DocumentOption> getDocumentOptions() {
            return documentOptions;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "classifications=" + classifications +
                    ", classificationOptions=" + documentOptions +
                    '}';
        }
    }
}
