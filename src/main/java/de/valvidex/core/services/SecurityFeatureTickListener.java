/*
 * Timer callback that sends one security feature frame for the owning SecurityFeatureService when
 * a countdown ends. Nothing is sent while the service is busy or not running, or while the
 * WebSocket is disconnected.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CountdownListener;

public class SecurityFeatureTickListener implements CountdownListener.TimerCallback {
    public final SecurityFeatureService service;

    public SecurityFeatureTickListener(SecurityFeatureService service) {
        this.service = service;
    }

    /**
     * Ticks are ignored; only the end of the countdown triggers a send.
     */
    @Override
    public void onTick(long remainingMillis) {
    }

    @Override
    public void onFinish() {
        if (!service.busy && service.running && ((WebSocketConnection) service.transport).connected == true) {
            // Compact layout sends the stored document bytes with the front quad's corners, or
            // null corners when there is no front quad, plus the current time, on this thread.
            if(AppConfig2.getInstance().isCompactLayout()) {
                SecurityFeatureService owner = service;
                NetworkMarker client = owner.transport;
                SessionState state = owner.state;
                byte[] imgBytes = owner.sessionContext.getDocumentBytes(state, 30);
                Corners corners = null;
                if(service.sessionContext.frontQuad != null) {
                    corners = service.sessionContext.frontQuad.toCorners();
                }
                int msgId = ((WebSocketConnection) service.transport).nextRequestId();
                long timestamp = System.currentTimeMillis();
                WebSocketConnection ws = (WebSocketConnection) client;
                ws.send(RequestFactory.createSecurityFeatureRequest(msgId, ws.sessionId, state, imgBytes, corners, timestamp), state);
            } else {
                // Otherwise each countdown end starts a new thread that runs the service's
                // FrameSendTask on the front capture, the current time and the front quad, so the
                // callback returns without waiting.
                Thread captureThread = new Thread(service.new FrameSendTask(service.sessionContext.getFrontCapture(), System.currentTimeMillis(), service.sessionContext.frontQuad));
                captureThread.start();
            }
        }
    }
}
