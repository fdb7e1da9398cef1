package com.tc.hearingtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows headset plug state to pause or start the test.
 */
final class HeadsetReceiver extends BroadcastReceiver {
    final HearingTestActivity activity;

    private HeadsetReceiver(HearingTestActivity activity) {
        this.activity = activity;
    }

    HeadsetReceiver(HearingTestActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without a "state" extra the broadcast is ignored.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                // The play button toggles, so the playing flag decides whether a click pauses or
                // starts.
                if (HearingTestActivity.playing) {
                    activity.playButton.performClick();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // Plugging in starts only when auto play is on and nothing is playing.
                if (!HearingTestActivity.playing && activity.autoPlay) {
                    activity.playButton.performClick();
                }
            }
        }
    }

}
