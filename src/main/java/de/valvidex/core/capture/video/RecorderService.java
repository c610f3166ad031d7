/*
 * Runs screen recording as a foreground service. onStartCommand reads the projection grant from
 * the start Intent, posts a notification and, on the first start only, builds a RecordingSession.
 * That session's MediaRecorder writes to the session's output file and, when a projection exists,
 * is fed by a virtual display. onDestroy stops the recorder, releases the projection and display,
 * then either deletes the file or hands it to uploadIfValid. The session field is the state shared
 * by both calls; it is cleared afterwards, so a later start creates a fresh session.
 */
package de.valvidex.core.capture.video;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import de.valvidex.core.IDnowOrchestrator;

public class RecorderService extends Service {
    public int resultCode;
    public Intent resultIntent;
    /**
     * Non-null from the first action-less start until onDestroy; while it is set, repeated start
     * commands do not create a second recorder.
     */
    public RecordingSession session = null;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only by start and stop.
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (this.session != null) {
            // Without an active screen the recording is discarded instead of uploaded
            boolean noActivity = IDnowOrchestrator.getInstance().currentActivity == null;
            try {
                // A recorder that failed during onStartCommand may still be set here, so stop can
                // throw and send control to the catch block.
                MediaRecorder mediaRecorder = this.session.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    RecordingSession recordingSession = this.session;
                    recordingSession.recorder.release();
                    recordingSession.recorder = null;
                    // Marks that a finished file exists; uploadIfValid checks the frame rate only
                    // when this is true and aborts otherwise.
                    recordingSession.recording = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When no activity exists, abort would only delete the file, and that happens
                // below anyway.
                if (!noActivity) {
                    this.session.abort();
                }
            }
            // The projection and virtual display are released whether or not stopping the recorder
            // succeeded.
            MediaProjection mediaProjection = this.session.projection;
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            VirtualDisplay virtualDisplay = this.session.virtualDisplay;
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (noActivity) {
                this.session.outputFile.delete();
            } else {
                this.session.uploadIfValid();
            }
            this.session = null;
        }
        // Removes the notification posted by startForeground in onStartCommand.
        stopForeground(true);
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only start Intents without an action begin a recording; any other Intent just returns.
        if (intent.getAction() == null) {
            this.resultCode = intent.getIntExtra("resultCode", 0);
            // The grant must arrive as the extras resultCode and resultIntent. They are read on
            // every such start but used only when no session exists yet.
            this.resultIntent = (Intent) intent.getParcelableExtra("resultIntent");
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // Notification channels exist only from API 26; the channel is created once and reused
            // by later starts.
            if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("channel_id_IDnow") == null) {
                notificationManager.createNotificationChannel(new NotificationChannel("channel_id_IDnow", "channel_name_IDnow", 3));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id_IDnow");
            builder.setAutoCancel(true).setDefaults(-1);
            // The service enters the foreground before the projection is requested from
            // MediaProjectionManager.
            startForeground(1234, builder.build());
            if (this.session == null) {
                VideoSettings videoSettings = new VideoSettings(this);
                // If the projection comes back null, the session gets livenessMode false and no
                // virtual display is created below.
                RecordingSession recordingSession = new RecordingSession(videoSettings, ((MediaProjectionManager) getSystemService("media_projection")).getMediaProjection(this.resultCode, this.resultIntent));
                this.session = recordingSession;
                recordingSession.recorder = new MediaRecorder();
                try {
                    recordingSession.recorder.setVideoSource(2);
                    recordingSession.recorder.setOutputFormat(2);
                    // The path comes from RecordingSession's constructor, so each session writes
                    // its own timestamped file.
                    recordingSession.recorder.setOutputFile(recordingSession.outputFile.getAbsolutePath());
                    recordingSession.recorder.setVideoEncoder(2);
                    // Frame rate, size and bit rate come from VideoSettings: either a
                    // CamcorderProfile or the recording minimums.
                    recordingSession.recorder.setVideoFrameRate(videoSettings.frameRate);
                    recordingSession.recorder.setVideoSize(videoSettings.width, videoSettings.height);
                    recordingSession.recorder.setVideoEncodingBitRate(videoSettings.bitRate);
                    // The rotation hint is written only for sessions without a projection.
                    if (recordingSession.projection == null) {
                        recordingSession.recorder.setOrientationHint(90);
                    }
                    // Errors raised by the recorder while it runs go to the session's
                    // errorListener, which aborts the session.
                    recordingSession.recorder.setOnErrorListener(recordingSession.errorListener);
                    recordingSession.recorder.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Execution still continues to the start step below after this abort.
                    recordingSession.abort();
                }
                RecordingSession recordingSession2 = this.session;
                try {
                    MediaProjection mediaProjection = recordingSession2.projection;
                    if (mediaProjection != null) {
                        VideoSettings videoSettings2 = recordingSession2.settings;
                        // Renders at the settings' size and density into the recorder's input
                        // surface, which exists only after prepare.
                        recordingSession2.virtualDisplay = mediaProjection.createVirtualDisplay("b", videoSettings2.width, videoSettings2.height, videoSettings2.densityDpi, 8, recordingSession2.recorder.getSurface(), null, null);
                    }
                    recordingSession2.recorder.start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    recordingSession2.abort();
                }
            }
        }
        return 2;
    }
}
