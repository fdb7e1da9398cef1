/*
 * Serves config from the in-memory cache, keyed by the app id, ad type and country code joined
 * together. On a hit, it adds the cached config to the config list and stops there, for this call
 * only. On a miss or an empty cache, it calls the next source. It keeps nextSource after a hit, so
 * a later miss on the same instance still falls through.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.b;

import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.util.L;

/**
 * Config source for normal loading, reading the in-memory cache.
 */
public final class RamConfigSource extends BaseConfigSource {

    public RamConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
        super(newAdsMogoConfigInterface);
    }

    @Override
    public final void refreshConfig() {
        if (adsMogoConfigInterface == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigRamSourceNormal refreshConfig adsMogoLayout is null");
            return;
        }
        HearingtestConfigCenter configCenter = adsMogoConfigInterface.getHearingtestConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        HearingtestConfigData ram = null;
        // An empty cache skips the lookup and leaves ram null, so it is treated as a miss.
        if (configCenter.configCache.size() > 0) {
            ram = (HearingtestConfigData) configCenter.configCache.get(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode());
        }
        if (ram == null) {
            L.i("AdsMOGO SDK", "ram is null");
            if (nextSource != null) {
                nextSource.refreshConfig();
            }
        } else {
            L.i("AdsMOGO SDK", "ram is no null");
            // If the list is null, the hit is silently dropped, and the next source is not tried
            // either.
            if (configCenter.adsMogoConfigDataList != null) {
                configCenter.adsMogoConfigDataList.addConfigData(ram);
            }
        }
    }


}
