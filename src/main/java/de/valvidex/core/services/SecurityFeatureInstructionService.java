/*
 * Asks the server for the security feature instruction for the given state and returns its reply
 * with that state. An event is recorded when the step starts and when it finishes.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

/**
 * Service for getting security feature instruction
 */
public class SecurityFeatureInstructionService extends BaseService<SecurityFeatureShowFrontInstructionResponse> {
    public SecurityFeatureInstructionService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        InsightsTracker.recordEvent2("SF Instruction started*");
        SessionState state = dataObj.state;
        // Stored for finish, which pairs it with the server response.
        sessionState = state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        // Only the request id, session id and state are sent; no image goes with this request.
        ws.send(RequestFactory.createInstructionRequest(ws.nextRequestId(), ws.sessionId, state), state);
    }

    @Override
    public StateResponse<SecurityFeatureShowFrontInstructionResponse> finish(WebSocketResponse response) {
        InsightsTracker.recordEvent2("SF Instruction finished*");
        return new StateResponse<>(sessionState, response);
    }
}
