/*
 * Fetches config from the service with ServiceConfigFetcher, passing the timestamp from the config
 * already in the list. A fetched config is put in the RAM cache and always goes to the list
 * through updateConfigData. A failed fetch falls through to the next source only when the list is
 * still empty, so a config loaded earlier stays in use.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.b;

import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.model.obj.Extra;
import com.tc.hearingtest.util.L;

/**
 * Fetches the config from the service and caches it.
 */

public final class ServiceConfigSource extends BaseConfigSource {
	
	public ServiceConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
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
		// Stays empty when the list is empty or the current config has no Extra. Unlike the fast
		// chain, no ad type overrides it.
		String timeStamp = "";
		if(configCenter.adsMogoConfigDataList.size() > 0){
			Extra extra = configCenter.adsMogoConfigDataList.getConfigData(false).getExtra();
			if(extra != null){
				timeStamp = extra.timestamp;
			}
		}
		L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
		//获取更新配置信息的入口
		ServiceConfigFetcher configFetcher = new ServiceConfigFetcher(adsMogoConfigInterface, timeStamp);
		HearingtestConfigData configData = configFetcher.fetchConfig();
		if (configData != null) {
			L.i("AdsMOGO SDK", "HearingtestConfigCallService configData is not null");
			configCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), configData);
			// The list is always updated, even when it is empty. The fast service source can
			// instead append the config to the list with addConfigData.
			configCenter.adsMogoConfigDataList.updateConfigData(configData);
		} else {
			L.i("AdsMOGO SDK", "HearingtestConfigCallService configData is null");
			// The next source is called without a null check, so the chain must supply one
			// whenever the list can be empty here.
			if (configCenter.adsMogoConfigDataList.size() <= 0) {
				nextSource.refreshConfig();
			}
		}
	}
}
