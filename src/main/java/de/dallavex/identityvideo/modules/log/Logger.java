package de.dallavex.identityvideo.modules.log;

import android.util.Log;

/**
 * Logs the SDK's tracking events (screen and step names such as "01/IdentStarten").
 */
public class Logger {

    private static final String TAG = "IdentityVideo";

    public static void log(String event) {
        // Every event is logged at info level under one tag, so all events can be filtered by it.
        Log.i(TAG, event);
    }
}
