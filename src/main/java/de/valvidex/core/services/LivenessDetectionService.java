/*
 * Captures the latest camera frame as a half-size JPEG and sends it as either a look-left or a
 * right-face verification request, chosen by the state in the payload. finish is inherited from
 * BaseService.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;

public class LivenessDetectionService extends BaseService<LivenessDetectionResponse> {
    public FrameBuffer frameBuffer;
    public ImageProcessor imageProcessor;


    public LivenessDetectionService(NetworkMarker transport, FrameBuffer frameBuffer, ImageProcessor imageProcessor) {
        super(transport);
        this.frameBuffer = frameBuffer;
        this.imageProcessor = imageProcessor;
    }

    @Override
    public void start2(SessionStateData payload) {
        sessionState = payload.state;

        // Only FACE_LOOKLEFT_IMAGE_VERIFICATION chooses the look-left request; every other state,
        // including null, sends the right-face request.
        if (sessionState != null && sessionState.equals(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION)) {

            final byte[] imageBytes = captureJpeg();
            if (imageBytes != null) {
                WebSocketConnection ws = (WebSocketConnection) this.network;
                ws.send(RequestFactory.createLookLeftFaceImageVerificationRequest(ws.nextRequestId(), ws.sessionId, sessionState, imageBytes), sessionState);
            }
        } else {

            final byte[] imageBytes = captureJpeg();
            // When no frame is buffered, nothing is sent in either branch.
            if (imageBytes != null) {
                WebSocketConnection ws = (WebSocketConnection) this.network;
                ws.send(RequestFactory.createRightFaceImageVerificationRequest(ws.nextRequestId(), ws.sessionId, sessionState, imageBytes), sessionState);
            }

        }
    }

    /**
     * Returns null when the buffer has no latest frame. Otherwise it halves width and height with
     * integer division and encodes at quality 100, so a 1080x1920 frame gives a 540x960 JPEG.
     */
    public final byte[] captureJpeg() {
        Frame latestFrame = frameBuffer.getLatestFrame(false);
        if (latestFrame != null) {
            int width = latestFrame.width;
            int height = latestFrame.height;
            ImageData imageData = imageProcessor.createImageData(latestFrame.data, width, height);
            ImageData resized = imageProcessor.resize(imageData, width / 2, height / 2);
            return imageProcessor.encodeJpeg(resized, 100);
        }
        return null;
    }
}
