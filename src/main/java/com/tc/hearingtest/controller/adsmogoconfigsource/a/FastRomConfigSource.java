/*
 * Loads the config stored on the device through RomConfigLoader, using the activity held by a weak
 * reference. On a miss, it sets HearingtestUtil.hasRomConfig to false and calls the next source at
 * once, in the same call. On a hit, it sets the flag to true, adds the config to the config list
 * and stores it in the RAM cache. It then queues a RefreshRetryTask on the scheduler, so the next
 * source runs as a separate task. For ad type 32 it also starts a SplashResetTask that clears
 * HearingtestUtil.splashPending one second later. The timer field is shared with that task, which
 * cancels it.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.a;

import android.app.Activity;

import com.tc.hearingtest.adp.RomConfigLoader;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.util.HearingtestUtil;
import com.tc.hearingtest.util.L;
import com.tc.hearingtest.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Loads the config stored on the device, then schedules the next source.
 */

public final class FastRomConfigSource extends BaseConfigSource {
    /**
     * Package-visible so SplashResetTask can cancel it once its single run is done.
     */
    Timer timer = new Timer();
    /**
     * Holds the last SplashResetTask scheduled on the timer.
     */
    private TimerTask timerTask = null;

    public FastRomConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
        super(newAdsMogoConfigInterface);
    }

    @Override
    public final void refreshConfig() {
        if (adsMogoConfigInterface == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
            return;
        }
        HearingtestConfigCenter configCenter = adsMogoConfigInterface.getHearingtestConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        if(configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
            return;
        }
        // A missing reference or a collected activity ends the call without trying the next
        // source, because the loader needs the activity.
        WeakReference weakReference = adsMogoConfigInterface.getActivityReference();
        if (weakReference == null) {
            L.e("AdsMOGO SDK", "weakReference is null");
            return;
        }
        Activity activity = (Activity) weakReference.get();
        if (activity == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigRomSourceFast refreshConfig adsMogoLayout is null");
            return;
        }

        // The ad type is passed as a string, made by appending an empty string.
        HearingtestConfigData rom = RomConfigLoader.loadConfig(activity, configCenter.getAppid(), configCenter.getAdType() + "", configCenter.getCountryCode());
        if (rom == null) {
            L.i("AdsMOGO SDK", "rom is null");
            // Static flag, recorded on both branches so other code can tell whether stored config
            // existed.
            HearingtestUtil.hasRomConfig = false;
            if (nextSource != null) {
                nextSource.refreshConfig();
            }
        } else {
            HearingtestUtil.hasRomConfig = true;
            // Only ad type 32 starts the one-shot reset task, with a 1000 ms delay. Until it runs,
            // splashPending keeps the value it had.
            if (configCenter.getAdType() == 32) {
                timerTask = new SplashResetTask(this);
                timer.schedule(timerTask, 1000);
            }
            L.i("AdsMOGO SDK", "rom not is null");
            configCenter.adsMogoConfigDataList.addConfigData(rom);

            // Caching the stored config lets a RAM source hit on the next refresh without reading
            // the device again.
            configCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), rom);

            TaskScheduler taskScheduler = adsMogoConfigInterface.getScheduler();
            if (taskScheduler != null) {
                String timeStamp = rom.getExtra() != null ? rom.getExtra().timestamp : null;
                // With zero delay, the next source still runs on the scheduler rather than inside
                // this call. The stored config is already in the list, so that source can read its
                // timestamp.
                taskScheduler.schedule(new RefreshRetryTask(this), 0, TimeUnit.SECONDS);
            }
        }
    }

}
