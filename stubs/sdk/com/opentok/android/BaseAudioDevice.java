/*
 * Stand-in for the OpenTok Android SDK's BaseAudioDevice (the served AAR is native code that cannot
 * run on the JVM): the audio device a session plays its subscribed streams through. The session
 * starts the renderer with its first subscriber and stops it when it disconnects. The stand-in's
 * streams carry no sound, so the renderer plays silence.
 */
package com.opentok.android;

public abstract class BaseAudioDevice {

    public abstract void startRenderer();

    public abstract void stopRenderer();
}
