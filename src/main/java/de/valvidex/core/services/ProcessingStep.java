/*
 * Contract for one capture step: start2 begins the step from session data, and finish turns the
 * server reply into a StateResponse.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;

public interface ProcessingStep {
    void start2(SessionStateData payload);

    StateResponse finish(WebSocketResponse webSocketResponse);
}
