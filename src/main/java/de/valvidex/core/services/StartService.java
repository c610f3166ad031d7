/*
 * Entry step of the flow: start2 does nothing and sends no request, and finish hands any response
 * back under the START state, with no stored state involved.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;

public class StartService implements ProcessingStep {
    @Override
    public void start2(SessionStateData stateChangeDto) {}

    @Override
    public StateResponse finish(WebSocketResponse data) {
        return new StateResponse(SessionState.START, data);
    }
}
