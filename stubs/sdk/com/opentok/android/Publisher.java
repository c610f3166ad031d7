/*
 * Stand-in for the OpenTok Android SDK's Publisher (the served AAR is native code that cannot run
 * on the JVM): publishes the device camera. There is no camera here, so it sends what PublisherKit
 * sends, video packets at a camera's frame rate.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public Publisher(Context context) {
    }
}
