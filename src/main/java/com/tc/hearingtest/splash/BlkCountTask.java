/*
 * Reports a blank (no-fill) event for the splash ad as one HTTP GET, run off the caller's thread
 * as a Runnable. run snapshots the core's shared adsCount by cloning it, builds the blk URL from
 * that snapshot plus device id and country code, and logs the returned status code. Any exception
 * while building or sending is caught and logged, so a failed report never reaches the executor.
 */
package com.tc.hearingtest.splash;

import android.content.Context;

import com.tc.hearingtest.controller.CountryCodeUtil;
import com.tc.hearingtest.controller.HearingtestNetWorkHelper;
import com.tc.hearingtest.controller.count.AdsCount;
import com.tc.hearingtest.util.GetUserInfo;
import com.tc.hearingtest.util.HearingtestRequestDomain;
import com.tc.hearingtest.util.L;

final class BlkCountTask
  implements Runnable
{
	private HearingtestSplashCore core;
  private Context context;

  BlkCountTask(HearingtestSplashCore core,Context context)
  {
	  this.core = core;
    this.context = context;
  }

  @Override
  public final void run()
  {
    // Cloning first keeps this report on fixed values even if other tasks change core.adsCount
    // meanwhile.
    AdsCount  count = core.adsCount.clone();
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countBlk finish start");
      String url = String.format("http://blk." + HearingtestRequestDomain.getSecondDomain() + (String)HearingtestRequestDomain.getThirdDomains().get(0) + "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s", new Object[] { count.getAid(), count.getNid(), count.getType(), GetUserInfo.getDeviceID(context), Integer.valueOf(12), Integer.valueOf(328), CountryCodeUtil.getCountryCode(context) });
      L.i("AdsMOGO SDK", "HearingtestSplashCount countBlk finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
    }
    catch (Exception e) {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countBlk e :" + e.getMessage());
    }
  }
}
