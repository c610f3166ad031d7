/*
 * Sends the request that shows the document instruction and pairs the server's reply with the
 * state it was started for. start2 stores the session state in the inherited sessionState field.
 * It then sends a request built from the connection's next request id and session id. finish logs
 * the end and wraps that stored state with the response, so start2 must run before finish for the
 * state to be set.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

public class DocumentInstructionHandler extends BaseService<DocumentInstructionResponse> {

    public DocumentInstructionHandler(de.valvidex.core.network.NetworkMarker connection) {
        super(connection);
    }

    @Override
    public void start2(SessionStateData stateData) {
        InsightsTracker.recordEvent2("Document Instruction started*");
        sessionState = stateData.state;
        WebSocketConnection webSocketConnection = (WebSocketConnection) network;
        // The request itself carries no state; the state goes to send alongside it. The connection
        // must be a WebSocketConnection, or the cast throws ClassCastException.
        webSocketConnection.send(RequestFactory.createDocumentInstructionRequest(webSocketConnection.nextRequestId(),
            webSocketConnection.sessionId), sessionState);
    }

    @Override
    public StateResponse<DocumentInstructionResponse> finish(WebSocketResponse response) {
        InsightsTracker.recordEvent2("Document Instruction finished*");
        return new StateResponse<>(sessionState, response);
    }

}
