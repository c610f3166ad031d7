/*
 * Forwards a string of Emirates ID data to the server for processing and pairs the reply with the
 * session state. start2 takes the payload from a StringStateData and sends it along with the state
 * it stores in the inherited sessionState field, and finish returns that stored state with the
 * response.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.emiratesnfc.EmiratesNfcDataProcessResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.dto.StringStateData;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class EmiratesNfcDataProcessService extends BaseService<EmiratesNfcDataProcessResponse> {

    public EmiratesNfcDataProcessService(NetworkMarker networkAdapter) {
        super(networkAdapter);
    }

    @Override
    public void start2(SessionStateData d) {
        // Callers must pass a StringStateData; any other SessionStateData subtype fails this cast
        // with ClassCastException.
        StringStateData data = (StringStateData) d;
        sessionState = data.state;
        String emiratesIdData = data.data.value;
        WebSocketConnection connection = (WebSocketConnection) network;

        var request = RequestFactory.createEmiratesNfcDataProcessRequest(connection.nextRequestId(), connection.sessionId, sessionState, emiratesIdData);

        connection.send(request, sessionState);
    }

    @Override
    public StateResponse<EmiratesNfcDataProcessResponse> finish(WebSocketResponse response) {
        return new StateResponse<>(sessionState, response);
    }
}
