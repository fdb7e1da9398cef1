package com.tc.hearingtest;

import android.util.Log;

public final class SinWaveCache {

    public static final int[] frequencies = { 125, 250, 500, 1000, 2000, 4000, 6000, 8000 };

    public static java.util.HashMap cache;

    public static java.util.HashMap getWaveTable() {
        if(cache == null){
            cache = new java.util.HashMap();
            for(int i=0; i<frequencies.length; i++){
                // Samples per cycle at 44100 Hz, kept fractional; for 6000 Hz it is 7.35.
                double increaseBase = 44100.0 / frequencies[i];
                // One second holds a whole number of cycles, so all 44100 samples are filled.
                int oneSec = 44100;
                byte[] wave = new byte[44100];
                cache.put(Integer.valueOf(frequencies[i]), fillSineWave(wave, increaseBase, oneSec));
            }
            Log.d("SinWave", "generateData OVER . Map lengh = " + cache.size());
        }
        return cache;
    }

    private static byte[] fillSineWave(byte[] wave, double increaseBase, int oneSec){
        for(int i=0; i<oneSec; i++){
            double sample = ( i % increaseBase);
            double percent = 1.0 * sample / increaseBase;
            // Values run from 0 to 254 and are cast to a signed byte, so values above 127 wrap to
            // negative.
            wave[i] = (byte)( (1-Math.sin(2 * Math.PI * percent )) * 127);
        }
        return wave;
    }
}
