/*
 * Sends the session finish request and returns the reply paired with the state captured when it
 * was sent. It implements ProcessingStep directly, so it keeps its own network and state fields
 * instead of using BaseService's.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class FinishService implements ProcessingStep {

    public NetworkMarker network;
    public SessionState state;
    public FinishService(NetworkMarker network) {
        this.network = network;
    }

    @Override
    public void start2(SessionStateData data) {
        state = data.state;
        WebSocketConnection websocket = (WebSocketConnection) network;
        // This request carries only the request id and session id; the state is passed only to the
        // send call.
        var request = RequestFactory.createFinishRequest(websocket.nextRequestId(), websocket.sessionId);

        websocket.send(request, state);
    }

    @Override
    public StateResponse finish(WebSocketResponse response) {
        return new StateResponse(state, response);
    }
}
