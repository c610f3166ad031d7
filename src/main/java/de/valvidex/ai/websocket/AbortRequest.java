/*
 * Builds an abort request from the JSON properties id, token and data. The constructor adds the
 * abort command and the current version, and passes null as the session state, leaving the default
 * state to the NONE annotation. Data holds the single reason string.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * AbortRequest contains the reason for the transaction being canceled.
 */
@DefaultState(state = SessionState.NONE)
public class AbortRequest extends WebSocketRequest<AbortRequest.Data> {

    @JsonCreator
    public AbortRequest(
            @JsonProperty("id") final int id,
            @JsonProperty("token") final String token,
            @JsonProperty("data") final Data data) {
        // Null takes the state slot, unlike the other requests here, which pass a state through.
        super(id, Command.ABORT, Version.getCurrent(), token, data, null);
    }

    public static class Data implements DataPayload {

        private static final String REASON = "reason";

        @JsonProperty(REASON)
        private final String reason;

        @JsonCreator
        public Data(@JsonProperty(REASON) final String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            // Only the reason appears in the text.
            return "AbortRequestData{" +
                    "reason=" + reason +
                    '}';
        }

        public String getReason() {
            return reason;
        }
    }
}
