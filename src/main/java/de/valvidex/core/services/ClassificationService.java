/*
 * Sends the captured front or back document frame for classification and stores the server's
 * answer for later steps. start2 picks the frame by session state. In compact layout it sends
 * stored document bytes with the saved quad; otherwise it crops, rescales and JPEG-encodes the
 * frame around the quad found by the SegmentationService. finish reads the classifications, pairs
 * the result with frames from the FrameBuffer and files the pair as the front or back
 * classification. The two methods share sessionState and result, so finish expects start2 to have
 * run for the same step.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ClassificationRecord;
import de.valvidex.core.data.ClassificationPair;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.SegmentationRecord;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Quad;

/**
 * Service which runs during document classification steps
 */
public class ClassificationService implements ProcessingStep {
    public NetworkMarker connection;
    public FrameBuffer documentRepository;
    public ImageProcessor imageProcessor;
    public SegmentationService listener;
    public CaptureSessionData sessionData;

    /**
     * Record of the request in flight; the non-compact path in start2 replaces it, and finish
     * fills in classifications, probability and document options.
     */
    public ClassificationRecord result = new ClassificationRecord();
    /**
     * Segmentation taken from the listener at start2, or an empty record when none is pending; its
     * width and height are the divisors that scale its quad to the frame.
     */
    public SegmentationRecord imageSize;
    public SessionState sessionState;

    public ClassificationService(
            FrameBuffer frameBuffer,
            NetworkMarker networkMarker,
            ImageProcessor processor,
            SegmentationService listener) {

        this.documentRepository = frameBuffer;
        this.connection = networkMarker;
        this.imageProcessor = processor;
        this.listener = listener;
        this.sessionData = CaptureSessionData.getInstance();
    }

    @Override
    public void start2(SessionStateData dataObj) {
        sessionState = dataObj.state;
        // States other than FRONT_CLASSIFICATION and BACK_CLASSIFICATION, including the
        // sub-classification states, leave the event text empty.
        String message = "";
        if(sessionState != null) {
            switch(sessionState) {
                case FRONT_CLASSIFICATION:
                    message = "Front Classification started*";
                    break;
                case BACK_CLASSIFICATION:
                    message = "Back Classification started*";
                    break;
            }
        }
        InsightsTracker.recordEvent2(message);
        SegmentationRecord record = listener.pendingSegmentation;
        imageSize = (record == null ? new SegmentationRecord() : record);

        // Only the two front states select the front capture; every other state, including null,
        // uses the back capture.
        Frame frame = (sessionState == SessionState.FRONT_CLASSIFICATION || sessionState == SessionState.FRONT_SUB_CLASSIFICATION)
                ? sessionData.getFrontCapture()
                : sessionData.getBackCapture();
        // Without a captured frame nothing is sent for this step.
        if (frame == null) return;

        if(AppConfig2.getInstance().isCompactLayout()) {
            Quad quad = (sessionState == SessionState.FRONT_CLASSIFICATION || sessionState == SessionState.FRONT_SUB_CLASSIFICATION)
                    ? CaptureSessionData.getInstance().frontQuad
                    : CaptureSessionData.getInstance().backQuad;
            NetworkMarker client = this.connection;
            SessionState state = sessionState;
            byte[] imgBytes = CaptureSessionData.getInstance().getDocumentBytes(sessionState, 50);
            Corners corners = quad != null ? quad.toCorners() : null;
            WebSocketConnection ws = (WebSocketConnection) client;
            int msgId = ws.nextRequestId();
            ws.send(RequestFactory.createClassificationRequest(msgId, imgBytes, ws.sessionId, state, corners), state);
        } else {
            WebSocketConnection ws;
            // When no quad is pending, the non-compact path sends nothing and leaves result as it
            // was.
            Quad rawQuad = imageSize.quad;
            if (rawQuad != null) {
                rawQuad.unpackCoords();
                int width = frame.width;
                int height = frame.height;
                ImageData imageData = this.imageProcessor.createImageData(frame.data, width, height);
                // Maps quad coordinates from the segmentation size to the frame size; for example
                // a 480x270 segmentation on a 1920x1080 frame gives scaleX = scaleY = 4.
                float scaleX = ((float) width) / imageSize.width,
                        scaleY = ((float) height) / imageSize.height;
                Quad scaledQuad = rawQuad.scaleXY(scaleX, scaleY);
                Quad quad = scaledQuad.normalized();

                // Clamp the quad's bounding box to the frame
                int minX = scaledQuad.minX() > 0 ? scaledQuad.minX() : 0;
                int minY = scaledQuad.minY() > 0 ? scaledQuad.minY() : 0;
                int maxX = scaledQuad.maxX() < width ? scaledQuad.maxX() : width;
                int maxY = scaledQuad.maxY() < height ? scaledQuad.maxY() : height;
                // The crop uses the clamped box of the scaled quad before normalizing, so parts of
                // the quad outside the frame are cut off.
                ImageData cropedImageData = this.imageProcessor.cropImage(imageData, minX, minY, maxX - minX, maxY - minY);
                float uw = (float) (maxX - minX);
                float uh = (float) (maxY - minY);
                float aspectRatio = uw / uh;
                // Fit the crop into a 900 pixel box, keeping its aspect ratio
                int targetWidth = 900;
                int targetHeight;
                // Worked example: a 600x400 crop has aspect 1.5, takes the else branch and becomes
                // 900x600; a 400x600 crop has aspect about 0.667 and becomes 600x900.
                if (maxX - minX < maxY - minY) {
                    targetWidth = Math.round(aspectRatio * 900);
                    targetHeight = 900;
                } else {
                    targetHeight = Math.round(900 / aspectRatio);
                }
                // The normalized quad is scaled by the same factors as the image resize; in the
                // 600x400 case qx = qy = 1.5.
                float qx = targetWidth / uw, qy = targetHeight / uh;
                Quad targetQuad = quad.scaleXY(qx, qy);
                ImageData pxdt = this.imageProcessor.resize(cropedImageData, targetWidth, targetHeight);

                byte[] imgBytes = this.imageProcessor.encodeJpeg(pxdt, AppConfig2.getInstance().getCornerThreshold());

                result = new ClassificationRecord();
                result.segmentation = imageSize;
                // The request id is kept on the record, and the same id goes into the request sent
                // below.
                result.requestId = ((WebSocketConnection) this.connection).nextRequestId();

                NetworkMarker client = this.connection;
                SessionState state = sessionState;
                Corners corners = targetQuad.toCorners();
                int msgId = result.requestId;

                ws = (WebSocketConnection) client;
                ws.send(RequestFactory.createClassificationRequest(msgId, imgBytes, ws.sessionId, state, corners), state);
            }
        }
    }

    @Override
    public StateResponse finish(WebSocketResponse response) {
        String message = "";
        if(sessionState != null) {
            switch(sessionState) {
                case FRONT_CLASSIFICATION:
                    message = "Front Classification finished*";
                    break;
                case BACK_CLASSIFICATION:
                    message = "Back Classification finished*";
                    break;
            }
        }
        InsightsTracker.recordEvent2(message);
        ClassificationResponse methodContent = (ClassificationResponse) response;
        // A null or empty classification list leaves result untouched apart from document options;
        // otherwise the first entry's probability becomes the result probability.
        if(methodContent.getData().getClassifications() != null && methodContent.getData().getClassifications().size() > 0) {
            result.classifications = methodContent.getData().getClassifications();
            result.probability = methodContent.getData().getClassifications().get(0).getProbability();

            SegmentationRecord segmentation = result.segmentation;
            if (segmentation != null) {
                // Looks up frames for the segmentation's frame index in the FrameBuffer; this file
                // sets segmentation on result only in the non-compact path of start2.
                Frame reference = documentRepository.frameFor(segmentation.frameIndex);
                Frame individualFrame = documentRepository.otherFrameFor(result.segmentation.frameIndex);

                ClassificationPair pair = new ClassificationPair(result,reference,individualFrame);


                // Front and front-sub states store the pair as frontClassification, back and
                // back-sub states as backClassification; any other state drops it.
                SessionState state = sessionState;
                if((state != null && state == SessionState.FRONT_CLASSIFICATION) ||
                            (state != null && state == SessionState.FRONT_SUB_CLASSIFICATION)) {
                    documentRepository.frontClassification = pair;
                } else if ((state != null &&  state == SessionState.BACK_CLASSIFICATION) ||
                                    (state != null && state == SessionState.BACK_SUB_CLASSIFICATION)){
                    documentRepository.backClassification = pair;
                }
            }
        }
        // Document options are copied even when no classifications came back.
        if(methodContent.getData().getDocumentOptions() != null) {
            result.documentOptions = methodContent.getData().getDocumentOptions();
        }
        return new de.valvidex.core.dto.StateResponse(sessionState, response);
    }
}
