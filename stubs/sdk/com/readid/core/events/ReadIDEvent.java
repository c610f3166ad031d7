package com.readid.core.events;

/**
 * Stand-in for ReadID's tracked event (not served; the code reads its name by reflection).
 */
public class ReadIDEvent {
    private final String name;

    public ReadIDEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
