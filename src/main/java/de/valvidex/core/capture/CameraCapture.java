/*
 * Runs a CameraX camera, or a stream of image files when ImageFileCamera.isSet() holds, in one of
 * three modes: video recording, still pictures, or continuous frame analysis. startCamera gets the
 * ProcessCameraProvider asynchronously and, on the main thread, picks the lens and calls
 * bindUseCases, which binds a preview plus one use case chosen by videoMode first, then photoMode.
 * Analysis frames, picture callbacks and recording events run on the single-thread executor.
 * Security frames and capture errors reaching onSecurityFrame and onCaptureError are handed to the
 * listener, cast to CaptureSession. The display listener keeps capture and analysis rotation in
 * step, and release unregisters it and shuts the executor down.
 */
package de.valvidex.core.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.widget.Toast;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.video.RecordingSession;
import de.valvidex.core.capture.video.VideoSettings;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.SecurityFrameListener;
import de.valvidex.core.data.rest.IDnowRecording;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.ManualCaptureDocFragment;
import de.valvidex.core.ui.main.ManualSelfieFragment;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.LocalizedStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Concrete CameraSession backed by CameraX.
 */
public class CameraCapture extends CameraSession implements YuvFrameProcessor.FrameListener {
    /**
     * Default resolution for both the picture and the analysis use cases; orientation comes
     * separately from the display rotation.
     */
    public static final Size TARGET_SIZE = new Size(1280, 720);

    public final LifecycleOwner owner;
    public final PreviewView previewView;
    public final CaptureSize settings;
    public final YuvFrameProcessor callbacks;
    /**
     * One background thread serves the analyzer, picture callbacks, recording events and
     * image-file recording, so these never run concurrently. After release shuts it down, it
     * accepts no new work.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Activity activity;
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public ImageCapture imageCapture;
    public ImageAnalysis imageAnalysis;
    public VideoCapture<Recorder> videoCapture;
    public Recording recording;
    public RecordingSession videoSession;
    public YuvFrameProcessor.BitmapConsumer analysisHolder;

    public int lensFacing = CameraSelector.LENS_FACING_BACK;
    public boolean photoMode;
    public boolean videoMode = false;

    /**
     * Stays -2 until markStartTime first runs. After that it is -1 in photo mode, otherwise the
     * wall-clock millis at start.
     */
    public long timestamp = -2;
    /**
     * While set, the analyzer drops frames.
     */
    public volatile boolean paused;
    /**
     * Where no camera device is (ImageFileCamera's setting is given), the frames come from image
     * files instead of CameraX.
     */
    public ImageFileCamera imageFiles;
    /**
     * Read once at construction, so later config changes do not reach this instance.
     */
    public final long startTime =
            AppConfig2.getInstance().getDurationMillis();

    /**
     * Set by the camera state observer (true on OPEN, false on CLOSED) and by startImageFiles.
     * CaptureSession reads it through isCapturing to choose between restart and start.
     */
    public final AtomicBoolean capturing = new AtomicBoolean(false);

    public final DisplayManager displayManager;
    public final Display display;
    public final int displayId;

    /**
     * Only imageCapture and imageAnalysis are re-rotated here; the preview's rotation is set only
     * when use cases are bound.
     */
    public final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayChanged(int aDisplayId) {
            // Events for other displays are ignored; only the default display captured at
            // construction matters.
            if (aDisplayId != displayId) return;
            if (display == null) return;
            if (imageCapture != null) imageCapture.setTargetRotation(display.getRotation());
            if (imageAnalysis != null) imageAnalysis.setTargetRotation(CameraCapture.this.display.getRotation());
        }
        @Override public void onDisplayAdded(int id) {}
        @Override public void onDisplayRemoved(int id) {}
    };

    /**
     * Nothing is started here; startCamera must follow. The display listener registered here stays
     * registered until release.
     */
    public CameraCapture(final LifecycleOwner owner, final Activity activity, final PreviewView previewView, final CaptureSize settings) {
        displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);
        display = activity.getWindowManager().getDefaultDisplay();
        displayId = display.getDisplayId();
        this.activity = activity;
        this.owner = owner;
        this.previewView = previewView;
        this.settings = settings;
        this.callbacks = new YuvFrameProcessor(this, settings);
    }

    @Override
    public void startCamera(final boolean photoMode, final boolean videoMode) {
        // Clears a stopPreview from an earlier run, which would otherwise keep the analyzer
        // dropping frames.
        paused = false;
        this.photoMode = photoMode;
        this.videoMode = videoMode;
        // Must come after photoMode is assigned, because markStartTime branches on it.
        markStartTime();
        // The static image-file setting bypasses CameraX entirely, so no provider is requested.
        if (ImageFileCamera.isSet()) {
            startImageFiles();
            return;
        }

        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(activity);
        // The listener runs on the main executor once the future completes, which is where CameraX
        // binding to a lifecycle has to happen.
        cameraProviderFuture.addListener(() -> bindCameraProvider(cameraProviderFuture),
                ContextCompat.getMainExecutor(activity));
    }

    @Override
    public boolean isCapturing() {
        return capturing.get();
    }

    @Override
    public void markStartTime() {
        // Example: startCamera(true, false) gives -1, while startCamera(false, true) stores the
        // current time in millis.
        if (!photoMode) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = -1;
        }
    }

    @Override
    public void startRecording() {
        // Does nothing unless a video use case was bound or image files are active. Each call
        // replaces videoSession with a fresh one and a new output file.
        if (videoCapture != null || imageFiles != null) {
            videoSession = new RecordingSession(new VideoSettings(IDnowOrchestrator.getContext()), null);
            final File outputFile = new File(videoSession.outputFile.getAbsolutePath());
            if (imageFiles != null) {
                // Image files report completion straight to onRecordingFinalized with a boolean
                // instead of through VideoRecordEvents.
                imageFiles.record(outputFile, executor, this::onRecordingFinalized);
                return;
            }
            final FileOutputOptions outputOptions = new FileOutputOptions.Builder(outputFile).build();
            // Recording events arrive on the executor in onVideoRecordEvent, whose Finalize event
            // drives upload or abort.
            recording = videoCapture.getOutput()
                    .prepareRecording(IDnowOrchestrator.getContext(), outputOptions)
                    .start(executor, this::onVideoRecordEvent);
        }
    }

    @Override
    public void stopAnalysisTimer() {
        // Cancels the countdown started by startFrameTimer and clears it, so a later
        // startFrameTimer finds no timer to cancel. The consumer itself is kept for reuse.
        if (analysisHolder != null && analysisHolder.callback != null) {
            ((CountdownTimerWrapper) analysisHolder.callback).cancelTimer();
            analysisHolder.callback = null;
        }
    }

    @Override
    public void stopRecording() {
        // Stopping CameraX's recording leads to a Finalize event later. Clearing the field at once
        // makes a second stop call fall through to the image-file branch.
        if (recording != null) {
            recording.stop();
            recording = null;
        } else if (imageFiles != null) {
            imageFiles.stopRecording();
        }
    }

    @Override
    public void takePicture() {
        // With neither a picture use case nor image files, the call does nothing and no callback
        // fires.
        if (imageCapture != null) {
            imageCapture.takePicture(executor, callbacks.new CaptureCallback());
        } else if (imageFiles != null) {
            ImageFileCamera.takePicture(executor, callbacks.new CaptureCallback());
        }
    }

    @Override
    public void stopPreview() {
        // Only raises the flag the analyzer checks; the camera stays bound and the preview keeps
        // its surface.
        paused = true;
    }

    @Override
    public void disableTorch() {
        // Torch calls made before a camera is bound are ignored.
        if (camera != null) camera.getCameraControl().enableTorch(false);
    }

    @Override
    public void enableTorch2() {
        if (camera != null) camera.getCameraControl().enableTorch(true);
    }

    @Override
    public void stopVideoCapture() {
        // No-op before any recording started; otherwise the session's own check decides whether to
        // upload.
        if (videoSession != null) videoSession.uploadIfValid();
    }

    /**
     * Returns early until bindCameraProvider has stored the provider.
     */
    public final void bindUseCases() {
        if (cameraProvider == null) return;
        final CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        final DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Orientation-independent ratio. Example: 2400x1080 gives 2.22, which is 0.44 from 16/9
        // and 0.89 from 4/3, so 16:9 is chosen. A 1600x1200 display gives exactly 4/3, and a tie
        // also goes to 4:3.
        final double ratio = Math.max(width, height) / (double) Math.min(width, height);
        final int aspectRatio = (Math.abs(ratio - 4.0 / 3.0) <= Math.abs(ratio - 16.0 / 9.0))
                ? AspectRatio.RATIO_4_3
                : AspectRatio.RATIO_16_9;
        final int rotation = display.getRotation();
        // Stored in the settings object that the YuvFrameProcessor was also given, so both see the
        // same rotation.
        settings.targetRotation = rotation;

        final Preview preview = new Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build();

        // Drops any earlier binding so a mode switch leaves only the new preview and use case
        // attached.
        cameraProvider.unbindAll();

        try {
            // videoMode wins when both flags are set, so photoMode only counts without video.
            if (videoMode) {
                // buildQualitySelector reads the camera field, so the camera is looked up first
                // without any use cases.
                camera = cameraProvider.bindToLifecycle(owner, cameraSelector);
                final Recorder videoRecorder = new Recorder.Builder()
                        .setQualitySelector(buildQualitySelector())
                        .build();
                videoCapture = VideoCapture.withOutput(videoRecorder);
                // Rebinding with the recorder replaces the bare camera looked up above.
                camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview, videoCapture);
            } else if (photoMode) {
                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        .setDefaultResolution(TARGET_SIZE)
                        .setTargetRotation(rotation)
                        .setBufferFormat(ImageFormat.YUV_420_888)
                        .build();
                camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview, imageCapture);
            } else {
                // Keep-only-latest backpressure drops older frames while the analyzer is still
                // busy, so analysis never queues behind the camera.
                imageAnalysis = new ImageAnalysis.Builder()
                        .setDefaultResolution(TARGET_SIZE)
                        .setTargetRotation(rotation)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                        .build();
                imageAnalysis.setAnalyzer(executor, callbacks.new FrameAnalyzer());
                camera = cameraProvider.bindToLifecycle(owner, cameraSelector, preview, imageAnalysis);
            }

            // The preview surface is attached only after binding succeeds; a bind exception skips
            // it.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            if (camera != null) {
                // Each successful bind attaches an observer that keeps capturing in step with the
                // camera's open and closed states.
                observeCameraState(camera.getCameraInfo());
            }
        } catch (Exception ignored) {
            // Binding failed; the failure is ignored.
        }
    }

    /**
     * Needs camera to be non-null, since isQualityUsable reads its info. The list runs lowest
     * first, so the lowest quality meeting the minimum size is preferred. HIGHEST is always
     * appended, so the list is never empty even when no quality passes.
     */
    public final QualitySelector buildQualitySelector() {
        final List<Quality> qualityList = new ArrayList<>();
        if (isQualityUsable(Quality.LOWEST)) qualityList.add(Quality.LOWEST);
        if (isQualityUsable(Quality.SD)) qualityList.add(Quality.SD);
        if (isQualityUsable(Quality.HD)) qualityList.add(Quality.HD);
        if (isQualityUsable(Quality.FHD)) qualityList.add(Quality.FHD);
        if (isQualityUsable(Quality.UHD)) qualityList.add(Quality.UHD);
        qualityList.add(Quality.HIGHEST);
        return QualitySelector.fromOrderedList(qualityList);
    }

    @Override
    public void startFrameTimer(final YuvFrameProcessor.SizeSource sink) {
        // The consumer is created once and reused, so only the first call's sink is used.
        if (analysisHolder == null) {
            analysisHolder = callbacks.new BitmapConsumer(sink);
        }
        final YuvFrameProcessor.BitmapConsumer consumer = analysisHolder;
        // Cancelling the running countdown first keeps at most one timer alive per consumer.
        if (consumer.callback != null) {
            ((CountdownTimerWrapper) consumer.callback).cancelTimer();
        }
        consumer.callback = consumer.helper.startCustom(
                /* totalMs= */ 30000,
                /* frameMs= */ 20,
                new CaptureTimerListener(consumer));
    }

    @Override
    public boolean isTorchOn() {
        // The torch LiveData can hold null before its first update, so null is checked before
        // unboxing and comparing to ON.
        return camera != null
                && camera.getCameraInfo().getTorchState().getValue() != null
                && camera.getCameraInfo().getTorchState().getValue() == TorchState.ON;
    }

    @Override
    public void restartCamera(final boolean photoMode, final boolean videoMode) {
        paused = false;
        this.photoMode = photoMode;
        this.videoMode = videoMode;
        markStartTime();
        if (imageFiles != null) {
            startImageFiles();
            return;
        }
        try {
            // A lens is taken only when the requested side exists; otherwise lensFacing keeps its
            // previous value, initially back.
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    && settings.lensFacing == CameraSelector.LENS_FACING_BACK) {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                    && settings.lensFacing == CameraSelector.LENS_FACING_FRONT) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            }
            bindUseCases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCameraProvider(ListenableFuture<ProcessCameraProvider> future) {
        try {
            // get() does not block here because the listener only runs once the future has
            // completed.
            cameraProvider = future.get();
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    && settings.lensFacing == CameraSelector.LENS_FACING_BACK) {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                    && settings.lensFacing == CameraSelector.LENS_FACING_FRONT) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            }
            bindUseCases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image files in place of the camera: analysis frames stream unless a picture is asked for.
     */
    private void startImageFiles() {
        // Stops the previous file source so two sources never feed frames at once.
        if (imageFiles != null) {
            imageFiles.stop();
        }
        // in video mode CameraX's frames are the preview's pictures; the image files have no
        // preview, so they go to the analyzer
        imageFiles = photoMode
                ? new ImageFileCamera()
                : ImageFileCamera.analyze(executor, callbacks.new FrameAnalyzer());
        // Without CameraX state events, capturing is set directly so isCapturing reports true.
        capturing.set(true);
    }

    public final void observeCameraState(CameraInfo cameraInfo) {
        // The observer is tied to the owner's lifecycle and ignores every state except OPEN and
        // CLOSED.
        cameraInfo.getCameraState().observe(owner, cameraState -> {
            switch (cameraState.getType()) {
                case OPEN:
                    capturing.set(true);
                    break;
                case CLOSED:
                    capturing.set(false);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Runs on the UI thread through onCaptureError. After the toast, it re-enables capture on
     * whichever manual fragment is visible, checking the selfie fragment first.
     */
    private void showCaptureError() {
        final String failureMessage = LocalizedStrings.getString(
                "idnow.platform.ocr.manual.camera.error",
                "Error taking picture. Please try again");
        Toast.makeText(activity, failureMessage, Toast.LENGTH_SHORT).show();
        // The toast is shown even without a listener, but then no fragment is reset.
        if (listener == null) return;
        final CaptureSession session = (CaptureSession) listener;
        if (session.host == null) return;
        final IDnowActivity host = (IDnowActivity) session.host;
        ManualSelfieFragment selfie = ManualSelfieFragment.findFragment(host);
        if (selfie != null && selfie.isVisible()) {
            selfie.hideLoading();
            selfie.captureButton.enable();
            return;
        }
        ManualCaptureDocFragment doc = ManualCaptureDocFragment.findFragment(host);
        if (doc != null && doc.isVisible()) {
            doc.setLoadingVisible(false);
            doc.captureButton.enable();
        }
    }

    /**
     * Needs a bound camera and non-null recording settings. Either orientation is accepted.
     * Example: with a 1280x720 minimum, a 720x1280 resolution fails the first test but passes the
     * swapped one.
     */
    public final boolean isQualityUsable(final Quality quality) {
        if (!QualitySelector.isQualitySupported(camera.getCameraInfo(), quality)) {
            return false;
        }
        final Size resolution = QualitySelector.getResolution(camera.getCameraInfo(), quality);
        final IDnowRecording recording = CaptureSessionData.getInstance().recording;
        return (resolution.getWidth() >= recording.getMinWidth()
                && resolution.getHeight() >= recording.getMinHeight())
                || (resolution.getWidth() >= recording.getMinHeight()
                && resolution.getHeight() >= recording.getMinWidth());
    }

    /**
     * Every frame goes first to the optional security listener. Secure mode then stores it as the
     * session's image, and otherwise frame and mask are buffered for a consumer.
     */
    public void onSecurityFrame(Frame frame, Frame mask) {
        if (listener == null) return;
        final CaptureSession session = (CaptureSession) listener;

        SecurityFrameListener securityFrameListener = session.dataStore.securityListener;
        if (securityFrameListener != null) {
            securityFrameListener.onSecurityFrameAvailable(frame, mask);
        }

        if (session.secureMode) {
            // The mask is stored before the context check, so it is kept even when no context is
            // available and the image is not.
            CaptureSessionData.getInstance().setMask(session.sessionState, mask);
            final Context ctx = IDnowOrchestrator.getContext();
            if (ctx != null) {
                final ImageProcessor processor = new ImageProcessor(ctx);
                final ImageData imageData = processor.createImageData(frame.data, frame.width, frame.height);
                CaptureSessionData.getInstance().setImage(session.sessionState, frame);
                // The corner threshold from config is passed to the JPEG encoder along with the
                // image data.
                final byte[] bytes = processor.encodeJpeg(imageData,
                        AppConfig2.getInstance().getCornerThreshold());
                CaptureSessionData.getInstance().setBytes(session.sessionState, bytes, frame.width, frame.height);
                ((IDnowActivity) session.host).onImageReady();
            }
        } else {
            // Frame and mask are added under the session lock so readers see them as a pair. The
            // signal follows after the lock is released.
            synchronized (session.lock) {
                session.dataStore.addFrame(frame);
                session.dataStore.addMask(mask);
            }
            session.dataStore.signal();
        }
    }

    public void onCaptureError(final ImageCaptureException exception) {
        try {
            // The error arrives on the executor, but the toast and fragment updates must run on
            // the UI thread. After release, activity is null, and the resulting exception is
            // caught here.
            activity.runOnUiThread(this::showCaptureError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVideoRecordEvent(final VideoRecordEvent event) {
        if (event instanceof VideoRecordEvent.Start) {
            // capture started
        } else if (event instanceof VideoRecordEvent.Pause) {
            // capture paused
        } else if (event instanceof VideoRecordEvent.Resume) {
            // capture resumed
        } else if (event instanceof VideoRecordEvent.Finalize) {
            final VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
            // Only ERROR_NONE counts as a completed recording; any finalize error leads to abort.
            onRecordingFinalized(finalize.getError() == VideoRecordEvent.Finalize.ERROR_NONE);
        }
    }

    /**
     * Reached from both CameraX finalize events and image-file recording, on the executor in both
     * cases.
     */
    private void onRecordingFinalized(boolean complete) {
        if (complete) {
            // Only a recording that finalizes without error is marked usable. Without recording
            // settings for the session, the file is deleted but the session stays marked as
            // recorded.
            videoSession.recording = true;
            if (CaptureSessionData.getInstance().recording == null) {
                // The session records nothing: discard.
                videoSession.outputFile.delete();
            } else {
                // the session records: the file is uploaded, which enters the activity's next state
                stopVideoCapture();
            }
        } else {
            videoSession.abort();
        }
    }

    @Override
    public void release() {
        // Clearing activity makes any later onCaptureError fail into its catch instead of touching
        // a finished activity.
        activity = null;
        executor.shutdown();
        if (imageFiles != null) {
            imageFiles.stop();
        }
        displayManager.unregisterDisplayListener(displayListener);
        if (recording != null) {
            recording.stop();
            recording = null;
        }
    }
}
