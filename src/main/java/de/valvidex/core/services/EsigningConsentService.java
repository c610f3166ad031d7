/*
 * Tells the server that the e-signing consent was submitted and returns its reply tagged with the
 * state passed to start2.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.esigning.EsigningConsentScreenAndSendOtpSmsResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service class for submitting the esigning consent
 */
public class EsigningConsentService extends BaseService<EsigningConsentScreenAndSendOtpSmsResponse> {

    public EsigningConsentService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        SessionState state = dataObj.state;
        // Kept for finish, which returns it together with the server response.
        sessionState = state;
        WebSocketConnection ws = (WebSocketConnection) this.network;
        // The request holds only the request id, session id and state; this class sends no consent
        // details.
        ws.send(RequestFactory.createEsigningSigningSubmittedRequest(ws.nextRequestId(), ws.sessionId, state), state);
    }

    @Override
    public StateResponse<EsigningConsentScreenAndSendOtpSmsResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
