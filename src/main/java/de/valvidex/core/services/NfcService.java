/*
 * Asks the server to start the NFC component. start2 stores the session state from the incoming
 * state data and sends the start request under it, drawing a new request id from the connection.
 * finish returns the reply paired with the stored state, so start2 must run first.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.nfc.StartNfcComponentResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class NfcService extends BaseService<StartNfcComponentResponse> {

    public NfcService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        sessionState = stateChangeDto.state;
        ((WebSocketConnection)network).send(RequestFactory.createStartNfcComponentRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState), sessionState);
    }

    @Override
    public StateResponse<StartNfcComponentResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
