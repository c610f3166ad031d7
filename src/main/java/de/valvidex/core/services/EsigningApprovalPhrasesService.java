/*
 * Asks the server for the e-signing approval phrases and returns its reply tagged with the state
 * passed to start2. The request carries only the request id, session id and state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.esigning.EsigningGetApprovalPhrasesResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service class for esigning approval phrases
 */
public class EsigningApprovalPhrasesService extends BaseService<EsigningGetApprovalPhrasesResponse> {

    public EsigningApprovalPhrasesService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        SessionState state = dataObj.state;
        // Stored so finish can tag the reply with the state of this step.
        sessionState = state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        // A new request id is drawn from the connection on every call.
        ws.send(RequestFactory.createEsigningGetApprovalPhrasesRequest(ws.nextRequestId(), ws.sessionId, state), state);
    }

    @Override
    public StateResponse<EsigningGetApprovalPhrasesResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
