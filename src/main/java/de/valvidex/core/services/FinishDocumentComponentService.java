/*
 * Sends a finish-document-component request carrying the session id, a fresh request id and the
 * state from the payload; the state is kept in the inherited field, and no image or other data
 * goes with it.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class FinishDocumentComponentService extends BaseService<FinishDocumentComponentResponse> {
    public FinishDocumentComponentService(NetworkMarker transport) {
        super(transport);
    }

    @Override
    public void start2(SessionStateData  payload) {
        sessionState = payload.state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        ws.send(RequestFactory.createFinishDocumentComponentRequest(ws.nextRequestId(), ws.sessionId, sessionState), sessionState);
    }
}
