/*
 * Follows headset plug broadcasts and keeps playback in step with them. Unplugging while a tone
 * plays presses the play button to stop it. Plugging in while stopped presses play only if
 * auto-play is on. Each broadcast that carries a state also records headset presence.
 */
package com.tc.hearingtest.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {
    final HearingTestActivity activity;

    HeadsetReceiver(HearingTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts without a state extra are ignored entirely.
        if (intent.hasExtra("state")) {
            activity.mIsHeadsetOn = intent.getIntExtra("state", 0) == 1;
            if (intent.getIntExtra("state", 0) == 0) {
                if (HearingTestActivity.mIsPlay) {
                    // performClick runs the button's own handler, so the play state and UI change
                    // exactly as on a tap.
                    activity.mBtnPlay.performClick();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                if (!HearingTestActivity.mIsPlay && activity.mAutoPlay) {
                    activity.mBtnPlay.performClick();
                }
            }
            // The tone and noise channels depend on the headset, so both are applied again.
            activity.setAudioTrackChanel();
            activity.playSoundPool();
        }
    }

}
