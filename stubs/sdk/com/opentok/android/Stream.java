/*
 * Stand-in for the OpenTok Android SDK's Stream (the served AAR is native code that cannot run on
 * the JVM): the stream a publisher sends, which subscribers receive. A stream of this process has
 * its publisher; one that another client publishes has the id and origin the server announced,
 * to which a subscriber sends "subscribe ID".
 */
package com.opentok.android;

import java.net.SocketAddress;

/**
 * Unlike the SDK's Stream, this one gives out no stream id, name or connection.
 */
public class Stream {

    final PublisherKit publisher;
    final String id;
    final SocketAddress origin;

    Stream(PublisherKit publisher) {
        this.publisher = publisher;
        this.id = null;
        this.origin = null;
    }

    Stream(String id, SocketAddress origin) {
        this.publisher = null;
        this.id = id;
        this.origin = origin;
    }
}
