/*
 * Wraps the server's answer to SHOW_DOCUMENT_INSTRUCTION and keeps its data as an untyped
 * string-keyed map, which MessagePackHelper fills when a frame's command names that constant.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.Map;

/**
 * Reply to the document instruction; the data is kept as sent, next_state gives the following session state.
 */
public class DocumentInstructionResponse extends WebSocketResponse<Map<String, Object>> {

    @JsonCreator
    public DocumentInstructionResponse(@JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState nextState,
            @JsonProperty("data") Map<String, Object> data) {
        // A frame with no data entry leaves data null, not an empty map, so readers of getData
        // must allow for null.
        super(id, Command.SHOW_DOCUMENT_INSTRUCTION, Version.getCurrent(), token, data, nextState);
    }
}
