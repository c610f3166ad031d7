/*
 * Sends a user's manual document classification to the server and turns the reply into a
 * classification update for the frame buffer. start2 keeps the incoming document state, picks the
 * document orientation from the front capture and sends the request. finish builds a one-entry
 * classification record, links it to the segmentation that the SegmentationService holds, and
 * stores it with the matching front and back frames in the shared FrameBuffer. start2 must run
 * before finish.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.DocumentOrientation;
import de.valvidex.ai.websocket.ManualClassificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ClassificationPair;
import de.valvidex.core.data.ClassificationRecord;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.SegmentationRecord;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.DocumentStateData;
import de.valvidex.core.dto.SessionStateData;
import de.valvidex.core.dto.StateResponse;
import de.valvidex.core.network.NetworkMarker;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.util.InsightsTracker;

import java.util.ArrayList;

public class ManualClassificationService implements ProcessingStep {
    public SessionState sessionState;
    public DocumentStateData classificationDto;
    public NetworkMarker networkClient;
    public FrameBuffer dataStore;
    /**
     * Read only in finish, for its pending segmentation.
     */
    public SegmentationService callback;

    public ManualClassificationService(NetworkMarker client, FrameBuffer dataStore, SegmentationService callback) {
        this.networkClient = client;
        this.dataStore = dataStore;
        this.callback = callback;
    }

    @Override
    public void start2(SessionStateData stateChangeDto) {
        InsightsTracker.recordEvent2("Manual Classification started*");
        // The cast assumes the state data carries a document value and type; any other subclass
        // fails here with a ClassCastException.
        classificationDto = (DocumentStateData) stateChangeDto;

        sessionState = stateChangeDto.state;
        // The request always carries FRONT_MANUAL_CLASSIFICATION as its state, whatever state
        // arrived here, together with the chosen value, document type and orientation.
        Frame frontCapture = CaptureSessionData.getInstance().getFrontCapture();
        DocumentOrientation orientation = DocumentOrientation.UP;

        // Orientation defaults to UP; only a front capture rotated exactly 90 gives DOWN, so a
        // missing capture or a rotation of 0, 180 or 270 stays UP.
        if (frontCapture != null && frontCapture.rotation == 90) {
            orientation = DocumentOrientation.DOWN;
        }

        ((WebSocketConnection) networkClient).send(RequestFactory.createManualClassificationRequest(
                        ((WebSocketConnection) networkClient).nextRequestId(),
                        ((WebSocketConnection) networkClient).sessionId, SessionState.FRONT_MANUAL_CLASSIFICATION,
                        classificationDto.data.value,
                        classificationDto.data.documentType,
                        "",
                        orientation),
                SessionState.FRONT_MANUAL_CLASSIFICATION);
    }

    @Override
    public StateResponse finish(WebSocketResponse data) {
        InsightsTracker.recordEvent2("Manual Classification finished*");
        // The cast requires the reply to be a ManualClassificationResponse.
        ManualClassificationResponse response = (ManualClassificationResponse)data;
        ArrayList<ClassificationResult> classifications = new ArrayList<>();

        // The list holds only this single result, and its probability also becomes the record's
        // probability.
        ClassificationResult classificationResult = response.getData().getClassification();
        classifications.add(classificationResult);

        ClassificationRecord classificationUpdate = new ClassificationRecord();
        classificationUpdate.classifications = classifications;
        // Without a pending segmentation a blank record is used, so the frame lookups below still
        // get a frame index instead of failing on null.
        classificationUpdate.segmentation = callback.pendingSegmentation == null ? new SegmentationRecord() : callback.pendingSegmentation;

        classificationUpdate.probability = classificationResult.getProbability();

        Frame frontCapture = dataStore.frameFor(classificationUpdate.segmentation.frameIndex);
        Frame backCapture = dataStore.otherFrameFor(classificationUpdate.segmentation.frameIndex);

        // Frames are read at the same index as the segmentation, so the update pairs the
        // classification with that document's front and back frames.
        dataStore.classificationUpdate = new ClassificationPair(classificationUpdate, frontCapture, backCapture);

        // The returned state is the one stored in start2, not the fixed
        // FRONT_MANUAL_CLASSIFICATION sent with the request.
        return new StateResponse<>(sessionState, data);
    }
}
