/*
 * Sends the extra document image to the server over the WebSocket connection and wraps the reply
 * into a StateResponse. start2 records the state that finish later reports, and finish clears the
 * stored image, so start2 must run before finish for the response to carry the right state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.InsightsTracker;

/**
 * Service for getting additional document capture
 */
public class AdditionalDocumentService extends BaseService<AddDocumentImageCaptureResponse> {
    public AdditionalDocumentService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        this.sessionState = dataObj.state;
        InsightsTracker.recordEvent2("Additional Document started*");
        CaptureSessionData sessionData = CaptureSessionData.getInstance();
        int threshold = AppConfig2.getInstance().getCornerThreshold();
        // A stored additional document is encoded as JPEG with the configured corner threshold;
        // when none is stored, or encoding yields null, the bytes kept for the current state are
        // sent instead.
        byte[] imgBytes = sessionData.additionalDocument == null
                ? null
                : IDnowOrchestrator.getInstance().imageProcessor.encodeJpeg(sessionData.additionalDocument, threshold);
        if (imgBytes == null) {
            imgBytes = CaptureSessionData.getInstance().getBytesForState(sessionState);
        }
        WebSocketConnection ws = (WebSocketConnection) this.network;
        int msgId = ws.nextRequestId();
        SessionState state = sessionState;
        ws.send(RequestFactory.createAdditionalDocumentImageCaptureRequest(msgId, ws.sessionId, state, imgBytes), state);
    }

    @Override
    public StateResponse<AddDocumentImageCaptureResponse> finish(WebSocketResponse result) {
        InsightsTracker.recordEvent2("Additional Document finished*");
        // Clearing the image means the next start2 falls back to the state's stored bytes unless a
        // new additional document is set first.
        CaptureSessionData.getInstance().additionalDocument = null;
        return new de.valvidex.core.dto.StateResponse(sessionState, result);
    }
}
