/*
 * Starts the NFC MRZ scanning step on the server. start2 records the incoming session state and
 * sends a scanning request with the next request id, the connection's session id and that state.
 * finish wraps the server's reply with the same stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.nfc.NfcMrzScanningResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class NfcMrzScanningService extends BaseService<NfcMrzScanningResponse> {

    public NfcMrzScanningService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        sessionState = stateChangeDto.state;
        ((WebSocketConnection)network).send(RequestFactory.createNfcMrzScanningRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState), sessionState);
    }

    @Override
    public StateResponse<NfcMrzScanningResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
