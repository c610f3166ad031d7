/*
 * Asks the server to start the Emirates NFC component. start2 stores the incoming session state
 * and sends a start request tagged with it, using the next request id and the connection's session
 * id. finish pairs the server's reply with that same stored state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.emiratesnfc.StartEmiratesNfcComponentResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class EmiratesNfcService extends BaseService<StartEmiratesNfcComponentResponse>  {

    public EmiratesNfcService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        sessionState = stateChangeDto.state;
        ((WebSocketConnection)network).send(RequestFactory.createStartEmiratesNfcComponentRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState), sessionState);
    }

    @Override
    public StateResponse<StartEmiratesNfcComponentResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
