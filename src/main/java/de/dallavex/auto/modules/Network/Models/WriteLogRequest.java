/*
 * Builds the body of a log upload about one captured image. The top-level object wraps an
 * ImageDebug under img_debug, which nests device metadata and image statistics. Callers build the
 * tree inside out: ResolutionStats into ImageStats, then MetaStats and ImageStats into ImageDebug,
 * then ImageDebug into the request. Every field is private and set only by constructors, so values
 * are fixed once built. No field carries @Expose, so a Gson that filters on it writes none of
 * them.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for WRITELOG method request.
 */
public class WriteLogRequest implements Serializable {
    /**
     * The blank line below does not detach the annotation; imageDebug is still written under
     * img_debug.
     */
    @SerializedName("img_debug")

    private ImageDebug imageDebug;

    public WriteLogRequest(ImageDebug imageDebug) {
        this.imageDebug = imageDebug;
    }


    /**
     * Ties one instance id to device metadata and image statistics, written under the keys
     * instanceid, meta and image.
     */
    public static class ImageDebug implements Serializable {

        @SerializedName("instanceid")
        private String instanceId;

        @SerializedName("meta")
        private ImageDebug.MetaStats metaStats;

        @SerializedName("image")
        private ImageDebug.ImageStats imageStats;

        public ImageDebug(String instanceId, ImageDebug.MetaStats metaStats, ImageDebug.ImageStats imageStats) {
            this.instanceId = instanceId;
            this.metaStats = metaStats;
            this.imageStats = imageStats;
        }

        public static class MetaStats implements Serializable {

            @SerializedName("os")
            private String os;

            @SerializedName("osversion")
            private String osVersion;

            @SerializedName("model")
            private String model;

            @SerializedName("appversion")
            private String appVersion;

            @SerializedName("appname")
            private String appName;

            public MetaStats(String osVersion, String model, String appVersion, String appName) {
                // os is fixed here for every instance, so callers pass only OS version, model, app
                // version and app name.
                this.os = "android";
                this.osVersion = osVersion;
                this.model = model;
                this.appVersion = appVersion;
                this.appName = appName;
            }
        }

        /**
         * Records one capture. All fields are wrapper types, so any may be null, and Gson leaves
         * null fields out unless serializeNulls is enabled.
         */
        public static class ImageStats implements Serializable {

            @SerializedName("side")
            private String side;

            @SerializedName("sharpness")
            private Integer sharpness;

            @SerializedName("glare")
            private Integer glare;

            @SerializedName("resolution")
            private ImageStats.ResolutionStats resolutionStats;

            /**
             * The key is spelled attemp; renaming it changes the JSON the server receives.
             */
            @SerializedName("attemp")
            private Integer attempt;

            @SerializedName("manually")
            private Boolean manually;

            @SerializedName("isRetry")
            private Boolean isRetry;

            @SerializedName("errorCode")
            private Integer acuantErrorCode;

            /**
             * All eight values are positional; sharpness, glare and attempt are all Integer, so
             * swapping two of them still compiles.
             */
            public ImageStats(String side, Integer sharpness, Integer glare, ResolutionStats resolutionStats, Integer attempt, Boolean manually, Boolean isRetry, Integer acuantErrorCode) {
                this.side = side;
                this.sharpness = sharpness;
                this.glare = glare;
                this.resolutionStats = resolutionStats;
                this.attempt = attempt;
                this.manually = manually;
                this.isRetry = isRetry;
                this.acuantErrorCode = acuantErrorCode;
            }

            /**
             * Holds the two resolution numbers under x and y, e.g. new ResolutionStats(1920, 1080)
             * writes {"x":1920,"y":1080}.
             */
            public static class ResolutionStats implements Serializable {

                @SerializedName("x")
                private Integer resolutionX;

                @SerializedName("y")
                private Integer resolutionY;

                public ResolutionStats(Integer resolutionX, Integer resolutionY) {
                    this.resolutionX = resolutionX;
                    this.resolutionY = resolutionY;
                }
            }
        }
    }
}
