/*
 * Sends the user's choice on the OCR result to the server and reports the reply. start2 reads the
 * flag from the incoming state data, keeps it in confirmed and sends it. finish logs the end of
 * the step and returns the reply under OCR_CONFIRMATION.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.OcrConfirmationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.FlagStateData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

public class OcrConfirmationService extends BaseService<OcrConfirmationResponse> {

    /**
     * Set in start2 from the flag state data; it holds the last value sent.
     */
    public boolean confirmed;

    public OcrConfirmationService(NetworkMarker networkClient){
        super(networkClient);
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        InsightsTracker.recordEvent2("OCR Confirm started*");
        sessionState = stateChangeDto.state;
        // The cast requires FlagStateData, and its enabled flag is the value the server receives.
        confirmed = ((FlagStateData)stateChangeDto).data.enabled;
        ((WebSocketConnection)network).send(RequestFactory.createOcrConfirmationRequest(
                ((WebSocketConnection)network).nextRequestId(), ((WebSocketConnection)network).sessionId,
                sessionState, confirmed), sessionState);
    }

    @Override
    public StateResponse<OcrConfirmationResponse> finish(WebSocketResponse data) {
        // The reply is always tagged OCR_CONFIRMATION, replacing whatever state start2 stored.
        sessionState = SessionState.OCR_CONFIRMATION;
        InsightsTracker.recordEvent2("OCR Confirm finished*");
        return new StateResponse<>(sessionState, data);
    }
}
