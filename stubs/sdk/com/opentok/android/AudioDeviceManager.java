/*
 * Stand-in for the OpenTok Android SDK's AudioDeviceManager (the served AAR is native code that
 * cannot run on the JVM): holds the audio device that sessions play subscribed streams through.
 * Until one is set there is none (the SDK's own device is native and has no stand-in).
 */
package com.opentok.android;

public final class AudioDeviceManager {

    private static BaseAudioDevice audioDevice;

    private AudioDeviceManager() {
    }

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }
}
