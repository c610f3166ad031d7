/*
 * Sends the captured front or back document image, together with its corner quad, to the server
 * for the document image capture step and reports the reply as a StateResponse. start2 stores the
 * state that finish later returns. In compact layout it sends the stored bytes for the state;
 * otherwise it encodes the current frame as JPEG. An event is recorded on start and on finish.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Quad;

/**
 * A class for starting step document capturing
 */
public class DocumentImageCaptureService implements ProcessingStep {
    public NetworkMarker connection;
    public ImageProcessor imageProcessor;
    public CaptureSessionData sessionData;

    /**
     * State of the running step, set by start2 and read by finish.
     */
    public SessionState state;


    public DocumentImageCaptureService(NetworkMarker networkMarker, ImageProcessor processor) {
        this.connection = networkMarker;
        this.imageProcessor = processor;
        this.sessionData = CaptureSessionData.getInstance();
    }

    @Override
    public void start2(SessionStateData dataObj) {
        this.state = dataObj.state;
        // Only the front and back capture states produce an event text; any other state records an
        // empty one.
        String message = "";
        if(state != null) {
            switch(state) {
                case FRONT_DOCUMENT_IMAGE_CAPTURE:
                    message = "Front Document Image Capture started*";
                    break;
                case BACK_DOCUMENT_IMAGE_CAPTURE:
                    message = "Back Document Image Capture started*";
                    break;
            }
        }
        InsightsTracker.recordEvent2(message);
        // Only FRONT_DOCUMENT_IMAGE_CAPTURE selects the front frame and quad; any other or null
        // state selects the back ones.
        Frame frame = (this.state != null && this.state == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE)
                ? this.sessionData.getFrontCapture()
                : this.sessionData.getBackCapture();

        Quad quad = (this.state != null && this.state == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE)
                ? this.sessionData.frontQuad
                : this.sessionData.backQuad;
        if (AppConfig2.getInstance().isCompactLayout()) {
            NetworkMarker client = this.connection;
            SessionState state = this.state;
            // Compact layout ignores the frame chosen above and sends the bytes stored for the
            // state.
            byte[] imgBytes = CaptureSessionData.getInstance().getBytesForState(this.state);
            CaptureSessionData captureData = CaptureSessionData.getInstance();
            Corners corners = null;
            // A null state, or a missing quad for the chosen side, sends null corners; unlike the
            // frame selection above, FRONT_OCR also counts as a front state here.
            if (this.state != null) {
                // Front side states use the front quad, all others the back quad
                if (this.state != SessionState.FRONT_OCR && this.state != SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE) {
                    if (captureData.backQuad != null) {
                        corners = captureData.backQuad.toCorners();
                    }
                } else if (captureData.frontQuad != null) {
                    corners = captureData.frontQuad.toCorners();
                }
            }
            WebSocketConnection ws = (WebSocketConnection) client;
            int msgId = ws.nextRequestId();
            ws.send(RequestFactory.createDocumentImageCaptureRequest(msgId, ws.sessionId, state, imgBytes, corners), state);
        } else {
            // Without a frame the non-compact path sends nothing.
            if (frame != null) {
                int width = frame.width;
                int height = frame.height;
                ImageData imageData = this.imageProcessor.createImageData(frame.data, width, height);

                // The whole frame is encoded without cropping, and the quad is passed as corners
                // alongside it.
                byte[] imgBytes = this.imageProcessor.encodeJpeg(imageData, AppConfig2.getInstance().getCornerThreshold());
                Corners corners = quad.toCorners();
                NetworkMarker client = this.connection;
                SessionState state = this.state;
                // Each send takes a fresh request id from the connection.
                int msgId = ((WebSocketConnection) this.connection).nextRequestId();
                WebSocketConnection ws = (WebSocketConnection) client;
                ws.send(RequestFactory.createDocumentImageCaptureRequest(msgId, ws.sessionId, state, imgBytes, corners), state);
            }
        }
    }

    @Override
    public StateResponse finish(WebSocketResponse response) {
        String message = "";
        if(state != null) {
            switch(state) {
                case FRONT_DOCUMENT_IMAGE_CAPTURE:
                    message = "Front Document Image Capture finished*";
                    break;
                case BACK_DOCUMENT_IMAGE_CAPTURE:
                    message = "Back Document Image Capture finished*";
                    break;
            }
        }
        InsightsTracker.recordEvent2(message);
        // Returns the state stored by start2, not one taken from the response.
        return new de.valvidex.core.dto.StateResponse(this.state, response);
    }
}
