/*
 * Sends the one-time code the user entered, together with the OTP operation, to the server and
 * returns the reply with the stored state. start2 expects an OtpAuthStateData argument and keeps
 * its operation and code in fields.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.otpauth.EnterOtpResponse;
import de.valvidex.ai.websocket.otpauth.OtpAuthOperation;
import de.valvidex.core.dto.OtpAuthStateData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

/**
 * Service for enterring otp
 */
public class EnterOtpService extends BaseService<EnterOtpResponse> {
    /**
     * Operation and code from the last start2 call; they stay set after the request is sent.
     */
    public OtpAuthOperation operation;
    public String otp;

    public EnterOtpService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        SessionState currentSessionState = dataObj.state;
        sessionState = currentSessionState;

        OtpAuthStateData.OtpAuthData data = ((OtpAuthStateData) dataObj).data;

        operation = data.operation;
        otp = data.code;

        WebSocketConnection ws = (WebSocketConnection) this.network;
        int msgId = ws.nextRequestId();
        OtpAuthOperation otpOperation = operation;
        String otpCode = otp;
        // The request uses the state read from the argument, the same value stored in sessionState
        // for finish.
        ws.send(RequestFactory.createEnterOtpRequest(msgId, ws.sessionId, currentSessionState, otpOperation, otpCode), currentSessionState);
    }

    @Override
    public StateResponse<EnterOtpResponse> finish(WebSocketResponse result) {
        return new StateResponse<>(sessionState, result);
    }
}
