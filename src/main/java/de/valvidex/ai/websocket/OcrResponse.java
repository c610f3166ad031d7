/*
 * Binds the OCR reply from JSON. The envelope goes to the base class, with the command fixed to
 * OCR and the version to the current one. The data object becomes a Data with the success flag and
 * the list of fields read, each bound as an OcrResult.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.List;

/**
 * Reply to an OCR request: whether the document could be read, and the fields read; next_state gives the following session state.
 */
public class OcrResponse extends WebSocketResponse<OcrResponse.Data> {

    @JsonCreator
    public OcrResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        // Command and version are set here and not taken from the JSON.
        super(id, Command.OCR, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Unknown keys in the data object are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("ocr_success")
        private final boolean ocrSuccess;

        @JsonProperty("ocr_results")
        private final List<OcrResult> ocrResults;

        /**
         * An absent ocr_success reads as false, and an absent ocr_results leaves the list null,
         * not empty.
         */
        @JsonCreator
        public Data(@JsonProperty("ocr_success") boolean ocrSuccess,
                    @JsonProperty("ocr_results") List<OcrResult> ocrResults) {
            this.ocrSuccess = ocrSuccess;
            this.ocrResults = ocrResults;
        }

        public boolean isOcrSuccess() {
            return ocrSuccess;
        }

        public List<OcrResult> getOcrResults() {
            return ocrResults;
        }

        @Override
        public String toString() {
            // For example, one surname field prints as {ocr_success=true,
            // ocr_results=[{field_type=surname, plain_text=Doe}]}.
            return "{" + "ocr_success=" + ocrSuccess + ", " + "ocr_results=" + ocrResults + '}';
        }
    }
}
