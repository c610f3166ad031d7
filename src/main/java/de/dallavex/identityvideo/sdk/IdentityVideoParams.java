package de.dallavex.identityvideo.sdk;

/**
 * Options are fixed through Builder; the Builder hands out its single instance, so setters called
 * after build() still change the returned params.
 */
public class IdentityVideoParams {

    /**
     * Sentinel for the resource fields meaning no resource was set; it is public and non-final, so
     * changing it at runtime also changes what counts as unset for later instances.
     */
    public static int DEFAULT_ID = -1;

    private boolean chatEnabled = false;

    /**
     * Holds a resource id, not text; DEFAULT_ID marks it as unset.
     */
    private int infoTextFull = DEFAULT_ID;

    /**
     * Counted in seconds, as the Builder setter states; no range check is made, so zero or
     * negative values pass through unchanged.
     */
    private int connectionTimerTimeout = 90;

    public enum TimeoutType {
        RECONNECT,
        TIMEOUT_ERROR
    }

    private TimeoutType timeoutType = TimeoutType.TIMEOUT_ERROR;

    private int infoCallNumber = DEFAULT_ID;

    private boolean verificationResultViewRequired = true;

    /**
     * Layout resource for the camera light buttons; this default always applies, since no Builder
     * setter changes it.
     */
    private int buttonsCameraLight = R.layout.itm_vsdk_camera_light_buttons;

    private String defaultPushLanguage = "en";

    private boolean ratingEnable = false;

    private boolean helpButtonEnable = true;

    private boolean qrScanEnable = false;

    private boolean termsViewEnable = true;

    private boolean imprintEnable = true;


    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public int getInfoTextFull() {
        return infoTextFull;
    }

    public int getInfoCallNumber() {
        return infoCallNumber;
    }

    public String getDefaultPushLanguage() {
        return defaultPushLanguage;
    }

    public TimeoutType getTimeoutType() {
        return timeoutType;
    }

    public int getConnectionTimerTimeout() {
        return connectionTimerTimeout;
    }

    public boolean isVerificationResultViewRequired() {
        return verificationResultViewRequired;
    }

    public int getButtonsCameraLight() {
        return buttonsCameraLight;
    }

    public boolean isRatingEnable() {
        return ratingEnable;
    }

    public boolean isQrScanEnable() {
        return qrScanEnable;
    }

    public boolean isTermsViewEnable() {
        return termsViewEnable;
    }

    public boolean isHelpButtonEnable() {
        return helpButtonEnable;
    }

    public boolean isImprintEnable() {
        return imprintEnable;
    }

    public static class Builder {
        private IdentityVideoParams params;

        /**
         * One instance per Builder, so every build() on the same Builder returns the same object.
         */
        public Builder() {
            params = new IdentityVideoParams();
        }

        /**
         * Set this parameter to true if you want to display chat as an additional way for communication.
         *
         * @param chatEnabled - boolean, true will display chat.
         * @return Builder
         */
        public Builder chatEnabled(boolean chatEnabled) {
            params.chatEnabled = chatEnabled;
            return this;
        }

        /**
         * Set customer support text
         *
         * @param textFull - String resource
         * @return Builder
         */
        public Builder infoTextFull(int textFull) {
            // Takes a resource id; the field defaults to DEFAULT_ID, which is -1, when never
            // called.
            params.infoTextFull = textFull;
            return this;
        }

        /**
         * Set customer support phone number
         *
         * @param callNumber - String resource
         * @return Builder
         */
        public Builder infoCallNumber(int callNumber) {
            params.infoCallNumber = callNumber;
            return this;
        }

        public Builder ratingEnable(boolean ratingEnable) {
            params.ratingEnable = ratingEnable;
            return this;
        }

        public Builder qrScanEnable(boolean qrScanEnable) {
            params.qrScanEnable = qrScanEnable;
            return this;
        }

        public Builder termsViewEnable(boolean termsViewEnable) {
            params.termsViewEnable = termsViewEnable;
            return this;
        }

        public Builder helpButtonEnable(boolean helpButtonEnable) {
            params.helpButtonEnable = helpButtonEnable;
            return this;
        }

        /**
         * Set behaviour type on timer end. Default is TIMEOUT_ERROR.
         *
         * @param timeoutType - {@link TimeoutType}
         * @return Builder
         */
        public Builder timeoutType(TimeoutType timeoutType) {
            // Passing null is accepted and replaces the TIMEOUT_ERROR default with null.
            params.timeoutType = timeoutType;
            return this;
        }

        /**
         * Set connection timer timeout in seconds. Default is 90 seconds.
         *
         * @param seconds
         * @return Builder
         */
        public Builder connectionTimerTimeout(int seconds) {
            params.connectionTimerTimeout = seconds;
            return this;
        }

        /**
         * Set false if you want to disable the verification result view. Default is true.
         *
         * @param verificationResultViewRequired - boolean
         * @return Builder
         */
        public Builder verificationResultViewRequired(boolean verificationResultViewRequired) {
            params.verificationResultViewRequired = verificationResultViewRequired;
            return this;
        }

        /**
         * Default push language. Default is "en".
         *
         * @param language - String
         * @return Builder
         */
        public Builder defaultPusherLanguage(String language) {
            // Assigned unchanged: a null or empty language replaces the "en" default.
            params.defaultPushLanguage = language;
            return this;
        }

        /**
         * Enables or disables the imprint.
         * @param enabled - default is true
         * @return Builder
         */
        public Builder imprintEnable(boolean enabled){
            params.imprintEnable = enabled;
            return this;
        }

        public IdentityVideoParams build() {
            return params;
        }
    }
}
