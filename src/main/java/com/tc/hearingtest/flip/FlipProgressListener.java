/*
 * Receives the interpolated progress of a flip animation on each frame.
 */
package com.tc.hearingtest.flip;

public interface FlipProgressListener {

    void onProgress(float progress);
}
