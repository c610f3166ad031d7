/*
 * Starts an instruction step and returns its reply paired with the state it began in. One instance
 * is mapped to more than one instruction command, so each start2 overwrites state with the latest
 * one. finish reports whichever state was stored last.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class ShowInstructionHandler implements ProcessingStep {
    public NetworkMarker connection;
    public SessionState state;

    /**
     * Guards state so a finish never reads it while a start2 is halfway through storing and
     * sending.
     */
    public Object lock;

    public ShowInstructionHandler(NetworkMarker connection) {
        this.lock = new Object();
        this.connection = connection;
    }

    @Override
    public void start2(SessionStateData stateData) {
        // Storing the state and sending happen under one lock, so the stored state always matches
        // the last request sent from here.
        synchronized (lock) {
            SessionState aState = stateData.state;
            state = aState;
            WebSocketConnection webSocketConnection = (WebSocketConnection) connection;
            webSocketConnection.send(RequestFactory.createInstructionRequest(webSocketConnection.nextRequestId(),
                webSocketConnection.sessionId, aState), aState);
        }
    }

    @Override
    public StateResponse finish(WebSocketResponse response) {
        // The empty block waits for any start2 still inside lock to leave, so state is read only
        // after its write has completed.
        synchronized (lock) {
        }

        return new StateResponse<>(state, response);
    }
}
