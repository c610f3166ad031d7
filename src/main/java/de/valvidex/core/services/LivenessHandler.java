/*
 * Starts liveness detection and turns its reply into a StateResponse. start2 keeps the state from
 * the given data in the public state field. It then sends a liveness request built from the next
 * request id, the session id and that state. finish pairs the stored state with whatever response
 * it is given, so the result reports the state of the most recent start2.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.capture.CaptureSize;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class LivenessHandler implements ProcessingStep {

    public NetworkMarker connection;
    public SessionState state;

    public LivenessHandler(NetworkMarker aConnection, CaptureSize aSupportedCaptureSize) {
        this.connection = aConnection;
    }

    @Override
    public void start2(SessionStateData stateData) {
        SessionState aState = stateData.state;
        state = aState;
        WebSocketConnection webSocketConnection = (WebSocketConnection) connection;
        // The same state is both embedded in the request and handed to send, unlike the
        // instruction request, which carries none.
        webSocketConnection.send(RequestFactory.createLivenessDetectionRequest(webSocketConnection.nextRequestId(),
            webSocketConnection.sessionId, aState), aState);
    }

    @Override
    public StateResponse finish(WebSocketResponse response) {
        if (response instanceof LivenessDetectionResponse) {
            ((LivenessDetectionResponse) response).getData().getResult();
        }
        // If finish runs before any start2, the returned StateResponse carries a null state.
        return new StateResponse<>(state, response);
    }
}
