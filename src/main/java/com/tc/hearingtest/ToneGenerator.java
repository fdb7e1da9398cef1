/*
 * Base for the tone players. It holds the shared track, volume, channel, wave table and last
 * loaded frequency. start, play, setFrequency and resume do nothing here and are overridden by
 * subclasses. stop, setVolume and setChannel are final and act on whatever track a subclass has
 * built. frequency starts at -1, so a subclass's first setFrequency always loads a table.
 */
package com.tc.hearingtest;

import android.media.AudioTrack;

public class ToneGenerator {
    protected AudioTrack track;
    protected float volume;
    protected int channel;
    protected byte[] waveBuffer;
    protected int frequency = -1;

    public final void stop() {
        if (track != null) {
            track.stop();
        }
    }

    public void start(int c) {
    }

    public void play(int pcmFrequence) {
    }

    public void setFrequency(int frequency) {
    }

    /**
     * The stored volume is kept even when no track exists yet, so a track built later can have it
     * applied.
     */
    public final void setVolume(float volume) {
        this.volume = volume;
        if (track != null) {
            // Volume is divided by 100 before it is passed as a gain. For example, volume 50 on
            // channel 2 gives a left gain of 0 and a right gain of 0.5; any channel other than 1
            // or 2 plays both sides.
            switch (channel) {
            case 1:
                track.setStereoVolume(volume / 100, 0);
                break;
            case 2:
                track.setStereoVolume(0, volume / 100);
                break;
            default:
                track.setStereoVolume(volume / 100, volume / 100);
                break;
            }
        }
    }

    /**
     * 1 plays left only, 2 right only, 3 both; the stored volume is applied again on that side.
     */
    public final void setChannel(int channel) {
        this.channel = channel;
        setVolume(volume);
    }

    public void resume(int c) {
    }
}
