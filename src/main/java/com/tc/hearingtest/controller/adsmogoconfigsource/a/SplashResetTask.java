/*
 * One-shot TimerTask scheduled by FastRomConfigSource for ad type 32. It clears
 * HearingtestUtil.splashPending and cancels that source's timer.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.a;

import com.tc.hearingtest.util.HearingtestUtil;

import java.util.TimerTask;

final class SplashResetTask extends TimerTask {
    private FastRomConfigSource source;
    
    SplashResetTask(FastRomConfigSource source){
        this.source = source;
    }
    @Override
    public final void run() {
        HearingtestUtil.splashPending = false;
        source.timer.cancel();
    }
}
