/*
 * Plays a looping tone from a prebuilt 16-bit PCM table. Each play call stops and releases the
 * previous track, then loads the table for the requested frequency from PcmToneCache. It builds a
 * static AudioTrack sized to that table and loops it until stop is called.
 */
package com.tc.hearingtest;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public final class AudioTrackToneGenerator extends ToneGenerator {

    @Override
    public final void play(int pcmFrequence) {
        if (track != null) {
            track.stop();
            track.release();
        }

        // This must run before the track is built, because the track's buffer size is taken from
        // waveBuffer.length.
        setFrequency(pcmFrequence);

        track = new AudioTrack(AudioManager.STREAM_MUSIC, 20000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, waveBuffer.length, AudioTrack.MODE_STATIC);

        Log.i("AudioTrackManager", "playSound()");
        track.write(waveBuffer, 0, waveBuffer.length);
        // A loop count of -1 repeats frames 0 to 20000 until the track is stopped; at the 20000 Hz
        // rate given above, that span is one second.
        track.setLoopPoints(0, 20000, -1);
        track.play();
        // A new track starts at default gain, so the stored volume and channel balance are applied
        // again.
        setVolume(volume);
    }

    @Override
    public final void setFrequency(int frequency) {
        if (this.frequency != frequency) {
            Log.i("AudioTrackManager", "getNewWave()");
            waveBuffer = (byte[]) PcmToneCache.getToneTable().get(frequency);
            this.frequency = frequency;
        }
    }
}
