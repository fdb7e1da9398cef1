package com.tc.hearingtest;

import android.util.Log;

public final class PcmToneCache {

    public static final int[] frequencies = { 125, 250, 500, 1000, 2000, 4000, 6000, 8000 };

    private static java.util.HashMap cache;

    /**
     * Builds the table lazily on first call with no locking, so concurrent first calls may each
     * build one.
     */
    public static java.util.HashMap getToneTable() {
        if (cache == null) {
            cache = generateData();
        }
        return cache;
    }

    private static java.util.HashMap generateData() {
        if (cache == null) {
            Log.i("SinWave", "generateData()");
            cache = new java.util.HashMap();
            for (int i = 0; i < frequencies.length; i++) {
                // 40000 bytes hold the 20000 16-bit samples written by generateTone, two bytes
                // each.
                byte[] buffer = new byte[40000];
                cache.put(frequencies[i], generateTone(frequencies[i], buffer));
            }
        }
        Log.i("SinWave", "generateData OVER . Map lengh = " + cache.size());
        return cache;
    }

    /**
     * create tone buffer by frequency
     */
    private static byte[] generateTone(int frequency, byte[] buffer) {
        Log.i("SinWave", "genTone()");
        // fill out the array
        double[] sample = new double[20000];
        for (int i = 0; i < 20000; ++i) {
            // Period is 20000 / frequency samples, so the buffer holds exactly `frequency` cycles,
            // e.g. 125 cycles for 125 Hz.
            sample[i] = Math.sin(2.0D * Math.PI * i / (20000d / frequency));
        }
        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        int ptr = 0;
        for (double dVal : sample) {
            // scale to maximum amplitude
            short val = (short) ((dVal * Short.MAX_VALUE));
            // in 16 bit wav PCM, first byte
            // is the low order byte
            buffer[ptr++] = (byte) (val & 0x00ff);
            // High byte second, giving little-endian 16-bit PCM.
            buffer[ptr++] = (byte) ((val & 0xff00) >>> 8);
        }
        return buffer;
    }

}
