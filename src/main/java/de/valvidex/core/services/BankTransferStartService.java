/*
 * Sends the bank-transfer start request over the websocket connection and pairs the later reply
 * with the state that was sent. start2 records the state in the inherited sessionState field
 * before sending, and finish reads it back, so the two calls must come in that order.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.banktransfer.BankTransferStartResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class BankTransferStartService extends BaseService<BankTransferStartResponse> {

    public BankTransferStartService(NetworkMarker networkAdapter) {
        super(networkAdapter);
    }

    @Override
    public void start2(SessionStateData d) {
        sessionState = d.state;

        // The cast throws ClassCastException if the adapter given to the constructor is not a
        // WebSocketConnection.
        WebSocketConnection connection = (WebSocketConnection) network;

        var request = RequestFactory.createBankTransferStartRequest(connection.nextRequestId(), connection.sessionId, sessionState);

        connection.send(request, sessionState);
    }

    @Override
    public StateResponse<BankTransferStartResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
