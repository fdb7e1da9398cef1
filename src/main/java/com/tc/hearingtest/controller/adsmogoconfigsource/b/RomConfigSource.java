/*
 * Loads the config stored on the device through RomConfigLoader and the activity from a weak
 * reference. A hit is added to the config list and cached under the app id, ad type and country
 * code key. In both cases the next source is then called in the same call. All of this runs only
 * when nextSource is set, so with no next source a loaded config is neither added nor cached.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.b;

import android.app.Activity;

import com.tc.hearingtest.adp.RomConfigLoader;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigData;
import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.util.L;

import java.lang.ref.WeakReference;

/**
 * Config source for normal loading, reading the config stored on the device.
 */
//加载配置的预备步骤
public final class RomConfigSource extends BaseConfigSource {

	public RomConfigSource(HearingtestConfigInterface newAdsMogoConfigInterface) {
		super(newAdsMogoConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK", "HearingtestConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
			return;
		}
		HearingtestConfigCenter configCenter = adsMogoConfigInterface.getHearingtestConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "HearingtestConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return;
		}
		// A missing reference or a collected activity ends the call before the loader runs or the
		// next source is tried.
		WeakReference weakReference = adsMogoConfigInterface.getActivityReference();
		if(weakReference == null){
			 L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity activity = (Activity) weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK", "HearingtestConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		//从本地加载配置信息

		HearingtestConfigData rom = RomConfigLoader.loadConfig(activity, configCenter.getAppid(),
				configCenter.getAdType() + "", configCenter.getCountryCode());
		if (nextSource != null) {
			if (rom == null) {
				L.i("AdsMOGO SDK", "rom is null");
				nextSource.refreshConfig();
			} else {
				L.i("AdsMOGO SDK", "rom is no null");
				configCenter.adsMogoConfigDataList.addConfigData(rom);
				// Caching lets a RAM source answer later refreshes without reading the device
				// again.
				configCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), rom);
				// A hit still calls the next source, so it can fetch a newer config. That source
				// reads the timestamp from the config just added.
				nextSource.refreshConfig();
			}
		}
	}


}
