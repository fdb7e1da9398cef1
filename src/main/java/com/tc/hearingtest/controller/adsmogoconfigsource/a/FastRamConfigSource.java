/*
 * Serves config from the in-memory cache, keyed by the app id, ad type and country code joined
 * together. On a hit, it adds the cached config to the center's config list and clears nextSource,
 * which drops the rest of the chain for this instance. On a miss or an empty cache, it hands the
 * request to the next source.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.a;

import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.util.L;

/**
 * 数据请求服务第一级缓存实现方法
 */
public final class FastRamConfigSource extends BaseConfigSource {

    public FastRamConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
        super(newAdsMogoConfigInterface);
    }

    @Override
    public final void refreshConfig() {
        if (adsMogoConfigInterface == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigRamSourceFast refreshConfig adsMogoLayout is null");
            return;
        }
        HearingtestConfigCenter configCenter = adsMogoConfigInterface.getHearingtestConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        HearingtestConfigData ram = null;
        // An empty cache skips the lookup, so ram stays null and control falls through to the next
        // source.
        if (configCenter.configCache.size() > 0) {
            L.i("AdsMOGO SDK", "ramConfig size > 0");
            // The key is built the same way the ROM and service sources build it when they put
            // into this cache, so their results are found here.
            ram = (HearingtestConfigData) configCenter.configCache.get(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode());
        }
        if (ram == null) {
            L.i("AdsMOGO SDK", "ram is null");
            if (nextSource != null) {
                nextSource.refreshConfig();
            }
        } else {
            L.i("AdsMOGO SDK", "ram is not null");
            if (configCenter.adsMogoConfigDataList != null) {
                configCenter.adsMogoConfigDataList.addConfigData(ram);
                // After a hit, a later call on this instance that misses has no next source to
                // call.
                nextSource = null;
            }
        }
    }

}
