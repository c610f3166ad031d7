package com.readid.core.configuration;

import com.readid.core.events.ReadIDTracker;

/**
 * Stand-in for ReadID's configuration (not served; the code reaches it by reflection): the
 * settings the code gives, of which the chip check uses the tracker.
 */
public class Configuration {
    String baseUrl;
    boolean showInstructions;
    boolean showInstructionsAlways;
    String oauthToken;
    long backgroundTimeout;
    ReadIDTracker tracker;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setShowInstructionsEnabled(boolean enabled) {
        this.showInstructions = enabled;
    }

    public void setShowInstructionsAlwaysEnabled(boolean enabled) {
        this.showInstructionsAlways = enabled;
    }

    public void setOAuthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setBackgroundTimeout(long timeout) {
        this.backgroundTimeout = timeout;
    }

    public void setReadIDTracker(ReadIDTracker tracker) {
        this.tracker = tracker;
    }

    public ReadIDTracker getReadIDTracker() {
        return tracker;
    }
}
