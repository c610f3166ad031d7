package de.valvidex.ai.websocket.esigning;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Map;

/**
 * Reply to the mobile number for signing; the data is kept as sent, next_state gives the following session state.
 */
public class EsigningInputMobileNumberResponse extends WebSocketResponse<Map<String, Object>> {

    /**
     * Command and version here are defaults that the frame replaces. data holds strings, numbers,
     * booleans, lists and nested maps as decoded.
     */
    @JsonCreator
    public EsigningInputMobileNumberResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Map<String, Object> data) {
        super(id, Command.ESIGNING_INPUT_MOBILE_NUMBER, Version.getCurrent(), token, data, nextState);
    }
}
