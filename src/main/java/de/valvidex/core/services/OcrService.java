/*
 * Runs the OCR step in one of two modes chosen by start2. In compact layout it sends one OCR
 * request built from a stored capture and its front or back quad. Otherwise it sets ocrActive so
 * the tracker callback crops and sends live frames no closer than 1000 ms after the last send, and
 * it schedules a 5-second TrackingConfirmationTask. finish turns off the live path, cancels that
 * task and stores the results in ocrData.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ClassificationPair;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.OcrData;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.processing.IDnowOnTrackingListener;
import de.valvidex.core.processing.IDnowTrackerInterface;
import de.valvidex.core.processing.IDnowTrackingResult;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CornerSet;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Quad;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OcrService implements ProcessingStep {
    public ImageProcessor imageProcessor;
    public OcrData ocrData;
    /**
     * Set only by the non-compact start2 path and cleared by finish and reset; while it is false,
     * tracker callbacks neither send nor push timestamps.
     */
    public boolean ocrActive = false;
    /**
     * Pending task from start2, canceled and nulled by finish or by the first active tracker
     * update without a failed tracking result.
     */
    public TimerTask timeoutTask;
    public Timer timer = new Timer();
    public final Object lock = new Object();
    public SessionState sessionState;
    public FrameBuffer sessionData;
    public NetworkMarker network;
    public IDnowTrackerInterface tracker;
    public IDnowOnTrackingListener trackingListener;
    /**
     * Epoch milliseconds of the last live OCR send; 0 lets the next eligible frame send at once.
     */
    public long lastRequestTime;
    public OcrService(FrameBuffer sessionData, NetworkMarker network, ImageProcessor imageProcessor, IDnowTrackerInterface tracker) {
        this.sessionData = sessionData;
        this.network = network;
        this.imageProcessor = imageProcessor;
        this.tracker = tracker;

        // The listener has to exist before it is registered, so it is created first.
        initTrackingListener();
        tracker.addOnTrackingListener(trackingListener);
    }

    public final void initTrackingListener() {
        trackingListener = this::onTrackingUpdate;
    }

    /**
     * Leaves timeoutTask and ocrData alone; it only stops the live path and clears the throttle.
     */
    public void reset(){
        synchronized (lock) {
            ocrActive = false;
            lastRequestTime = 0;
        }
    }

    /**
     * Tracker callback that, when the gate is open, crops and sends the frame for OCR, then
     * records the frame timestamp.
     */
    private void onTrackingUpdate(Frame frame, IDnowTrackingResult trackingResult) {
        byte[] imageData = null;
        Quad transformedQuad = null;

        // define condition for image cropping
        boolean shouldCrop =
                (System.currentTimeMillis() - lastRequestTime >= 1000) && ocrActive && ((WebSocketConnection) network).connected;

        if (shouldCrop) {

            /*
            getHomography().transformAll(targetCorners) -> apply homography on the target corners
            .toCornerSet() -> Points
             */
            if(trackingResult != null && trackingResult.successful()) {
                // On a successful track, corners built from the target width and height are mapped
                // through the homography into a quad in frame coordinates.
                CornerSet targetCorners = CornerSet.create(tracker.getTargetWidth(), tracker.getTargetHeight());
                CornerSet transformedCorners = trackingResult.getHomography().transformAll(targetCorners).toCornerSet();
                transformedQuad = new Quad(transformedCorners);
            }

            if (frame != null) {
                int frameWidth = frame.width;
                int frameHeight = frame.height;
                ImageData iFrame = imageProcessor.createImageData(frame.data, frameWidth, frameHeight);
                // With no quad, because tracking failed or was absent, the whole frame is encoded
                // and later sent with null corners.
                if (transformedQuad == null) {
                    imageData = imageProcessor.encodeJpeg(iFrame, AppConfig2.getInstance().getCornerThreshold());
                }
                // check if tracking result contains transformed corner points and they are within the frame
                else if (!transformedQuad.isOutside(0, 0, frameWidth, frameHeight)){
                    // The crop uses the quad's bounding box, and the normalized quad then supplies
                    // the corners sent with the request.
                    ImageData cropped = imageProcessor.cropImage(iFrame, transformedQuad.minX(), transformedQuad.minY(), transformedQuad.width(), transformedQuad.height());
                    imageData = imageProcessor.encodeJpeg(cropped, AppConfig2.getInstance().getCornerThreshold());
                    transformedQuad = transformedQuad.normalized();
                    transformedQuad.unpackCoords();
                }
                else{
                    // A quad reaching outside the frame sends nothing and zeroes the throttle, so
                    // the very next frame may try again.
                    lastRequestTime = 0L;
                }

                if (imageData != null) {
                    ClassificationPair captureData = null;
                    // Only FRONT_OCR and BACK_OCR have a stored classification; in any other state
                    // nothing is sent and lastRequestTime stays unchanged.
                    if (sessionState != null && sessionState == SessionState.FRONT_OCR) {
                        captureData = sessionData.frontClassification;
                    } else if (sessionState != null && sessionState == SessionState.BACK_OCR) {
                        captureData = sessionData.backClassification;
                    }

                    if (captureData != null) {
                        WebSocketConnection connection = (WebSocketConnection) network;
                        Corners corners = transformedQuad != null ? transformedQuad.toCorners() : null;
                        List<ClassificationResult> classifications = captureData.data.classifications;
                        connection.send(RequestFactory.createOcrRequest(connection.nextRequestId(), imageData, connection.sessionId, sessionState, corners, classifications, "de"), sessionState);
                        lastRequestTime = System.currentTimeMillis();
                    }
                }
            }
        }

        // This runs even when no crop was attempted: any active update whose tracking result is
        // null or successful records the timestamp and cancels the pending timeout.
        if (ocrActive && (trackingResult == null || trackingResult.successful())) {
            sessionData.push(frame.timestamp);
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }

    @Override
    public void start2(SessionStateData data) {
        synchronized (lock) {
            sessionState = data.state;

            // Only the two OCR states log a named event; any other or null state records an empty
            // string.
            InsightsTracker.recordEvent2(sessionState != null ? switch (sessionState) {
                case FRONT_OCR -> "Front OCR started*";
                case BACK_OCR -> "Back OCR started*";
                default -> "";
            } : "");

            // Compact layout sends one request from the frame stored for this state, without
            // enabling live tracking or the timeout task.
            if(AppConfig2.getInstance().isCompactLayout()) {
                Frame frame = CaptureSessionData.getInstance().getCaptureFor(sessionState);
                int frameHeight = frame.height;
                int frameWidth = frame.width;
                ImageData iFrame = imageProcessor.createImageData(frame.data, frameWidth, frameHeight);

                CaptureSessionData captureSession = CaptureSessionData.getInstance();
                Quad quad;
                // the front quad also serves the front document image capture
                if (sessionState == null) {
                    quad = null;
                } else if (sessionState != SessionState.FRONT_OCR && sessionState != SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE) {
                    quad = captureSession.backQuad;
                } else {
                    quad = captureSession.frontQuad;
                }
                Corners corners;
                byte[] imageData;
                // With a quad the image is cropped to its bounding box and the normalized quad
                // supplies the corners; without one the full frame goes out with null corners.
                if(quad != null) {
                    iFrame = imageProcessor.cropImage(iFrame, quad.minX(), quad.minY(), quad.width(), quad.height());
                    imageData = imageProcessor.encodeJpeg(iFrame, AppConfig2.getInstance().getCornerThreshold());

                    quad = quad.normalized();
                    quad.unpackCoords();
                    corners = quad.toCorners();
                }
                else {
                    imageData = imageProcessor.encodeJpeg(iFrame, AppConfig2.getInstance().getCornerThreshold());
                    corners = null;
                }

                // Unlike the live path, the compact request carries no classifications.
                List<ClassificationResult> classifications = null;
                WebSocketConnection connection = (WebSocketConnection) network;
                connection.send(RequestFactory.createOcrRequest(connection.nextRequestId(), imageData, connection.sessionId, sessionState, corners, classifications, "de"), sessionState);
            }
            else {
                ocrActive = true;
                // Zeroing the throttle lets the first eligible tracked frame send immediately.
                lastRequestTime = 0;

                // Canceling the earlier task before scheduling a new one keeps a repeated start2
                // from leaving an older timeout pending.
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                timeoutTask = new TrackingConfirmationTask(this);
                timer.schedule(timeoutTask, 5000);
            }
        }
    }


    @Override
    public StateResponse finish(WebSocketResponse response) {
        SessionState state = sessionState;

        InsightsTracker.recordEvent2(state != null ? switch (state) {
            case FRONT_OCR -> "Front OCR finished*";
            case BACK_OCR -> "Back OCR finished*";
            default -> "";
        } : "");

        // Clearing ocrActive stops later tracker callbacks from sending or pushing timestamps for
        // this step.
        ocrActive = false;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        lastRequestTime = 0L;
        OcrResponse.Data responseData = (OcrResponse.Data) response.getData();
        List<OcrResult> ocrResults = responseData.getOcrResults();
        boolean success = responseData.isOcrSuccess();

        // ocrData is always replaced. It holds an empty list unless the server reported success
        // with at least one result, in which case those results are kept.
        ocrData = new OcrData();
        ocrData.results = new ArrayList<>();
        if(success && ocrResults != null && !ocrResults.isEmpty()) {
            ocrData = new OcrData();
            ocrData.results = ocrResults;
        }
        return new StateResponse(sessionState, response);
    }
}
