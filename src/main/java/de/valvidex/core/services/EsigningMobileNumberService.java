/*
 * Sends the user's mobile number for e-signing, with its country code, to the server and returns
 * the reply tagged with the current state. The number is read from the shared CaptureSessionData,
 * not from the argument.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.esigning.EsigningInputMobileNumberResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service class for enter mobile number
 */
public class EsigningMobileNumberService extends BaseService<EsigningInputMobileNumberResponse> {

    public EsigningMobileNumberService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        SessionState state = dataObj.state;
        sessionState = state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        int msgId = ws.nextRequestId();
        String countryCode = CaptureSessionData.getInstance().countryCode;
        // Prefix and number are joined as plain strings with no separator; for example prefix "12"
        // and number "345" give "12345". A null part would appear in the text as "null".
        String phoneNumber = CaptureSessionData.getInstance().phonePrefix + CaptureSessionData.getInstance().phoneNumber;
        ws.send(RequestFactory.createEsigningInputMobileNumberRequest(msgId, ws.sessionId, state, countryCode, phoneNumber), state);
    }

    @Override
    public StateResponse<EsigningInputMobileNumberResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
