/*
 * Binds the liveness detection reply from JSON: the envelope fields go to the base class, and the
 * data object becomes a Data that holds one boolean.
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
 * Reply to the liveness detection; result tells whether a live person was seen; next_state gives the following session state.
 */
public class LivenessDetectionResponse extends WebSocketResponse<LivenessDetectionResponse.Data> {

    @JsonCreator
    public LivenessDetectionResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        // The command and version are set here and not read from the message, so every reply of
        // this class carries LIVE_DETECTION and the version current on this side.
        super(id, Command.LIVE_DETECTION, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Extra keys in the data object are skipped instead of failing the parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("result")
        private final boolean result;

        /**
         * If result is absent, Jackson's default makes the primitive false.
         */
        @JsonCreator
        public Data(@JsonProperty("result") boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "{" + "result=" + result + '}';
        }
    }
}
