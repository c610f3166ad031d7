/*
 * Works out the recorder parameters for a RecordingSession. Screen density comes from the default
 * display's real metrics. Frame size, frame rate and bit rate come from the first CamcorderProfile
 * that meets the recording minimums in CaptureSessionData. When no profile is chosen, the minimums
 * themselves are used with a fixed bit rate; this happens on pre-Marshmallow devices, when no
 * profile qualifies, or when a lookup throws.
 */
package de.valvidex.core.capture.video;

import android.content.Context;
import android.media.CamcorderProfile;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import de.valvidex.core.data.rest.IDnowRecording;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.util.IDnowCommonUtils;

public class VideoSettings {
    public int bitRate;
    public int densityDpi;
    public int frameRate;
    public int height;
    public CamcorderProfile profile;
    /**
     * Ordered from lowest to highest resolution and then QUALITY_HIGH, so selectProfile returns
     * the smallest profile that qualifies.
     */
    public static final int[] QUALITY_LEVELS = {CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_2160P, CamcorderProfile.QUALITY_HIGH};
    public int width;

    public VideoSettings(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        // Real metrics measure the whole display, including areas used by system bars.
        this.densityDpi = displayMetrics.densityDpi;
        // Profiles are not consulted before Marshmallow, so profile stays null and the fallback
        // below applies.
        if (!IDnowCommonUtils.isPreMarshmallow()) {
            this.profile = selectProfile();
        }
        CamcorderProfile camcorderProfile = this.profile;
        if (camcorderProfile != null) {
            this.width = camcorderProfile.videoFrameWidth;
            this.height = camcorderProfile.videoFrameHeight;
            this.frameRate = camcorderProfile.videoFrameRate;
            this.bitRate = camcorderProfile.videoBitRate;
            return;
        }
        // No matching profile: fall back to the minimum requirements of the recording
        this.width = CaptureSessionData.getInstance().getRecording().getMinWidth();
        this.height = CaptureSessionData.getInstance().getRecording().getMinHeight();
        this.frameRate = CaptureSessionData.getInstance().getRecording().getMinFps();
        // The fallback bit rate is a constant 1500000 bits per second, whatever the size.
        this.bitRate = 1500000;
    }

    public final CamcorderProfile selectProfile() {
        IDnowRecording iDnowRecording = CaptureSessionData.getInstance().recording;
        for (int quality : QUALITY_LEVELS) {
            try {
                // Quality levels the device lacks are skipped, so CamcorderProfile.get is called
                // only for profiles that exist.
                if (CamcorderProfile.hasProfile(quality)) {
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(quality);
                    // Example: with minimums of 1280 by 720 at 25 fps, a 720 by 480 profile fails
                    // and a 1280 by 720 profile at 30 fps is returned.
                    if (camcorderProfile.videoFrameRate >= iDnowRecording.getMinFps() && camcorderProfile.videoFrameWidth >= iDnowRecording.getMinWidth() && camcorderProfile.videoFrameHeight >= iDnowRecording.getMinHeight()) {
                        return camcorderProfile;
                    }
                    // Also accept the profile when width and height are swapped
                    if (camcorderProfile.videoFrameRate >= iDnowRecording.getMinFps() && camcorderProfile.videoFrameWidth >= iDnowRecording.getMinHeight() && camcorderProfile.videoFrameHeight >= iDnowRecording.getMinWidth()) {
                        return camcorderProfile;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends the search at once, so later quality levels are not tried and
                // the constructor falls back to the minimums.
                return null;
            }
        }
        return null;
    }
}
