package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Map;

/**
 * Reply to user feedback the server sends on its own; the data is kept as sent, next_state gives the following session state.
 */
public class UserFeedbackResponse extends WebSocketResponse<Map<String, Object>> {

    @JsonCreator
    public UserFeedbackResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Map<String, Object> data) {
        // The command and version passed here are defaults only; a frame carrying its own values
        // replaces them once this constructor returns.
        super(id, Command.USER_FEEDBACK, Version.getCurrent(), token, data, nextState);
    }
}
