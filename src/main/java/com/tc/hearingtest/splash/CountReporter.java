/*
 * Sends splash ad impression and click reports as HTTP GETs and logs each status code. countExmet
 * reports the impression to the exmet endpoint and then requests each third-party impression URL
 * carried by the AdsCount. countClick sends a signed click, then the third-party click URLs, then
 * an optional server-to-server click. Each stage sits in its own try block, so a failure is logged
 * and the later stages still run.
 */
package com.tc.hearingtest.splash;

import android.content.Context;
import android.text.TextUtils;

import com.tc.hearingtest.controller.CountryCodeUtil;
import com.tc.hearingtest.controller.HearingtestNetWorkHelper;
import com.tc.hearingtest.controller.count.AdsCount;
import com.tc.hearingtest.encryption.MD5;
import com.tc.hearingtest.util.GetUserInfo;
import com.tc.hearingtest.util.HearingtestRequestDomain;
import com.tc.hearingtest.util.HearingtestUtilTool;
import com.tc.hearingtest.util.L;

import java.util.HashMap;
import java.util.List;

public final class CountReporter
{
  
  	private static void sendImpUrls(AdsCount count)
	  {
	    try
	    {
	      // A null list skips the loop; URLs are requested one after another, and an exception on
	      // one ends the loop, so the remaining URLs are not sent.
	      List urls = count.getImpList();
	      if (urls != null)
	      {
	        L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + urls.size());
	        for (int i = 0; i < urls.size(); i++)
	        {
	          String url = (String)urls.get(i);
	          L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url + " finish code:" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
	    }
	  }

	  private static void sendClickUrls(AdsCount count)
	  {
	    try
	    {
	      List urls = count.getClickList();
	      if (urls != null)
	      {
	        L.i("AdsMOGO SDK", "sendThirdClick click start size:" + urls.size());
	        for (int i = 0; i < urls.size(); i++)
	        {
	          String url = (String)urls.get(i);
	          L.i("AdsMOGO SDK", "sendThirdClick click url:" + url + " finish code:" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
	    }
	    return;
	  }

  public final void countExmet(AdsCount count,Context context)
  {
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExmet finish start");
      // The nine arguments fill the query slots in order, with download and favorite always 0; an
      // empty third-domain list makes get(0) throw into the catch below.
      String url = String.format("http://imp." + HearingtestRequestDomain.getSecondDomain() + (String)HearingtestRequestDomain.getThirdDomains().get(0) + "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s", new Object[] { count.getAid(),  count.getNid(), Integer.valueOf(328), CountryCodeUtil.getCountryCode(context), count.getType(), Integer.valueOf(12), Integer.valueOf(0), Integer.valueOf(0), GetUserInfo.getDeviceID(context) });
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExmet finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
    }
    catch (Exception e) {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countExmet e :" + e.getMessage());
    }
    // Called after the try/catch, so third-party impressions still go out when the own-server
    // report failed.
    sendImpUrls(count);
  }

  public final void countClick(AdsCount count,Context context)
  {
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countClick finish start");
      // Slots are filled by index to follow the placeholder order of urlClick; slot 6 falls back
      // to "0" when the action tag is null or empty.
      Object[] args = new Object[9];
      String adType = String.valueOf(12);
      args[0] = count.getAid();
      args[1] = CountryCodeUtil.getCountryCode(context);
      args[2] = count.getNid();
      args[3] = count.getType();
      args[4] = Integer.valueOf(12);
      args[5] = "0";
      args[6] = TextUtils.isEmpty(count.getActionTag()) ? "0" : count.getActionTag();
      args[7] = "?";
      args[8] = GetUserInfo.getDeviceID(context);
      String url = String.format("http://imp." + HearingtestRequestDomain.getSecondDomain() + HearingtestRequestDomain.getThirdDomain() + HearingtestRequestDomain.urlClick, args);
      // Joins country, aid, nid, type, the ad type "12" and device id with no separators, an order
      // that differs from the URL arguments.
      String tokenSource = CountryCodeUtil.getCountryCode(context) + count.getAid() + count.getNid() + count.getType() + adType + GetUserInfo.getDeviceID(context);
      // request token sent as header "c": hex of the lower-cased fields plus the salt
      String token = HearingtestUtilTool.convertToHex(tokenSource.toLowerCase() + "CLICK_SIGN_SALT_PLACEHOLDER");
      HashMap headers = new HashMap();
      headers.put("c", token);
      L.i("AdsMOGO SDK", "HearingtestSplashCount countClick finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url, headers));
    }
    catch (Exception e)
    {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countClick e :" + e.getMessage());
    }
    sendClickUrls(count);

    try
    {
      // The server-to-server click needs all three s2s fields; returning here skips only it, since
      // the click URLs above were already sent.
      if ((count.getS2sSid() == null) || (count.getS2sKey() == null) || (count.getS2sType() == null))
        return;
      String url = String.format("http://api2.%s%s/clk/%s/%s/%s/%s", new Object[] { HearingtestRequestDomain.getSecondDomain(), HearingtestRequestDomain.getThirdDomain(), Integer.valueOf(328), count.getAid(), count.getS2sSid(), count.getS2sType() });
      L.v("AdsMOGO SDK", "s2s click url:" + url);
      HashMap headers = new HashMap();
      headers.put("AuthKey", "AUTH_KEY_PLACEHOLDER");
      // MD5 of "328" followed by aid, s2s type, s2s sid, s2s key and mac id, joined without
      // separators.
      headers.put("Signature", MD5.MD5Encode("328" + count.getAid() + count.getS2sType() + count.getS2sSid() + count.getS2sKey() + count.getMacid()));
      L.v("AdsMOGO SDK", "s2s send StatusCode:" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url, headers));
    } catch (Exception e) {
      L.e("AdsMOGO SDK", "sendS2sClick e:" + e.getMessage());
    }
  }
}
