/*
 * Starts a document component on the server and, on the reply, records which document type the
 * server chose. start2 stores the state in the inherited sessionState and sends a request carrying
 * the next request id, the session id and that state. finish wraps the stored state and the
 * response. It then copies the response's document type into the shared CaptureSessionData
 * singleton, overwriting any earlier value.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

public class StartDocumentComponentHandler extends BaseService<StartDocumentComponentResponse> {
    public StartDocumentComponentHandler(NetworkMarker connection) {
        super(connection);
    }

    @Override
    public void start2(SessionStateData stateData) {
        InsightsTracker.recordEvent2("Start Document Component started*");
        sessionState = stateData.state;
        WebSocketConnection webSocketConnection = (WebSocketConnection) network;
        // The connection must be a WebSocketConnection; the cast throws ClassCastException
        // otherwise.
        webSocketConnection.send(RequestFactory.createStartDocumentComponentRequest(webSocketConnection.nextRequestId(),
            webSocketConnection.sessionId, sessionState), sessionState);
    }

    @Override
    public StateResponse<StartDocumentComponentResponse> finish(WebSocketResponse response) {
        InsightsTracker.recordEvent2("Start Document Component finished*");
        StateResponse stateAndResponse = new StateResponse<>(sessionState, response);
        CaptureSessionData captureSessionData = CaptureSessionData.getInstance();
        // The cast requires the response to be a StartDocumentComponentResponse; any other type
        // throws ClassCastException here, after the finish event has already been logged.
        captureSessionData.documentType =
            ((StartDocumentComponentResponse) stateAndResponse.response).getData().getDocumentType();
        return stateAndResponse;
    }
}
