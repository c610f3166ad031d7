/*
 * Stand-in for the OpenTok Android SDK's Stream (the served AAR is native code that cannot run on
 * the JVM): the stream a publisher sends, which subscribers receive.
 */
package com.opentok.android;

public class Stream {

    final PublisherKit publisher;

    Stream(PublisherKit publisher) {
        this.publisher = publisher;
    }
}
