/*
 * Plays received audio on the voice-communication output as 16 kHz mono 16-bit PCM, through one
 * AudioTrack at a time. startRenderer creates and starts the track, and stopRenderer stops it,
 * releases it and drops it, so the two calls must alternate, starting with startRenderer. The mute
 * flag is kept apart from the track: setRendererMute applies it at once when a track exists, and
 * startRenderer applies the stored value to each new track.
 */
package de.dallavex.networktest;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.opentok.android.BaseAudioDevice;

/**
 * Audio device for the network test: renders the subscribed streams on the voice-call output,
 * silently while the renderer is muted, so the device does not play back its own stream.
 */
class CustomAudioDevice extends BaseAudioDevice {

    /**
     * Used by both the format and the buffer-size query, so the two always describe the same rate.
     */
    private static final int SAMPLE_RATE = 16000;

    private final AudioManager audioManager;
    /**
     * Null before startRenderer and again after stopRenderer.
     */
    private AudioTrack renderer;
    private boolean rendererMute;

    CustomAudioDevice(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    void setRendererMute(boolean mute) {
        rendererMute = mute;
        // With no track yet, only the flag is stored, and startRenderer applies it later.
        if (renderer != null) {
            renderer.setVolume(mute ? 0f : 1f);
        }
    }

    @Override
    public void startRenderer() {
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build();
        // The buffer is the platform's minimum size for the same rate, channel mask and encoding
        // as the format above.
        renderer = new AudioTrack(
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build(),
                format,
                AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.MODE_STREAM,
                audioManager.generateAudioSessionId());
        renderer.setVolume(rendererMute ? 0f : 1f);
        renderer.play();
    }

    @Override
    public void stopRenderer() {
        renderer.stop();
        renderer.release();
        // Cleared so that a later setRendererMute only stores the flag and leaves the released
        // track alone.
        renderer = null;
    }
}
