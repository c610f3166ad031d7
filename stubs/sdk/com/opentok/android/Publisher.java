/*
 * Stand-in for the OpenTok Android SDK's Publisher (the served AAR is native code that cannot run
 * on the JVM): publishes the device camera. There is no camera here, so it sends what PublisherKit
 * sends, video packets at a camera's frame rate, and its view is a plain grey view, lighter than the
 * agent's video (Subscriber) that it shows over.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Publisher extends PublisherKit {

    private final View view;

    public Publisher(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.GRAY);
    }

    /** The camera preview. */
    public View getView() {
        return view;
    }
}
