/*
 * Shared base for server-step services: it holds the network handle and the session state that a
 * subclass sets in start2, and finish wraps any response with that stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;

public abstract class BaseService <Response extends WebSocketResponse<?>> implements ProcessingStep {

    public SessionState sessionState;
    public NetworkMarker network;

    public BaseService(NetworkMarker network){
        this.network = network;
    }

    @Override
    public StateResponse<Response> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
