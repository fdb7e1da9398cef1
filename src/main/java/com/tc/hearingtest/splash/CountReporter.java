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
  
  	private static void sendImpUrls(AdsCount localAdsCount)
	  {
	    try
	    {
	      List localList = localAdsCount.getImpList();
	      if (localList != null)
	      {
	        String str;
	        HearingtestNetWorkHelper localAdsMOGONetWorkHelper;
	        L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + localList.size());
	        for (int i = 0; ; i++)
	        {
	          if (i >= localList.size())
	            return;
	          str = (String)localList.get(i);
	          localAdsMOGONetWorkHelper = new HearingtestNetWorkHelper();
	          L.i("AdsMOGO SDK", "sendThirdImp imp url:" + str + " finish code:" + localAdsMOGONetWorkHelper.getStatusCodeByGetType(str));
	        }
	      }
	    }
	    catch (Exception localException)
	    {
	      L.e("AdsMOGO SDK", "sendThirdImp e:" + localException.getMessage());
	    }
	  }

	  private static void sendClickUrls(AdsCount localAdsCount)
	  {
	    try
	    {
	      List localList = localAdsCount.getClickList();
	      if (localList != null)
	      {
	        String str;
	        HearingtestNetWorkHelper localAdsMOGONetWorkHelper;
	        L.i("AdsMOGO SDK", "sendThirdClick click start size:" + localList.size());
	        for (int i = 0; ; i++)
	        {
	          if (i >= localList.size())
	            return;
	          str = (String)localList.get(i);
	          localAdsMOGONetWorkHelper = new HearingtestNetWorkHelper();
	          L.i("AdsMOGO SDK", "sendThirdClick click url:" + str + " finish code:" + localAdsMOGONetWorkHelper.getStatusCodeByGetType(str));
	        }
	      }
	    }
	    catch (Exception localException)
	    {
	      L.e("AdsMOGO SDK", "sendThirdClick e:" + localException.getMessage());
	    }
	    return;
	  }

  public final void countExmet(AdsCount count,Context context)
  {
    AdsCount localAdsCount = count;
    Context context1 = context;
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExmet finish start");
      String url = String.format("http://imp." + HearingtestRequestDomain.getSecondDomain() + (String)HearingtestRequestDomain.getThirdDomains().get(0) + "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s", new Object[] { localAdsCount.getAid(),  localAdsCount.getNid(), Integer.valueOf(328), CountryCodeUtil.getCountryCode(context1), localAdsCount.getType(), Integer.valueOf(12), Integer.valueOf(0), Integer.valueOf(0), GetUserInfo.getDeviceID(context1) });
      L.i("AdsMOGO SDK", "HearingtestSplashCount countExmet finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url));
    }
    catch (Exception localException) {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countExmet e :" + localException.getMessage());
    }
    sendImpUrls(localAdsCount);
  }

  public final void countClick(AdsCount count,Context context)
  {
    AdsCount localAdsCount = count;
    Context context1 = context;
    try
    {
      L.i("AdsMOGO SDK", "HearingtestSplashCount countClick finish start");
      Object[] arrayOfObject = new Object[9];
      String adType = String.valueOf(12);
      arrayOfObject[0] = localAdsCount.getAid();
      arrayOfObject[1] = CountryCodeUtil.getCountryCode(context1);
      arrayOfObject[2] = localAdsCount.getNid();
      arrayOfObject[3] = localAdsCount.getType();
      arrayOfObject[4] = Integer.valueOf(12);
      arrayOfObject[5] = "0";
      arrayOfObject[6] = TextUtils.isEmpty(localAdsCount.getActionTag()) ? "0" : localAdsCount.getActionTag();
      arrayOfObject[7] = "?";
      arrayOfObject[8] = GetUserInfo.getDeviceID(context1);
      String url = String.format("http://imp." + HearingtestRequestDomain.getSecondDomain() + HearingtestRequestDomain.getThirdDomain() + HearingtestRequestDomain.urlClick, arrayOfObject);
      String str = CountryCodeUtil.getCountryCode(context1) + localAdsCount.getAid() + localAdsCount.getNid() + localAdsCount.getType() + adType + GetUserInfo.getDeviceID(context1);
      // request token sent as header "c": hex of the lower-cased fields plus the salt
      String token = HearingtestUtilTool.convertToHex(str.toLowerCase() + "CLICK_SIGN_SALT_PLACEHOLDER");
      HashMap localHashMap = new HashMap();
      localHashMap.put("c", token);
      L.i("AdsMOGO SDK", "HearingtestSplashCount countClick finish url" + url + ", code-->" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url, localHashMap));
    }
    catch (Exception localException1)
    {
      L.d("AdsMOGO SDK", "HearingtestSplashCount countClick e :" + localException1.getMessage());
    }
    sendClickUrls(localAdsCount);

    try
    {
      if ((localAdsCount.getS2sSid() == null) || (localAdsCount.getS2sKey() == null) || (localAdsCount.getS2sType() == null))
        return;
      String url = String.format("http://api2.%s%s/clk/%s/%s/%s/%s", new Object[] { HearingtestRequestDomain.getSecondDomain(), HearingtestRequestDomain.getThirdDomain(), Integer.valueOf(328), localAdsCount.getAid(), localAdsCount.getS2sSid(), localAdsCount.getS2sType() });
      L.v("AdsMOGO SDK", "s2s click url:" + url);
      HashMap localHashMap = new HashMap();
      localHashMap.put("AuthKey", "AUTH_KEY_PLACEHOLDER");
      localHashMap.put("Signature", MD5.MD5Encode("328" + localAdsCount.getAid() + localAdsCount.getS2sType() + localAdsCount.getS2sSid() + localAdsCount.getS2sKey() + localAdsCount.getMacid()));
      L.v("AdsMOGO SDK", "s2s send StatusCode:" + new HearingtestNetWorkHelper().getStatusCodeByGetType(url, localHashMap));
    } catch (Exception localException2) {
      L.e("AdsMOGO SDK", "sendS2sClick e:" + localException2.getMessage());
    }
  }
}
