package de.valvidex.core.capture;

import android.app.Activity;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

/**
 * The camera as the capture session drives it: preview plus one of photo, video or frame analysis,
 * the torch and the recording. Frames and pictures go to the listener.
 */
public abstract class CameraSession {
    public Listener listener;

    /**
     * Gets the camera's frames and pictures.
     */
    public interface Listener {
    }

    /**
     * Always builds a CameraCapture; callers hold only this abstract type, so the implementation
     * can change without touching them.
     */
    public static CameraSession create(LifecycleOwner owner, Activity activity, PreviewView previewView, CaptureSize settings) {
        return new CameraCapture(owner, activity, previewView, settings);
    }

    /**
     * Replaces the previous listener, since only one gets the frames and pictures at a time.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void startCamera(boolean photoMode, boolean videoMode);

    public abstract void restartCamera(boolean photoMode, boolean videoMode);

    public abstract boolean isCapturing();

    public abstract void markStartTime();

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void stopAnalysisTimer();

    public abstract void takePicture();

    /**
     * Holds the frames until the camera is started again.
     */
    public abstract void stopPreview();

    public abstract void disableTorch();

    public abstract void enableTorch2();

    public abstract void stopVideoCapture();

    public abstract void startFrameTimer(YuvFrameProcessor.SizeSource sink);

    public abstract boolean isTorchOn();

    public abstract void release();
}
