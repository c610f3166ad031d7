/*
 * Sends the e-signing one-time code, or a resend marker, to the server and returns the reply
 * tagged with the current state. The code and the request type come from the shared
 * CaptureSessionData rather than from the argument.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.esigning.EsigningEnterOtpResponse;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service class for enter otp
 */
public class EsigningEnterOtpService extends BaseService<EsigningEnterOtpResponse> {

    public EsigningEnterOtpService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        sessionState = dataObj.state;
        // The code typed, or the request type where SignCodeFragment marked a resend; the mark
        // holds for this request only.
        String code = CaptureSessionData.getInstance().otpCode;
        NetworkMarker client = this.network;
        SessionState state = this.sessionState;
        WebSocketConnection ws = (WebSocketConnection) client;
        int msgId = ws.nextRequestId();
        // Only an exact "RESEND" request type sends the marker; any other value, including null,
        // sends the typed code, which may itself be null.
        String nonce = "RESEND".equals(CaptureSessionData.getInstance().otpRequestType) ? "RESEND" : code;
        // The request type is reset before sending, so a following start2 sends the typed code
        // unless the type is set again.
        CaptureSessionData.getInstance().otpRequestType = "";
        ws.send(RequestFactory.createEsigningEnterOtpRequest(msgId, ws.sessionId, state, nonce), state);
    }

    @Override
    public StateResponse<EsigningEnterOtpResponse> finish(WebSocketResponse response) {
        // finish returns the stored state with the response and leaves otpCode unchanged.
        return new StateResponse<>(sessionState, response);
    }
}
