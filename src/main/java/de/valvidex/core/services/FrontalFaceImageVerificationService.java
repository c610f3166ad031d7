/*
 * Sends one frontal-face image for server verification and wraps the reply with the stored state.
 * start2 picks either the cached face bytes from CaptureSessionData or a half-size JPEG of the
 * latest camera frame, then sends it. finish pairs the response with the state that start2 saved.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.FrontalFaceImageVerificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.BooleanStateData;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

public class FrontalFaceImageVerificationService extends BaseService<FrontalFaceImageVerificationResponse> {
    /**
     * Set only when start2 receives BooleanStateData; any other payload keeps the value from the
     * previous call, so the image source can carry over between starts.
     */
    public boolean useCachedImage;
    public FrameBuffer frameBuffer;
    public ImageProcessor imageProcessor;


    public FrontalFaceImageVerificationService(NetworkMarker transport, FrameBuffer frameBuffer, ImageProcessor imageProcessor) {
        super(transport);
        this.frameBuffer = frameBuffer;
        this.imageProcessor = imageProcessor;
    }

    @Override
    public void start2(SessionStateData payload) {
        InsightsTracker.recordEvent2("Frontal Image Verification started*");
        if(payload instanceof BooleanStateData){
            BooleanStateData booleanStateData = (BooleanStateData)(payload);
            sessionState = booleanStateData.state;
            // Requires that a BooleanStateData carries BooleanData; any other data type throws
            // ClassCastException here.
            this.useCachedImage=((BooleanStateData.BooleanData)payload.data).enabled;
        } else {
            sessionState = payload.state;
        }

        final byte[] imageBytes;
        if (this.useCachedImage) {
            imageBytes = CaptureSessionData.getInstance().cachedFaceBytes;
        } else {
            Frame latestFrame = this.frameBuffer.getLatestFrame(false);
            if (latestFrame != null) {
                int width = latestFrame.width;
                int height = latestFrame.height;
                ImageProcessor imageProcessor = this.imageProcessor;
                ImageData imageData = imageProcessor.createImageData(latestFrame.data, width, height);
                // Each side is halved with integer division and the result is encoded at quality
                // 100, so a 1280x720 frame becomes a 640x360 JPEG.
                imageBytes = imageProcessor.encodeJpeg(imageProcessor.resize(imageData, width / 2, height / 2), 100);
            } else {
                imageBytes = null;
            }
        }
        // With no cached bytes or no buffered frame, no request is sent and nothing signals the
        // skipped step.
        if (imageBytes != null) {
            WebSocketConnection ws = (WebSocketConnection) this.network;
            ws.send(RequestFactory.createFrontalFaceImageVerificationRequest(ws.nextRequestId(), ws.sessionId, sessionState, imageBytes), sessionState);
        }
    }

    @Override
    public StateResponse<FrontalFaceImageVerificationResponse> finish(WebSocketResponse payload) {
        InsightsTracker.recordEvent2("Frontal Image Verification finished*");
        return new StateResponse<>(sessionState, payload);
    }
}
