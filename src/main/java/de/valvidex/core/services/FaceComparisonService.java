/*
 * Asks the server to compare faces for the current step and records the state passed to start2.
 * The request carries only the request id, session id and state, and finish is inherited from
 * BaseService.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service for getting document face recognition
 */
public class FaceComparisonService extends BaseService<FaceComparisonResponse> {
    public FaceComparisonService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        SessionState state = dataObj.state;
        sessionState = state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        ws.send(RequestFactory.createFaceComparisonRequest(ws.nextRequestId(), ws.sessionId, state), state);
    }
}
