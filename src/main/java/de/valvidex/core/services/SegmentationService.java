/*
 * Finds document corners for the front or back side and stores the chosen frame and corners in
 * CaptureSessionData. In compact layout, start2 sends one request with the stored document bytes.
 * Otherwise start2 sets pending, and the frame callback dataCenterNotify sends a downscaled latest
 * frame at intervals of more than 500 ms, logging each request id, timestamp and scaled size in a
 * SegmentationRecord. finish matches the response id to a record. With corners it keeps only that
 * frame and saves the frames and full-size corners; without corners it discards the record and its
 * frame so that streaming continues.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SegmentationResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.FrameListener;
import de.valvidex.core.data.FrameStore;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentationService implements ProcessingStep, FrameListener {
    /**
     * Guards state and pending in start2, and the clearing of pending in finish.
     */
    public Object lock = new Object();
    public FrameBuffer frameBuffer;
    /**
     * True while frames should be streamed: set by start2 outside compact layout, and cleared by
     * finish on corners or by reset.
     */
    public boolean pending = false;
    public NetworkMarker transport;
    /**
     * Starts at construction time, so the first streamed send waits more than 500 ms after the
     * service is built.
     */
    public long lastSendTime;
    public SegmentationRecord pendingSegmentation;
    /**
     * Synchronized because the frame callback adds records while finish reads and removes them.
     */
    public List<SegmentationRecord> segmentations;
    public ImageProcessor imageProcessor;
    public SessionState state;
    public CaptureSessionData sessionContext;

    public SegmentationService(FrameBuffer frameBuffer, NetworkMarker transport, ImageProcessor imageProcessor) {
        this.frameBuffer = frameBuffer;
        this.transport = transport;
        this.imageProcessor = imageProcessor;
        frameBuffer.addListener(1, this);
        this.segmentations = Collections.synchronizedList(new ArrayList<>());
        this.lastSendTime = System.currentTimeMillis();
        this.sessionContext = CaptureSessionData.getInstance();
    }

    @Override
    public void start2(SessionStateData  payload) {
        synchronized (this.lock) {
            this.state = payload.state;

            // States other than front and back segmentation record an empty event name.
            String name = "";
            SessionState sessionState = this.state;

            if(sessionState!=null){
                switch (sessionState) {
                    case FRONT_SEGMENTATION:
                        name += "Front Segmentation started*";
                        break;
                    case BACK_SEGMENTATION:
                        name += "Back Segmentation started*";
                        break;
                }
            }
            InsightsTracker.recordEvent2(name);

            // A start while already pending only updates the state; the buffers are not cleared
            // again.
            if(!this.pending) {
                FrameBuffer buffer = this.frameBuffer;
                // Emptying both stores means a later match can only pick frames captured after
                // this start.
                synchronized (buffer.secondaryLock) {
                    buffer.secondaryFrames.frames.clear();
                }
                synchronized (buffer.primaryLock) {
                    buffer.primaryFrames.frames.clear();
                }
                // Compact layout sends a single request and leaves pending false, so
                // dataCenterNotify sends nothing.
                if (AppConfig2.getInstance().isCompactLayout()) {
                    WebSocketConnection ws = (WebSocketConnection) this.transport;
                    byte[] imageBytes = CaptureSessionData.getInstance().getDocumentBytes(this.state, 30);
                    ws.send(RequestFactory.createSegmentationRequest(ws.nextRequestId(), imageBytes, ws.sessionId, this.state, Boolean.FALSE, Boolean.FALSE), this.state);
                } else {
                    this.pending = true;
                }
            }
        }
    }

    @Override
    public void dataCenterNotify() {
        // All three conditions must hold: streaming is pending, more than 500 ms have passed since
        // the last send, and the socket is connected.
        if (this.pending && System.currentTimeMillis() - this.lastSendTime > 500 && ((WebSocketConnection) this.transport).connected) {
            Frame frame = this.frameBuffer.getPreviousFrame(true);
            Frame currentFrame = this.frameBuffer.getLatestFrame(true);
            // Both a previous and a latest frame must exist, though only the latest is encoded.
            if (frame != null && currentFrame != null) {
                int width = currentFrame.width;
                int height = currentFrame.height;
                // Scales the shorter side to 352 and the longer side in proportion. A 720x1280
                // portrait frame gives 352x625 (352/720*1280 = 625.8, truncated), and a 1280x720
                // landscape frame gives 625x352 through the override below.
                int scaledWidth = 352;
                int scaledHeight = width < height ? (int) ((((float) 352) / ((float) width)) * ((float) height)) : (int) ((((float) 352) / ((float) height)) * ((float) width));
                if (width >= height) {
                    scaledHeight = 352;
                    scaledWidth = (int) ((((float) 352) / ((float) height)) * ((float) width));
                }
                ImageData imageData = this.imageProcessor.createImageData(currentFrame.data, width, height);
                // The JPEG quality comes from AppConfig2.getCornerThreshold().
                byte[] imageBytes = this.imageProcessor.encodeJpeg(this.imageProcessor.resize(imageData, scaledWidth, scaledHeight), AppConfig2.getInstance().getCornerThreshold().intValue());
                // The record keeps the scaled size so finish can map corners back to frame pixels,
                // and the timestamp so it can find the frame again.
                SegmentationRecord segmentationRecord = new SegmentationRecord();
                segmentationRecord.timestamp = currentFrame.timestamp;
                segmentationRecord.width = scaledWidth;
                segmentationRecord.height = scaledHeight;
                segmentationRecord.requestId = ((WebSocketConnection) this.transport).nextRequestId();
                // Added before sending, so the response always finds its record.
                this.segmentations.add(segmentationRecord);
                WebSocketConnection ws = (WebSocketConnection) this.transport;
                SessionState sessionState = this.state;
                ws.send(RequestFactory.createSegmentationRequest(segmentationRecord.requestId, imageBytes, ws.sessionId, sessionState, Boolean.FALSE, Boolean.FALSE), sessionState);
                this.lastSendTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stops streaming and forgets every outstanding request.
     */
    public void reset() {
        this.pending = false;
        this.segmentations.clear();
    }

    @Override
    public StateResponse finish(WebSocketResponse payload) {
        String insightNameUpdate = "";
        SessionState sessionState = this.state;

        if(sessionState!=null){
            switch (sessionState) {
                case FRONT_SEGMENTATION:
                    insightNameUpdate += "Front Segmentation finished*";
                    break;
                case BACK_SEGMENTATION:
                    insightNameUpdate += "Back Segmentation finished*";
                    break;
            }
        }
        InsightsTracker.recordEvent2(insightNameUpdate);

        SegmentationResponse segmentationResponse = (SegmentationResponse) payload;
        Corners corners = segmentationResponse.getData().getCorners();
        // In compact layout the corners are stored as they arrive: FRONT_SEGMENTATION goes to
        // frontQuad, and any other state, including null, goes to backQuad.
        if (corners != null && AppConfig2.getInstance().isCompactLayout()) {
            if (this.state == null || !this.state.equals(SessionState.FRONT_SEGMENTATION)) {
                this.sessionContext.backQuad = Quad.fromCorners(corners);
            } else {
                this.sessionContext.frontQuad = Quad.fromCorners(corners);
            }
        }
        int id = segmentationResponse.getId();
        int i = 0;
        // Only the record whose request id equals the response id is handled; a response with no
        // matching record changes nothing here.
        while (i < this.segmentations.size()) {
            SegmentationRecord segmentationRecord = this.segmentations.get(i);
            if (segmentationRecord.requestId != id) {
                i++;
            } else if (corners != null) {

                // Clearing pending stops dataCenterNotify from streaming more frames.
                synchronized (lock) {
                    this.pending = false;
                }
                segmentationRecord.quad = Quad.fromCorners(corners);
                segmentationRecord.quad.unpackCoords();
                FrameBuffer buffer = this.frameBuffer;
                // Each store is cut down to the single frame with the record's timestamp; if the
                // store lacks that frame, it is left unchanged.
                synchronized (buffer.primaryLock) {
                    FrameStore primaryFrames = buffer.primaryFrames;
                    Frame selected = primaryFrames.findFrame(segmentationRecord.timestamp);
                    if (selected != null) {
                        primaryFrames.frames.clear();
                        primaryFrames.frames.add(selected);
                    }
                }
                synchronized (buffer.secondaryLock) {
                    FrameStore secondaryFrames = buffer.secondaryFrames;
                    Frame selected = secondaryFrames.findFrame(segmentationRecord.timestamp);
                    if (selected != null) {
                        secondaryFrames.frames.clear();
                        secondaryFrames.frames.add(selected);
                    }
                }
                this.pendingSegmentation = segmentationRecord;
                // Keeps the matched frame and the one after it as the default and secondary
                // captures.
                Frame frameFrameAt = this.frameBuffer.getFrameAt(segmentationRecord.timestamp);
                Frame nextFrameAt = this.frameBuffer.getNextFrameAt(segmentationRecord.timestamp);
                if (frameFrameAt != null) {
                    // Scale is frame width over scaled width, for example 720/352 ≈ 2.05, which
                    // maps corners from the 352-wide request image back to full resolution.
                    float scale = (((float) frameFrameAt.width) * 1.0f) / ((float) this.pendingSegmentation.width);
                    if (this.state != null && this.state.equals(SessionState.FRONT_SEGMENTATION)) {
                        CaptureSessionData captureSessionData = this.sessionContext;
                        captureSessionData.frontCaptureDefault = frameFrameAt;
                        captureSessionData.frontCaptureSecondary = nextFrameAt;
                        captureSessionData.frontQuad = this.pendingSegmentation.quad.scale(scale);
                    } else if (this.state != null && this.state.equals(SessionState.BACK_SEGMENTATION)) {
                        CaptureSessionData captureSessionData2 = this.sessionContext;
                        captureSessionData2.backCaptureDefault = frameFrameAt;
                        captureSessionData2.backCaptureSecondary = nextFrameAt;
                        captureSessionData2.backQuad = this.pendingSegmentation.quad.scale(scale);
                    }
                }
                // All other records are dropped, so replies to older requests find no match.
                this.segmentations.clear();
                break;
            } else {
                // With no corners, the record's frame is released and removed from the secondary
                // store, and the record is removed; pending stays true, so streaming goes on.
                this.frameBuffer.releaseFrame(segmentationRecord.timestamp);
                FrameBuffer buffer = this.frameBuffer;
                synchronized (buffer.secondaryLock) {
                    buffer.secondaryFrames.removeFrame(segmentationRecord.timestamp);
                }
                this.segmentations.remove(i);
                break;
            }
        }
        return new StateResponse<>(this.state, payload);
    }
}
