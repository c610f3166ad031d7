/*
 * Reads a face comparison reply: id, token, next_state and data go to the base response with the
 * COMPARISON command and the current version. Data holds only the boolean outcome.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

public class FaceComparisonResponse extends WebSocketResponse<FaceComparisonResponse.Data> {

    @JsonCreator
    public FaceComparisonResponse(@JsonProperty("id") final int id,
                                  @JsonProperty("token") final String token,
                                  @JsonProperty("next_state") final SessionState nextState,
                                  @JsonProperty("data") final Data data) {
        super(id, Command.COMPARISON, Version.getCurrent(), token, data, nextState);
    }

    public static class Data implements DataPayload {

        /**
         * Primitive boolean: a missing "result" reads as false under Jackson's defaults.
         */
        @JsonProperty("result")
        private final boolean result;

        @JsonCreator
        public Data(@JsonProperty("result") final boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "FaceComparisonResponse{" +
                    "result=" + result +
                    '}';
        }
    }
}
