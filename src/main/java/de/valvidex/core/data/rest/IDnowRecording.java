/*
 * Read-only recording requirements that Gson maps from snake_case JSON keys; with no setters, the
 * values come only from deserialisation.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Recording requirements the server sets for the session's videos.
 */
public class IDnowRecording {

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Each minimum stays 0 when its key is absent, since Gson keeps the primitive default.
     */
    @SerializedName("min_width")
    private int minWidth;

    @SerializedName("min_height")
    private int minHeight;

    @SerializedName("min_fps")
    private int minFps;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinFps() {
        return minFps;
    }
}
