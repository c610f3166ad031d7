/*
 * Sends the user's decision on a document preview image, with its page index, to the server and
 * returns the reply tagged with the current state. start2 expects its argument to be an
 * IndexedFlagStateData; any other SessionStateData subtype throws a ClassCastException.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.DocumentImageCaptureResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.IndexedFlagStateData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

/**
 * Service for getting document preview image confirmation
 */
public class DocumentPreviewService extends BaseService<DocumentImageCaptureResponse> {
    /**
     * Page index of the preview being answered, copied from the request data at start2.
     */
    public int pageIndex;
    /**
     * Whether the user confirmed the preview, taken from the data's enabled flag.
     */
    public boolean confirmed = false;

    public DocumentPreviewService(NetworkMarker network) {
        super(network);
    }

    @Override
    public void start2(SessionStateData dataObj) {
        InsightsTracker.recordEvent2("Document Preview started*");
        sessionState = dataObj.state;
        IndexedFlagStateData.IndexedFlagData data = ((IndexedFlagStateData) dataObj).data;

        confirmed = data.enabled;
        pageIndex = data.index;

        WebSocketConnection ws = (WebSocketConnection) this.network;
        int msgId = ws.nextRequestId();
        SessionState state = sessionState;
        boolean isConfirmed = confirmed;
        int index = pageIndex;
        // The request is built from local copies of confirmed and pageIndex, so later writes to
        // the fields do not change it.
        ws.send(RequestFactory.createDocumentImageConfirmationRequest(msgId, ws.sessionId, state, isConfirmed, index), state);
    }

    @Override
    public StateResponse<DocumentImageCaptureResponse> finish(WebSocketResponse response) {
        InsightsTracker.recordEvent2("Document Preview finished*");
        return new StateResponse<>(sessionState, response);
    }
}
