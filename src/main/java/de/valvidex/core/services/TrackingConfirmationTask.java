/*
 * Timer task that, on each run, sends a tracking confirmation with the target flag false through
 * the given OcrService's connection. The request is tagged with that service's session state as it
 * stands at run time, not at construction.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.core.network.WebSocketConnection;

import java.util.TimerTask;

public class TrackingConfirmationTask extends TimerTask {
    public final OcrService service;

    public TrackingConfirmationTask(OcrService callback) {
        this.service = callback;
    }

    @Override
    public void run() {
        ((WebSocketConnection) this.service.network).send(RequestFactory.createTrackingConfirmationRequest(
                ((WebSocketConnection) this.service.network).nextRequestId(),
                ((WebSocketConnection) this.service.network).sessionId,
                this.service.sessionState,false),
                this.service.sessionState);
    }
}
