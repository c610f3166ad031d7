/*
 * Wraps a CameraSession and acts as its listener, holding the mode flags, the FrameBuffer and the
 * lock that the camera side fills with frames. Building it starts the camera at once, in photo
 * mode when secureMode is set and never in video mode. updateMode restarts the camera when it
 * reports capturing and starts it otherwise.
 */
package de.valvidex.core.capture;

import android.app.Activity;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.FrameBuffer;

/**
 * Thin adapter that exposes a {@link CameraSession} to higher-level code.
 */
public class CaptureSession implements CameraSession.Listener {
    public Host host;
    public final CameraSession camera;
    public final CaptureSize settings;
    public final FrameBuffer dataStore;
    public boolean secureMode;
    public boolean flag;
    /**
     * Guards frame and mask additions to dataStore so they land together.
     */
    public final Object lock;

    public SessionState sessionState;

    public CaptureSession(final Activity activity,final LifecycleOwner owner, final PreviewView previewView, final FrameBuffer dataStore,
                          final boolean secureMode) {
        this.dataStore = dataStore;
        this.secureMode = secureMode;
        this.flag = false;
        this.lock = new Object();
        this.settings = new CaptureSize();
        // 1 equals CameraSelector.LENS_FACING_BACK, so the back camera is requested.
        this.settings.lensFacing = 1;
        this.camera = CameraSession.create(owner, activity, previewView, settings);
        // The listener is set before startCamera so the earliest callbacks already find this
        // session.
        this.camera.setListener(this);
        this.camera.startCamera(secureMode, false);
    }

    public void updateMode(boolean image, boolean videoMode) {
        this.secureMode = image;
        this.flag = videoMode;
        // While the camera is not yet open, or is closed, it is started afresh instead of being
        // restarted.
        if (this.camera.isCapturing()) {
            this.camera.restartCamera(image, videoMode);
        } else {
            this.camera.startCamera(image, videoMode);
        }
    }

    /**
     * True when any of lens, mode or video flag differs from the current settings.
     */
    public final boolean differsFrom(int lensFacing, boolean mode, boolean flag) {
        return this.settings.lensFacing != lensFacing || this.secureMode != mode || this.flag != flag;
    }

    public interface Host {
    }
}
