package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Map;

/**
 * Reply to a document image capture; the data is kept as sent, next_state gives the following session state.
 */
public class DocumentImageCaptureResponse extends WebSocketResponse<Map<String, Object>> {

    @JsonCreator
    public DocumentImageCaptureResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Map<String, Object> data) {
        // The command and version are fixed here, whatever the message held, and data stays an
        // untyped map.
        super(id, Command.DOCUMENT_IMAGE_CAPTURE, Version.getCurrent(), token, data, nextState);
    }
}
