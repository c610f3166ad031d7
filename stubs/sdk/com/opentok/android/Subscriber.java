/*
 * Stand-in for the OpenTok Android SDK's Subscriber (the served AAR is native code that cannot run
 * on the JVM): subscribes to a stream, as SubscriberKit does; its view is a plain dark view.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Subscriber extends SubscriberKit {

    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }

    private final View view;

    private Subscriber(Context context, Stream stream) {
        super(stream);
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    /** The stream's video. */
    public View getView() {
        return view;
    }
}
