/*
 * Stand-in for the OpenTok Android SDK's OpentokError (the served AAR is native code that cannot
 * run on the JVM): what went wrong, as the stand-in's sessions, publishers and subscribers report it.
 */
package com.opentok.android;

/**
 * Unlike the SDK's OpentokError, this one has no error code or domain.
 */
public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
