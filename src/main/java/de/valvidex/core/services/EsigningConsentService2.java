/*
 * Asks the server for the e-signing consent step with an OTP SMS and pairs the reply with the
 * session state. start2 stores the state in the inherited sessionState field before sending, and
 * finish hands back that stored state, so finish reports the state of the latest start2.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.esigning.EsigningConsentScreenAndSendOtpSmsResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class EsigningConsentService2 extends BaseService<EsigningConsentScreenAndSendOtpSmsResponse> {

    public EsigningConsentService2(NetworkMarker networkAdapter) {
        super(networkAdapter);
    }

    @Override
    public void start2(SessionStateData d) {
        sessionState = d.state;

        WebSocketConnection connection = (WebSocketConnection) network;

        // The boolean argument is fixed to true here, so no caller input can change it.
        var request = RequestFactory.createEsigningConsentScreenAndSendOtpSmsRequest(connection.nextRequestId(), connection.sessionId, sessionState, true);

        connection.send(request, sessionState);
    }

    @Override
    public StateResponse<EsigningConsentScreenAndSendOtpSmsResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
