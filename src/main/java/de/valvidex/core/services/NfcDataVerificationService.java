/*
 * Sends the NFC verification code held in the shared capture data to the server for checking.
 * start2 stores the incoming session state and sends the request tagged with it, and finish pairs
 * the reply with that state. The code is read at send time, so it must be set before start2 runs.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.nfc.NfcDataVerificationResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class NfcDataVerificationService extends BaseService<NfcDataVerificationResponse> {

    public NfcDataVerificationService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        sessionState = stateChangeDto.state;
        ((WebSocketConnection)network).send(RequestFactory.createNfcDataVerificationRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState, CaptureSessionData.getInstance().nfcVerificationCode), sessionState);
    }

    @Override
    public StateResponse<NfcDataVerificationResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
