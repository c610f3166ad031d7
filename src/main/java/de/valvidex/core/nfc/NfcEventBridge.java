package de.valvidex.core.nfc;

import de.valvidex.core.util.InsightsTracker;

/**
 * Hands the ReadID reader's events on to the insights events.
 */
public class NfcEventBridge {

    public static void trackEvent(String name) {
        InsightsTracker.recordEvent2(name);
    }
}
