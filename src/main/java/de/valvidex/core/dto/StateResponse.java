package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Pairs a session state with the websocket response received for it.
 */
public class StateResponse<Response extends WebSocketResponse<?>> {
    public SessionState state;
    public Response response;

    public StateResponse(SessionState state, Response response) {
        this.state = state;
        this.response = response;
    }
}
