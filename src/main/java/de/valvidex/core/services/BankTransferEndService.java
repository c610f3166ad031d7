/*
 * Sends the bank-transfer end request over the websocket connection and pairs the reply with the
 * session state. start2 stores the state in the inherited sessionState field before sending, and
 * finish hands that same state back with the response, so start2 must run first.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.banktransfer.BankTransferEndResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class BankTransferEndService extends BaseService<BankTransferEndResponse> {

    public BankTransferEndService(NetworkMarker networkAdapter) {
        super(networkAdapter);
    }

    @Override
    public void start2(SessionStateData d) {
        sessionState = d.state;

        WebSocketConnection connection = (WebSocketConnection) network;

        // The confirmation flag is read from the CaptureSessionData singleton at send time, so it
        // must be set before start2 runs.
        var request = RequestFactory.createBankTransferEndRequest(connection.nextRequestId(), connection.sessionId, sessionState, CaptureSessionData.getInstance().bankTransferConfirmed);

        connection.send(request, sessionState);
    }

    @Override
    public StateResponse<BankTransferEndResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
