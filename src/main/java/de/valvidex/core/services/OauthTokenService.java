/*
 * Requests an OAuth token from the server. start2 records the incoming session state and sends a
 * token-generation request tagged with it and a fresh request id. finish pairs the reply with that
 * stored state, which is still null if finish runs before start2.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.nfc.GenerateOauthTokenResponse;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class OauthTokenService extends BaseService<GenerateOauthTokenResponse> {

    public OauthTokenService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        sessionState = stateChangeDto.state;
        ((WebSocketConnection)network).send(RequestFactory.createGenerateOauthTokenRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState), sessionState);
    }

    @Override
    public StateResponse<GenerateOauthTokenResponse> finish(WebSocketResponse data) {
        return new StateResponse<>(sessionState, data);
    }
}
