/*
 * Streams tracked document frames to the server during the security-feature step until a reply
 * arrives or a countdown ends. The tracker calls onTrackingFrame for each frame, and at most one
 * send per 65 ms starts a new thread running FrameSendTask. That task encodes the frame as a JPEG
 * at quality 60 and sends it with the tracked corners. start2 arms the step under lock, setting
 * the tracker state and starting a TIMEOUT_MS countdown; any frame a task sends cancels that
 * countdown. finish and reset stop new sends, while stop also halts the tracker and makes tasks
 * that have not yet sent return early.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameBuffer;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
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
import de.valvidex.core.util.CountdownListener;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.FrameTimer;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Quad;
import de.valvidex.core.util.TimerControl;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SecurityFeatureService implements ProcessingStep {
    /**
     * Computed once when the class loads, so a later change to the session timeout has no effect;
     * a 20-second setting gives 20000.
     */
    public static final int TIMEOUT_MS = CaptureSessionData.getInstance().getTimeoutSeconds() * 1000;

    public static String TAG = "g0";

    /**
     * Runs on its own thread for each tracked frame and updates the outer service's counters,
     * timer and mode directly.
     */
    public class FrameSendTask implements Runnable
    {
        public final Frame frame;
        public final Quad quad;
        public final long timestamp;

        @Override
        public void run() {
            Frame frame = this.frame;
            // Checking stopped first lets tasks created before stop() return without sending.
            if (frame == null || stopped.get()) {
                return;
            }
            // Full-frame mode sends every frame: through sendFrame when there is a quad, otherwise
            // as the whole image with null corners.
            if (useFullFrame) {
                // failureCount is incremented on every send, and the first increment stamps
                // failStartTime.
                if (failureCount.get() == 0) {
                    failStartTime = System.currentTimeMillis();
                }
                failureCount.incrementAndGet();
                busy = true;
                // Each send cancels the countdown started in start2, so the countdown stops once
                // any frame has gone out.
                cancelPendingTask();

                if (this.quad != null) {
                    sendFrame();
                } else if (!stopped.get()) {

                    ImageData image = imageProcessor.createImageData(this.frame.data, this.frame.width, this.frame.height);
                    byte[] bytes = imageProcessor.encodeJpeg(image, 60);
                    WebSocketConnection ws = (WebSocketConnection) transport;
                    ws.sendFrame(state, bytes, null, ws.nextRequestId(), timestamp);

                }
            } else {
                // Cropped mode sends only frames that have a quad for which isOutside is false
                // against the frame bounds; all other frames are dropped.
                if (this.quad != null) {
                    Quad quad = this.quad;
                    Frame frame2 = this.frame;
                    if (!quad.isOutside(0, 0, frame2.width, frame2.height)) {
                        if (failureCount.get() == 0) {
                            failStartTime = System.currentTimeMillis();
                        }
                        failureCount.incrementAndGet();
                        busy = true;
                        cancelPendingTask();
                        sendFrame();
                        return;
                    }
                }
            }
        }

        public FrameSendTask(Frame frame, long timestamp, Quad quad) {
            this.quad = quad;
            this.frame = frame;
            this.timestamp = timestamp;
        }

        /**
         * Full-frame mode sends the whole image with the quad's own corners, while cropped mode
         * sends the crop of the quad's bounding box with corners from quad.normalized(). Both
         * encode at JPEG quality 60 and take a fresh request id.
         */
        public final void sendFrame() {
            if (stopped.get()) {
                return;
            }
            Quad quad = this.quad.normalized();
            ImageProcessor imageProcessor = SecurityFeatureService.this.imageProcessor;
            ImageData imageData = imageProcessor.createImageData(this.frame.data, this.frame.width, this.frame.height);
            ImageData cropped = imageProcessor.cropImage(imageData, this.quad.minX(), this.quad.minY(), this.quad.width(), this.quad.height());
            if (SecurityFeatureService.this.useFullFrame) {
                ((WebSocketConnection) SecurityFeatureService.this.transport).sendFrame(
                        SecurityFeatureService.this.state,
                        SecurityFeatureService.this.imageProcessor.encodeJpeg(imageData, 60),
                        this.quad.toCorners(),
                        ((WebSocketConnection) SecurityFeatureService.this.transport).nextRequestId(),
                        this.timestamp);
                return;
            } else {
                ((WebSocketConnection) SecurityFeatureService.this.transport).sendFrame(
                        SecurityFeatureService.this.state,
                        SecurityFeatureService.this.imageProcessor.encodeJpeg(cropped, 60),
                        quad.toCorners(),
                        ((WebSocketConnection) SecurityFeatureService.this.transport).nextRequestId(),
                        this.timestamp);
                return;
            }
        }
    }

    public NetworkMarker transport;
    public ImageProcessor imageProcessor;
    public long lastSendTime;
    public IDnowTrackerInterface tracker;
    public FrameTimer frameTimer;
    public SessionState state;
    public CaptureSessionData sessionContext;
    public boolean sentFirstFrame;
    public long failStartTime;
    public boolean useFullFrame;

    /**
     * Atomic because worker threads update it outside the lock.
     */
    public final AtomicInteger failureCount = new AtomicInteger(0);
    /**
     * Worker threads read this without the lock, so stop() takes effect on tasks that are still
     * running.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public boolean busy;
    /**
     * Guards start2, stop and reset so that arming and disarming do not interleave.
     */
    public final Object lock = new Object();
    public boolean running = false;
    public IDnowOnTrackingListener trackingListener;
    public TimerControl pendingTask;
    public CountdownListener trackingFactory;

    /**
     * Registers the tracking listener once; later calls to start2 reuse it.
     */
    public SecurityFeatureService(FrameBuffer frameBuffer, NetworkMarker transport, IDnowTrackerInterface tracker, ImageProcessor imageProcessor, CountdownListener trackingFactory) {
        this.transport = transport;
        this.imageProcessor = imageProcessor;
        this.tracker = tracker;
        createTrackingListener();
        this.tracker.addOnTrackingListener(trackingListener);

        this.frameTimer = new FrameTimer();
        frameTimer.start();
        frameTimer.reset();

        this.sessionContext = CaptureSessionData.getInstance();
        this.trackingFactory = trackingFactory;
    }

    public final void createTrackingListener() {
        trackingListener = this::onTrackingFrame;
    }

    /**
     * Unlike reset, this also sets stopped, puts the tracker into NONE and stops tracking.
     */
    public void stop() {
        synchronized (lock) {
            stopped.set(true);
            cancelPendingTask();
            lastSendTime = 0;
            failStartTime = 0;
            running = false;
            tracker.setCurrentState(SessionState.NONE);
            tracker.stopTracking();
        }
    }

    /**
     * Leaves stopped false and the tracker running, so tasks already spawned can still send; only
     * new spawns stop, because running is false.
     */
    public void reset() {
        synchronized (lock) {
            cancelPendingTask();
            lastSendTime = 0;
            failStartTime = 0;
            running = false;
        }
    }

    @Override
    public void start2(final SessionStateData payload) {
        synchronized (lock) {
            InsightsTracker.recordEvent2("Security Feature started*");
            InsightsTracker.startEvent2("TS_Security feature step");
            // A second start while running first calls stop(). The monitor is reentrant, so this
            // does not deadlock, and the lines after it set the tracker state again and clear
            // stopped.
            if (running) {
                stop();
            }
            lastSendTime = 0;
            failStartTime = 0;
            busy = false;
            state = payload.state;
            running = true;
            // The choice between full-frame and cropped sending is read from AppConfig2 on each
            // start.
            useFullFrame = AppConfig2.getInstance().isShowHints();
            sentFirstFrame = false;
            tracker.setCurrentState(state);
            // Total time and interval are both TIMEOUT_MS, and the tick listener receives this
            // service.
            pendingTask = new CountdownTimerWrapper(
                    SecurityFeatureService.TIMEOUT_MS, SecurityFeatureService.TIMEOUT_MS, new SecurityFeatureTickListener(this)).startTimer();
            failureCount.set(0);
            stopped.set(false);
        }
    }

    public final void cancelPendingTask() {
        TimerControl countDownTimer = pendingTask;
        if (countDownTimer != null) {
            ((CountdownTimerWrapper) countDownTimer).cancelTimer();
            pendingTask = null;
        }
    }

    @Override
    public StateResponse finish(WebSocketResponse payload) {
        InsightsTracker.recordEvent2("Security Feature finished*");
        InsightsTracker.endEvent2("TS_Security feature step");
        reset();
        StateResponse stateResponse = new StateResponse<>(this.state, payload);
        SecurityFeatureResponse securityFeatureResponse = (SecurityFeatureResponse) payload;
        securityFeatureResponse.getData().getSecurity();

        return stateResponse;
    }

    /**
     * Sends only while running and connected, and at least 65 ms after the last spawn, so at most
     * about 15 threads start per second. A successful tracking result maps the target rectangle's
     * corners through the homography into frame coordinates; otherwise quad stays null.
     * lastSendTime moves only after the thread starts, and any exception from starting it is
     * ignored.
     */
    private void onTrackingFrame(Frame frame, IDnowTrackingResult result) {
        Quad quad = null;
        if (running && ((WebSocketConnection) transport).connected && (System.currentTimeMillis() - lastSendTime) >= 65) {
            if (result != null && result.successful()) {
                CornerSet source = CornerSet.create(tracker.getTargetWidth(), tracker.getTargetHeight());
                CornerSet warped = result.getHomography().transformAll(source).toCornerSet();
                quad = new Quad(warped);
            }
            try {
                new Thread(new FrameSendTask(frame, frame.timestamp, quad)).start();
                lastSendTime = System.currentTimeMillis();
                if (!sentFirstFrame) {
                    sentFirstFrame = true;
                }
            } catch (Exception e) {
            }
        }
    }
}
