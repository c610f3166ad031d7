package com.readid.core.events;

/**
 * Stand-in for ReadID's event tracker (not served; the code implements it by reflection).
 */
public interface ReadIDTracker {
    void trackEvent(ReadIDEvent event);
}
