/*
 * Holds the state of one recording and decides its outcome. The constructor fixes a timestamped
 * output file in the app's external files directory. RecorderService fills in the recorder and
 * virtual display, sets recording once the recorder stops, then calls uploadIfValid. That method
 * uploads the file only if a track meets the minimum frame rate. The failure paths in this class
 * end in abort, which deletes the file and shows the recording fragment.
 */
package de.valvidex.core.capture.video;

import android.hardware.display.VirtualDisplay;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ApiCallHelper;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.VideoRecordingFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RecordingSession {
    public MediaProjection projection;
    public MediaRecorder recorder;
    public final VideoSettings settings;
    public VirtualDisplay virtualDisplay;
    public static final int DEFAULT_CODE = 0;
    public final File outputFile;
    /**
     * True exactly when a projection was passed in; it chooses the file name prefix and the upload
     * type.
     */
    public boolean livenessMode;
    /**
     * Set by RecorderService after a clean stop and cleared by abort; uploadIfValid aborts while
     * it is false.
     */
    public boolean recording = false;
    public final MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override // android.media.MediaRecorder.OnErrorListener
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            RecordingSession.this.abort();
        }
    };

    public RecordingSession(VideoSettings videoSettings, MediaProjection mediaProjection) {
        this.settings = videoSettings;
        this.projection = mediaProjection;
        if (mediaProjection != null) {
            this.livenessMode = true;
        } else {
            this.livenessMode = false;
        }
        // The pattern yyyyMMdd_HHmmss has second resolution, so two sessions created in the same
        // second get the same file name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = (this.livenessMode ? "/liveness_" : "/sf_") + timestamp + ".mp4";
        this.outputFile = new File(IDnowOrchestrator.getContext().getExternalFilesDir(null) + fileName);
    }

    public void abort() {
        // Clearing recording makes any later uploadIfValid abort instead of uploading.
        this.recording = false;
        this.outputFile.delete();
        IDnowActivity iDnowActivity = IDnowOrchestrator.getInstance().currentActivity;
        if (iDnowActivity != null) {
            VideoRecordingFragment.show(iDnowActivity, 1);
        }
    }

    public void uploadIfValid() {
        if (this.recording) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            boolean frameRateMet = false;
            try {
                // An unreadable file leaves frameRateMet false, so the session aborts below.
                mediaExtractor.setDataSource(this.outputFile.getAbsolutePath());
                // Only upload when a track reaches the required minimum frame rate
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                    // Example: with a minimum of 25, a track reporting 30 qualifies and one
                    // reporting 24 does not; tracks without a frame-rate key are skipped.
                    if (trackFormat.containsKey("frame-rate") && trackFormat.getInteger("frame-rate") >= CaptureSessionData.getInstance().recording.getMinFps()) {
                        frameRateMet = true;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (frameRateMet) {
                // The whole file is sent as form field data under its own name, with type LIVENESS
                // or SECURITY_FEATURE chosen by livenessMode.
                RequestBody videoBody = RequestBody.create(MultipartBody.FORM, this.outputFile);
                ApiCallHelper.enqueueCall(ServerEnvironment.getCustomizationInterface().uploadVideoRecording(IDnowOrchestrator.getInstance().token, IDnowOrchestrator.config.companyId, MultipartBody.Part.createFormData("data", this.outputFile.getName(), videoBody), this.livenessMode ? "LIVENESS" : "SECURITY_FEATURE"), new ApiCallHelper.CallResultListener() {
                    @Override // de.valvidex.core.network.ApiCallHelper.CallResultListener
                    public void onErrorCode(int code) {
                        // An error code or network failure discards the recording just as a local
                        // failure does.
                        RecordingSession.this.abort();
                    }

                    @Override // de.valvidex.core.network.ApiCallHelper.CallResultListener
                    public void onNetworkError() {
                        RecordingSession.this.abort();
                    }

                    @Override // de.valvidex.core.network.ApiCallHelper.CallResultListener
                    public void onSuccess(Object response) {
                        // After a successful upload the local copy is removed and the current
                        // activity moves on to its nextState.
                        RecordingSession.this.outputFile.delete();
                        IDnowActivity iDnowActivity = IDnowOrchestrator.getInstance().currentActivity;
                        if (iDnowActivity != null) {
                            iDnowActivity.handleSessionState(iDnowActivity.nextState);
                        }
                    }
                });
                // Returning here skips the abort that invalid or unreadable recordings reach.
                return;
            }
        }
        abort();
    }
}
