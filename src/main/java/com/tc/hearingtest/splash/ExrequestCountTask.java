/*
 * Reports an ad request event as one HTTP GET to the exrequest endpoint when run. It clones the
 * core's shared adsCount, fills the URL from that snapshot plus the country code, and logs the
 * returned status code; any exception is caught and logged. Unlike the blank report, no device id
 * is sent.
 */
package com.tc.hearingtest.splash;

import android.content.Context;

import com.tc.hearingtest.controller.CountryCodeUtil;
import com.tc.hearingtest.controller.HearingtestNetWorkHelper;
import com.tc.hearingtest.controller.count.AdsCount;
import com.tc.hearingtest.util.HearingtestRequestDomain;
import com.tc.hearingtest.util.L;

final class ExrequestCountTask
  implements Runnable
{
	private HearingtestSplashCore core;
	private Context context;

  ExrequestCountTask(HearingtestSplashCore core,Context context)
  {
	  this.core = core;
    this.context = context;
  }

  @Override
  public final void run()
  {
	AdsCount  count = core.adsCount.clone();
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExrequest finish start");
      // download and favorite are fixed at 0; an empty third-domain list makes get(0) throw into
      // the catch below.
      String url = String.format("http://req." + HearingtestRequestDomain.getSecondDomain() + (String)HearingtestRequestDomain.getThirdDomains().get(0) + "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s", new Object[] { count.getAid(), count.getNid(), Integer.valueOf(328), CountryCodeUtil.getCountryCode(context), count.getType(), Integer.valueOf(12), Integer.valueOf(0), Integer.valueOf(0) });
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExrequest finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
    }
    catch (Exception e) {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countExrequest e :" + e.getMessage());
    }
  }
}
