package com.tc.hearingtest;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams whole sine periods per play() call through an 8-bit mono 44100 Hz track.
 */
public final class LegacyToneGenerator extends ToneGenerator {
    private byte[] samples;
    private int sampleCount;

    @Override
    public final void start(int channel) {
        // A track is created only for a positive channel; otherwise play() writes nothing.
        if (channel > 0) {
            int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_8BIT);

            track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, bufferSize,
                    AudioTrack.MODE_STREAM);

            if (track != null) {
                track.play();
            }
        }
    }

    @Override
    public final void play(int frequency) {
        if (track != null) {
            setFrequency(frequency);
            // In stream mode each call queues a few whole periods; continuous sound needs
            // repeated calls.
            track.write(samples, 0, sampleCount);
        }
    }

    @Override
    public final void setFrequency(int frequency) {
        // this.frequency starts at -1, so the first call always loads a table.
        if (this.frequency != frequency) {
            samples = (byte[]) SinWaveCache.getWaveTable().get(frequency);
            this.frequency = frequency;
            // The fewest samples that hold whole cycles at this frequency: 44100 / gcd(44100,
            // frequency), e.g. 147 samples (20 cycles) for 6000 Hz.
            sampleCount = 44100 / java.math.BigInteger.valueOf(44100)
                    .gcd(java.math.BigInteger.valueOf(frequency)).intValue();
        }
    }

    @Override
    public final void resume(int c) {
        if (track != null) {
            track.play();
        } else {
            start(c);
        }
    }
}
