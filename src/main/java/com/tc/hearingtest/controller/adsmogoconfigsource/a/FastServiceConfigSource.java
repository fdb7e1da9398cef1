/*
 * Fetches config from the service with ServiceConfigFetcher, passing a timestamp from the config
 * already in the list. For ad type 32 the timestamp is always "0". A fetched config is put in the
 * RAM cache. For ad type 32, if splashPending is still set and the list is not empty, it replaces
 * the list's data through updateConfigData. In every other case it is appended with addConfigData.
 * A failed fetch falls through to the next source only when the list holds no config at all.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.a;

import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.model.obj.Extra;
import com.tc.hearingtest.util.HearingtestUtil;
import com.tc.hearingtest.util.L;

/**
 * Fetches the config from the service and caches it.
 */

public final class FastServiceConfigSource extends BaseConfigSource {


    public FastServiceConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
        super(newAdsMogoConfigInterface);
    }

    @Override
    public final void refreshConfig() {
        if (adsMogoConfigInterface == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigServiceSource refreshConfig adsMogoConfigInterface is null");
            return;
        }
        HearingtestConfigCenter configCenter = adsMogoConfigInterface.getHearingtestConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        if (configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "HearingtestConfigServiceSource refreshConfig configList is null");
            return;
        }
        // Stays empty when the list is empty or the current config has no Extra.
        String timeStamp = "";
        if(configCenter.adsMogoConfigDataList.size() > 0){
            Extra extra = configCenter.adsMogoConfigDataList.getConfigData(false).getExtra();
            if(extra != null){
                timeStamp = extra.timestamp;
            }
        }
        if(configCenter.getAdType()==32){
            // Ad type 32 overrides any stored timestamp, so the fetch never sends the stored value
            // for that type.
            timeStamp = "0";
        }

        L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
        ServiceConfigFetcher configFetcher = new ServiceConfigFetcher(adsMogoConfigInterface, timeStamp);
        // A null result is the failure case below.
        HearingtestConfigData configData = configFetcher.fetchConfig();
        if (configData != null) {
            L.i("AdsMOGO SDK", "HearingtestConfigCallService configData is not null");

            configCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), configData);

            // splashPending is still true only until SplashResetTask runs, one second after a ROM
            // hit. Within that window, a non-empty list is updated in place. After it, the fetched
            // config is added instead.
            if(configCenter.getAdType()==32&&HearingtestUtil.splashPending&&configCenter.adsMogoConfigDataList.size()!=0){
                L.d("AdsMOGO SDK", "splash getinfo the service");
                configCenter.adsMogoConfigDataList.updateConfigData(configData);
            }else{
                L.d("AdsMOGO SDK", "splash getinfo the rom");
                configCenter.adsMogoConfigDataList.addConfigData(configData);
            }
        } else {
            L.i("AdsMOGO SDK", "HearingtestConfigCallService configData is null");
            // The next source is consulted only when nothing was loaded earlier. This relies on
            // nextSource being set whenever the list can be empty here.
            if (configCenter.adsMogoConfigDataList.size() <= 0) {
                nextSource.refreshConfig();
            }
        }
    }
}
