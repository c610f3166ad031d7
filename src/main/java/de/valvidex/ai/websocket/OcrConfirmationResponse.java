package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Map;

/**
 * Reply to the confirmation of the OCR results; the data is kept as sent, next_state gives the following session state.
 */
public class OcrConfirmationResponse extends WebSocketResponse<Map<String, Object>> {

    @JsonCreator
    public OcrConfirmationResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Map<String, Object> data) {
        // The command is fixed to OCR_CONFIRMATION and the version is taken locally. Data stays an
        // untyped map.
        super(id, Command.OCR_CONFIRMATION, Version.getCurrent(), token, data, nextState);
    }
}
