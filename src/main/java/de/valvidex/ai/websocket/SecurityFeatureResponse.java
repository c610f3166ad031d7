/*
 * Models the server's answer to the security-feature step. Jackson calls the creator with the
 * frame's id, token, next_state and data, and the data map becomes a nested payload holding one
 * security flag. MessagePackHelper picks this class when a frame's command text names
 * SECURITY_FEATURE.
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
 * Reply to the security feature frames: whether the document's security features were seen; next_state gives the following session state.
 */
public class SecurityFeatureResponse extends WebSocketResponse<SecurityFeatureResponse.Data> {

    @JsonCreator
    public SecurityFeatureResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Data data) {
        super(id, Command.SECURITY_FEATURE, Version.getCurrent(), token, data, nextState);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements DataPayload {

        @JsonProperty("security")
        private final boolean security;

        /**
         * A frame without a security entry, or with nil there, gives false here under Jackson's
         * default handling of primitive creator arguments, so a missing flag reads the same as a
         * negative one.
         */
        @JsonCreator
        public Data(@JsonProperty("security") boolean security) {
            this.security = security;
        }

        public boolean getSecurity() {
            return security;
        }

        @Override
        public String toString() {
            // Prints e.g. {security=true}, using the same key as the wire map.
            return "{" + "security=" + security + '}';
        }
    }
}
