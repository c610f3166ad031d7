package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Pairs a session state with the websocket response received for it.
 */
public class StateResponse<Response extends WebSocketResponse<?>> {
    public SessionState state;
    public Response response;

    /** Takes the response as the services receive it; it is the type the state's service expects. */
    @SuppressWarnings("unchecked")
    public StateResponse(SessionState state, WebSocketResponse<?> response) {
        this.state = state;
        this.response = (Response) response;
    }
}
