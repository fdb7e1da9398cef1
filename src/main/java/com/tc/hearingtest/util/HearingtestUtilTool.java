/*
 * Static helpers for an ad layer: starting a download service, keeping an hourly visit mark,
 * hashing strings, mapping platform type numbers to adapter class names, and a few WebView, asset
 * and device checks. The mark code is the most connected part. checkAndUpdateMark keeps a string
 * of the form key + MARK_DELIMITER + yyMMddHH stamp in a SharedPreferences file named by the key.
 * It mirrors that string as the name of a single empty file in a per-key folder under the sdcard
 * path from GetUserInfo. checkSdcardMark rebuilds the mark from that folder when the preferences
 * hold nothing, and writeMarkFile with deleteRecursively keeps the folder at one file. The
 * remaining helpers keep no shared state; downloadAPK wraps startDownload and checkBaiduSdk calls
 * isEmulator.
 */
package com.tc.hearingtest.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.tc.hearingtest.adp.HearingtestAdapter;
import com.tc.hearingtest.controller.service.UpdateService;
import com.tc.hearingtest.model.AdPlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HearingtestUtilTool {
	/**
	 * Separates the key part from the eight-digit stamp in every mark string and mark file name.
	 * String.split reads it as a regular expression, but it has no special characters, so it
	 * matches literally.
	 */
	static final String MARK_DELIMITER = "Delimiter";
	/**
	 * Built once, when the class is initialised, from the external storage directory plus a hidden
	 * folder name. The mark methods below build their paths from GetUserInfo.getSDcardPath
	 * instead.
	 */
	static final String MARK_PATH = Environment.getExternalStorageDirectory()+"/.Syztem/";
	
	/**
	 * Starts UpdateService to download an app.
	 * @param promptInstall passed to the service as "promptInstall"
	 * @param url the app apk url
	 * @param title the app title shown in the toast and passed to the service
	 * @param context
	 * @param pkg the package name of the app to download
	 * @param iurl passed to the service as "iurl"
	 * @param rurl passed to the service as "rurl"
	 * @param durl passed to the service as "durl"
	 */
	 public static void startDownload(int promptInstall, String url, String title, Context context, String pkg , String iurl, String rurl,String durl) {
		// A null context makes the call a silent no-op, since both the toast and the service start
		// need it.
		if(context==null){
			return;
		}
		// A null or empty url stops here after a toast, so the service is only started with a
		// non-empty link. A null title simply shows as the text null in the toast.
		if (url == null || url.equals("")) {
			Toast.makeText(context, "\""+title+"\"下载地址存在异常",Toast.LENGTH_SHORT).show();
			return;
		}
		// Toast.makeText needs a thread with a Looper, such as the main thread, so a caller on a
		// plain background thread fails here before the service is started.
		Toast.makeText(context, "\""+title+"\"开始下载",Toast.LENGTH_SHORT).show();
		
		// Explicit intent to UpdateService. Title and link always go under the mogo_title and
		// mogo_link keys, while the four optional extras may be absent, so the receiving side has
		// to tolerate their absence.
		Intent intent = new Intent(context,UpdateService.class);
		intent.putExtra("promptInstall", promptInstall);
		intent.putExtra("mogo_title", title);
		intent.putExtra("mogo_link", url);
		// the extra links are only passed when at least one of them is set
		if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
			intent.putExtra("durl", durl);
			intent.putExtra("iurl", iurl);
			intent.putExtra("rurl", rurl);
			intent.putExtra("pkg", pkg);
		}
		
		// A second call while the service is running hands a new intent to the same service
		// instance through onStartCommand, as Android does for started services, rather than
		// creating another instance.
		context.startService(intent);
	}
	 
	 /**
	  * Updates the time mark kept in the shared preferences and on the sdcard.
	  * @param context
	  * @param packageName 
	  * @return 0: same hour as the stored mark
	  * 		1: no usable mark yet, or the clock was set back
	  * 		2: the day changed
	  * 		3: the hour changed within the same day
	 */
	synchronized public static int checkAndUpdateMark(Context context, String packageName){
		// Starts at 1, the code for no usable mark; every branch below sets its own value.
		int result = 1;
		// The key is the host package name from GetUserInfo, then the packageName argument, then
		// the MAC-based id with its colons removed. It names both the SharedPreferences file and
		// the sdcard folder, so the two stores stay paired per app and device. replaceAll needs
		// getIDByMAC to return a non-null string.
		String key = GetUserInfo.getPackageName(context)+packageName+GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// An absent mark reads as an empty string and sends the check to the sdcard copy. This
		// lets a mark outlive cleared preferences as long as the sdcard folder remains.
		String time = sp.getString("mark", "");

		if (TextUtils.isEmpty(time)) {
			// In this branch the result comes wholly from checkSdcardMark, which also writes the
			// preferences through the same editor.
			result = checkSdcardMark(key,editor);
		}else {
			// spTime[0] is the key part and spTime[1] the eight-digit stamp. The day part is the
			// first six digits read as an int, so a later day compares larger, and the hour is the
			// last two digits; for example, a stamp ending in 09 gives spHour 9.
			String spTime[] = time.split(MARK_DELIMITER);
			int spDay = Integer.parseInt(spTime[1].substring(0, spTime[1].length()-2));
			int spHour = Integer.parseInt(spTime[1].substring(spTime[1].length()-2, spTime[1].length()));
			// The current stamp is read once and used for both the comparison and the new mark, so
			// day, hour and stored value agree within one call.
			String date = getDateStamp();
			int nowDay = Integer.parseInt(date.substring(0, date.length()-2));
			int nowHour = Integer.parseInt(date.substring(date.length() - 2, date.length()));
			// A current day earlier than the stored day means the clock was moved back. The mark
			// is reset to now in both stores, keeping the stored key part, and 1 is returned, the
			// same code as a first run.
			if (nowDay < spDay) {
				//手调时间
				String nowTime = spTime[0]+MARK_DELIMITER+date;
				editor.putString("mark", nowTime);
				editor.commit();
				writeMarkFile(key, nowTime);
				result = 1;
			}else if (nowDay > spDay) {
				//跨天
				String nowTime = spTime[0]+MARK_DELIMITER+date;
				// Later day: the mark moves to the current hour in both stores and the result is
				// 2. The preferences are committed before the sdcard file is rewritten, so a
				// failed file write still leaves the new mark in the preferences.
				editor.putString("mark", nowTime);
				editor.commit();
				writeMarkFile(key, nowTime);
				result = 2;
			}else {
				// Same day, later hour: for example, stored hour 9 and current hour 11 rewrite
				// both copies and return 3.
				if (nowHour > spHour) {
					//同一天汇交
					String nowTime = spTime[0]+MARK_DELIMITER+date;
					editor.putString("mark", nowTime);
					editor.commit();
					writeMarkFile(key, nowTime);
					result = 3;
				}else {
					//同一个小时
					if (Integer.parseInt(spTime[1]) == Integer.parseInt(date)) {
						writeMarkFile(key, time);	
						result = 0;
					}else {
						result = 0;
					}
				}
			}
		}
	
		// The method is synchronized on the class, so two callers cannot interleave the read,
		// compare and write steps of a mark.
		return result;
	}
	
	/**
	 * Fallback reached from checkAndUpdateMark when the preferences hold no mark. It rebuilds the
	 * mark from this key's sdcard folder, stores it through the given editor, and returns the same
	 * 0 to 3 codes.
	 */
	private static int checkSdcardMark(String key,Editor editor) {
		int result = 1;
		// With no sdcard path the file steps are skipped and the last branch stores a fresh mark
		// in the preferences only, returning 1.
		String sdcardDir = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(sdcardDir)) {
			String path = sdcardDir+"/MOGO_AUDIANCE";
			File pathFile = new File(path);
			// A missing top folder means no mark exists on this storage. The top folder, the key
			// folder and an empty file named after the new mark are created, and the same mark
			// goes into the preferences.
			if(!pathFile.exists()){
				pathFile.mkdir();
				path = path +"/"+key;
				pathFile = new File(path);
				pathFile.mkdir();
				path = path+"/"+key+MARK_DELIMITER+getDateStamp();
				pathFile = new File(path);
				try {
					pathFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark", key+MARK_DELIMITER+getDateStamp());
				editor.commit();
			}else {
				path = path+"/"+key;
				pathFile = new File(path);
				// Top folder present but no folder for this key: handled as a first run for this
				// key, with the same steps as above.
				if(!pathFile.exists()){
					pathFile.mkdir();
					path = path+"/"+key+MARK_DELIMITER+getDateStamp();
					pathFile = new File(path);
					try {
						pathFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark", key+MARK_DELIMITER+getDateStamp());
					editor.commit();
				}else {
					// The mark lives only in the file name, so the number of entries in the key
					// folder decides which case applies.
					File[] files = pathFile.listFiles();
					// No file, or more than one, leaves no single mark to read, so the mark is
					// reset to now and 1 is returned. writeMarkFile empties the folder first, so
					// afterwards it holds exactly one file.
					if(files.length == 0){
						//首次运行
						String nowTime = key+MARK_DELIMITER+getDateStamp();
						editor.putString("mark", nowTime);
						editor.commit();
						writeMarkFile(key, nowTime);
						result = 1;
					}else if (files.length >1){
						//首次运行
						String nowTime = key+MARK_DELIMITER+getDateStamp();
						editor.putString("mark", nowTime);
						editor.commit();
						writeMarkFile(key, nowTime);
						result = 1;
					}else {
						// Exactly one file: its name is a full mark string and is parsed like the
						// preference value in checkAndUpdateMark, with the same 1, 2, 3 and 0
						// outcomes. A name without the delimiter or without a numeric stamp throws
						// here, because nothing catches the parse.
						String time = files[0].getName();
						String spTime[] = time.split(MARK_DELIMITER);
						int spDay = Integer.parseInt(spTime[1].substring(0, spTime[1].length()-2));
						int spHour = Integer.parseInt(spTime[1].substring(spTime[1].length()-2, spTime[1].length()));
						String date = getDateStamp();
						int nowDay = Integer.parseInt(date.substring(0, date.length()-2));
						int nowHour = Integer.parseInt(date.substring(date.length() - 2, date.length()));
						if (nowDay < spDay) {
							//手调时间
							String tempTime = spTime[0]+MARK_DELIMITER+date;
							editor.putString("mark", tempTime);
							editor.commit();
							writeMarkFile(key, tempTime);
							result = 1;
						}else if (nowDay > spDay) {
							//跨天
							String tempTime = spTime[0]+MARK_DELIMITER+date;
							editor.putString("mark", tempTime);
							editor.commit();
							writeMarkFile(key, tempTime);
							result = 2;
						}else {
							if (nowHour > spHour) {
								//同一天汇交
								String tempTime = spTime[0]+MARK_DELIMITER+date;
								editor.putString("mark", tempTime);
								editor.commit();
								writeMarkFile(key, tempTime);
								result = 3;
							}else {
								// Exact same hour: the file name is copied into the preferences so
								// both stores hold the same mark. An earlier hour on the same day
								// returns 0 and writes nothing.
								if (Integer.parseInt(spTime[1]) == Integer.parseInt(date)) {
									editor.putString("mark", time);
									editor.commit();	
									result = 0;
								}else {
									result = 0;
								}
							}
						}
					}
					
				}
			}

		} else {
			// No sdcard path: only the preferences are written, so the next call finds this mark
			// there and takes the preference branch of checkAndUpdateMark.
			editor.putString("mark", key+MARK_DELIMITER+getDateStamp());
			editor.commit();
			result = 1;
		}
		
		return result;
	}
	
	private static String getDateStamp() {
		// The stamp is formatted in the default time zone. It always has eight digits, with a
		// 24-hour HH field, so the callers' six-digit day part and two-digit hour range from 0 to
		// 23.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHH");
		return dateFormat.format(new Date());
	}
	
	/**
	 * 获取MD5加密的字符串，用于MD5编码
	 * @param value 待加密的字符串
	 * @return MD5加密后的字符串
	 */
	public static String md5Hex(String value) {
        // The value is hashed as UTF-8 bytes. A null value throws NullPointerException from
        // getBytes; null is returned only when MD5 or UTF-8 is unavailable.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
			digest.update(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
        // digest() returns 16 bytes for MD5, so the string built below always has 32 characters.
        byte[] bytes = digest.digest();
        StringBuffer md5Buffer = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // 0xFF & bytes[i] turns the signed byte into 0 to 255 before formatting. Values under
            // 16 give one hex digit and get a leading zero; for example, byte 10 formats as a and
            // is written as 0a. Each byte therefore takes exactly two lowercase characters.
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                md5Buffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
            } else {
                md5Buffer.append(Integer.toHexString(0xFF & bytes[i]));
            }
        }
        return md5Buffer.toString();
    }
	
	/**
	 * 获得广告供货商的信息
	 * @param platformType MOGO后台的广告平台编号，广告的type
	 * @return 供货商信息
	 */
	public static AdPlatformInfo getPlatformInfo(int platformType) {
		// Logged on every call with the requested type number.
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + platformType);
		// Fields that a case does not set keep the values a new AdPlatformInfo starts with. For a
		// type that no case matches, that default object is the whole result.
		AdPlatformInfo adp = new AdPlatformInfo();

		// Type 2000 is checked before the switch. It gets Api adapter names for banner,
		// interstitial and splash, with supportFlag 1.
		if (platformType == 2000) {
			adp.bannerType = 1;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.HearingtestS2sAdapter";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 1;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.HearingtestItlAdapter";
			adp.interstitialSdkAdapter = "";
			adp.splashType = 1;
			adp.splashApiAdapter = "com.tc.hearingtest.adp.a2.HearingtestS2sAdapter";
			adp.splashSdkAdapter = "";
			adp.supportFlag = 1;
		} else {
		
		// Each case stores adapter class names as plain strings, so nothing here checks that a
		// class exists. Most cases pair a type of 0 with only an Sdk name, 1 with only an Api
		// name, and 2 with both. A format without an adapter gets empty names.
		switch (platformType) {
		case HearingtestAdapter.NETWORK_TYPE_MILLENNIAL:
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MillennialAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MillennialInterstitialAdapter";
			adp.supportFlag = 0;
			break;
		// These five types share one mapping, with Api adapters for banner, interstitial, video
		// and splash. It is one of three cases that set the video fields.
		case HearingtestAdapter.NETWORK_TYPE_EXCHANGE:
		case HearingtestAdapter.NETWORK_TYPE_PREMIUMAD:
		case HearingtestAdapter.NETWORK_TYPE_MOGO:
		case HearingtestAdapter.NETWORK_TYPE_CUSTOM:
		case HearingtestAdapter.NETWORK_TYPE_RECOMMENDAD:
			
			adp.bannerType = 1;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.PublicCustomAdapter";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 1;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.PublicCustomInterstitialAdapter";
			adp.interstitialSdkAdapter = "";
			adp.videoType =  1;
			adp.videoApiAdapter = "com.tc.hearingtest.adp.a2.PublicCustomInterstitialAdapter";
			adp.videoSdkAdapter = "";
			adp.splashType = 1;
			adp.splashApiAdapter = "com.tc.hearingtest.adp.a2.PublicCustomAdapter";
			adp.splashSdkAdapter = "";
			adp.supportFlag = 1;
			adp.videoFlag = 1;

			break;
		// This case, like several others, leaves supportFlag unset, so it keeps the AdPlatformInfo
		// default.
		case HearingtestAdapter.NETWORK_TYPE_JUDIAN:
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.JuDianAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;
		case HearingtestAdapter.NETWORK_TYPE_INMOBI:   // INMOBI
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.InmobiSdkAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.InmobiInterstitialSdkAdapter";
			adp.supportFlag = 1;
			break;

		case HearingtestAdapter.NETWORK_TYPE_PINGCOO:   // PINGCO
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.PingCooAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.PingCooInterstitialAdapter";
			adp.supportFlag = 0;
			break;
		case HearingtestAdapter.NETWORK_TYPE_GREYSTRIP:   // Greystripe
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.GreystripeAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.GreystripeInterstitialAdapter";
			adp.supportFlag = 1;
			break;
		case HearingtestAdapter.NETWORK_TYPE_BAIDU: //baidu
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.BaiduJsonAdapter";
			adp.interstitialType = 2;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.BaiDuInterstitialApiAdapter";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.BaiduInterstitialAdapter";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.BaiduSplashAdapter";
			break;
		case HearingtestAdapter.NETWORK_TYPE_GUOMENG:   // GUOMENG
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.GuoMengAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.GuoMengInterstitialAdapter";
			adp.supportFlag = 0;
			break;
		case HearingtestAdapter.NETWORK_TYPE_YJF:   // YJF
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.YJFAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.YJFInterstitialAdapter";
			adp.supportFlag = 1;
			break;
		case HearingtestAdapter.NETWORK_TYPE_MOBWIN:   // MOBWIN
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MobWINAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;
		case HearingtestAdapter.NETWORK_TYPE_ZESTADZ:
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.ZestAdzAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;
		case HearingtestAdapter.NETWORK_TYPE_ZHIDIAN:  //ZHI DIAN
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.ZhidianAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;
		case HearingtestAdapter.NETWORK_TYPE_OWBO:  //Wooboo
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.WoobooAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.WoobooInterstitialAdapter";
			adp.supportFlag = 0;
			break;
		// Here bannerType 2 comes with only an Sdk name, and interstitialType 1 with no names at
		// all. The type value alone does not tell which name is filled.
		case HearingtestAdapter.NETWORK_TYPE_IZP:  //IZPAd
			adp.bannerType = 2;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.IZPAdAdapter";
			adp.interstitialType = 1;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;
			break;
		case HearingtestAdapter.NETWORK_TYPE_BEIJINGMOBILE:  //北京移动    BeiJingMoblie
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.BeiJingMobileApiAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.BeiJingMoblieAdAdapter";
			adp.interstitialType = 2;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.BeiJingMobileInterstitialApiAdapter";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
			adp.supportFlag = 1;
			break;
		case HearingtestAdapter.NETWORK_TYPE_FRACTAL:  //分形
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.FXrXaXcXtXaXlAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.FractalSDKAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.FractalInterstitialSDKAdapter";
			adp.supportFlag = 0;
			break;
		case HearingtestAdapter.NETWORK_TYPE_WWWUMENG:  //友盟
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.UmengWWWAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;
		case HearingtestAdapter.NETWORK_TYPE_ALIMAMA:  //淘宝联盟
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AlimamaAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AlimamaInterstitialAdapter";
			adp.supportFlag = 0;
			break;
		case HearingtestAdapter.NETWORK_TYPE_ADSAME:  //Adsame
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AdsameApiAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdsameAdapter";
			adp.interstitialType = 1;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.AdsameInterstitialApiAdapter";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.AdsameSplashAdapter";
			break;
		case HearingtestAdapter.NETWORK_TYPE_DOMOB: //DOMOB
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.DomobAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.DomobInterstitialAdapter";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.DomobSplashAdapter";
			break;
		case HearingtestAdapter.NETWORK_TYPE_YOUMI:  //有米
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.YoumiAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.YoumiInterstitialAdapter";
			adp.supportFlag = 0;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_MDOTM:  //MDOTM
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MdotMAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_MOBISAGE:  //MOBISAGE
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MobiSageAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MobiSageInterstitialAdapter";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.MobiSageSplashAdapter";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ADWO:  //AdWo
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AXdXwXoApiAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdwoAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdwoInterstitialAdapter";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.AdwoSplashAdapter";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_RENREN: //人人网
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.RenrenApiAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.RenRenAdapter";
			adp.interstitialType = 2;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.RenrenInterstitialApiAdapter";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.RenRenInterstitalAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ADCHINA:  //AdChina
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AXdXCXhXiXnXaApiAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdChinaAdapter";
			adp.interstitialType = 2;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdChinaInterstitalAdapter";
			adp.videoType = 2;
			adp.videoApiAdapter = "com.tc.hearingtest.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
			adp.videoSdkAdapter = "com.tc.hearingtest.adp.sdk.AdChinaInterstitalAdapter";
			adp.supportFlag = 1;
			adp.videoFlag = 1;
			adp.splashType = 2;
			adp.splashApiAdapter = "com.tc.hearingtest.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.AdChinaSplashAdapter";
			
			
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ADFONIC:
			adp.bannerType = 1;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AXdXfXoXnXiXcAdapter";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_LMMOB:
			adp.bannerType = 1;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.LXmXMXoXbAPIAdapter";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 1;
			adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_LSENSE: //乐升
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.LSenseAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.LSenseInterstitialAdapter";
			adp.supportFlag = 0;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ADER: //AdAder
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdAderInterstitialAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_WIYUN: //微云
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.WiyunAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_MOMARK: //MOMARK
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MomarkAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ADUU: //Aduu
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AXdXuXuAdapter";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdAduuAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdAduuInterstitialAdapter";
			adp.supportFlag = 1;
			adp.splashType = 0;
			adp.splashApiAdapter = "";
			adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.AdAduuSplashAdapter";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_ALLYES: //AllYes
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AllYesAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_VPON: //VPON
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.VponCNAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.VponCNInterstitialAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_Midi: //MIDI
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MidiAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MidiInterstitialAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_LOMARK: //LOMARK
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.LomarkAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.LomarkInterstitialAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_MOJIVA: //Mojiva
			adp.bannerType = 2;
			adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.MojivaAdapter";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		case HearingtestAdapter.NETWORK_TYPE_PUNCHBOX: //PUNCHBOX
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.PunchBoxAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.PunchBoxInterstitialAdapter";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_AIRAD: //AIRAD
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AirAdAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			break;	
		// The custom event platforms set type 3 with empty adapter names for banner and interstitial.
		case HearingtestAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3:
			adp.bannerType = 3;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 3;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;	
			break;
		case HearingtestAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2:
			adp.bannerType = 3;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 3;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;
			break;
		case HearingtestAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1:
			adp.bannerType = 3;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "";
			adp.interstitialType = 3;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 1;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_HAOBAI: //HAOBAI
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.HaoBaiAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "";
			adp.supportFlag = 0;
			break;	
		case HearingtestAdapter.NETWORK_TYPE_WEIQIAN: //weiqian
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.WeiQianAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.WeiQianInterstitialAdapter";
			adp.supportFlag = 1;	
			break;
		case HearingtestAdapter.NETWORK_TYPE_MOBGI: //mobgi
			adp.bannerType = 0;
			adp.bannerApiAdapter = "";
			adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MobgiAdapter";
			adp.interstitialType = 0;
			adp.interstitialApiAdapter = "";
			adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MobgiInterstitialAdapter";
			adp.supportFlag = 0;
			break;
			case HearingtestAdapter.NETWORK_TYPE_LEADBOLT:
				adp.bannerType = 2;
				adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.LeadboltAdapter";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "";
				break;
			case HearingtestAdapter.NETWORK_TYPE_MOBFOX:
				adp.bannerType = 2;
				adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.MobFoxBannerApiAdapter";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.MobFoxBannerAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MobFoxInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_ADWALKER: //AD_WALKER
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdWalkerInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_OTOMOD: //OTOMOD
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.OtomodAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.OtomodInterstitialAdapter";
				adp.supportFlag = 0;
				adp.splashType = 0;
				adp.splashApiAdapter = "";
				adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.OtomodSplashAdapter";
				break;
			// Vungle sets only the video fields and leaves banner and interstitial unset.
			case HearingtestAdapter.NETWORK_TYPE_VUNGLE: //vungle video
				adp.videoType = 0;
				adp.videoApiAdapter = "";
				adp.videoSdkAdapter = "com.tc.hearingtest.adp.sdk.VungleVideoAdapter";
				adp.videoFlag = 0;
				break;
			case HearingtestAdapter.NETWORK_TYPE_CHARBOOST: //Chartboost interstitial
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.ChartboostInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_ADARRIVE: //ADARRIVE
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdarriveAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.AdarriveInterstitialAdapter";
				adp.supportFlag = 1;
				adp.splashType = 0;
				adp.splashApiAdapter = "";
				adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.AdarriveSplashAdapter";
				break;
			case HearingtestAdapter.NETWORK_TYPE_ADMOB:
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.GoogleServiceAdMobAdapter";
				
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_DYD: //DYD interstitial
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.DydInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_4399YUANCHUANG: //YUANCHUANG 
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.YuanChuangAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.YuanChuangInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_GUANGDIANTONG:
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.GuangDianTongAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.GuangDianTongInterstitialAdapter";
				adp.supportFlag = 1;
				adp.splashType = 0;
				adp.splashApiAdapter = "";
				adp.splashSdkAdapter = "com.tc.hearingtest.adp.sdk.GuangDianTongSplashAdapter";
				break;
			case HearingtestAdapter.NETWORK_TYPE_ZMEDIA:
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.ZMediaAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.ZMediaInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_APPMEDIA:
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AppMediaAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "";
				break;	
			// Matched by a literal number rather than a HearingtestAdapter constant. Java rejects
			// duplicate case labels, so no constant with this value can appear elsewhere in this
			// switch.
			case 39: //ANMOBAPI
				adp.bannerType = 1;
				adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.AnMobAPIAdapter";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "";
				adp.supportFlag = 0;
				break;
			case HearingtestAdapter.NETWORK_TYPE_SMAATO:
				adp.bannerType = 1;
				adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.SXmXaXaXtXoAdapter";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 1;
				adp.interstitialApiAdapter = "com.tc.hearingtest.adp.a2.SXmXaXaXtXoInterstitialAdapter";
				adp.interstitialSdkAdapter = "";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_SMART: //SmartMAD
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.SmartMADAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.SmartMADInterstitialAdapter";
				adp.supportFlag = 1;
				break;
			case HearingtestAdapter.NETWORK_TYPE_ADTOUCH: //AdTouch
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.AdTouchAdapter";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "";
				break;
			case HearingtestAdapter.NETWORK_TYPE_API:
				adp.bannerType = 1;
				adp.bannerApiAdapter = "com.tc.hearingtest.adp.a2.APIAdapter";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "";
				break;
			case HearingtestAdapter.NETWORK_TYPE_MIX: //Mix interstitial
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "";
				adp.interstitialType = 0;
				adp.interstitialApiAdapter = "";
				adp.interstitialSdkAdapter = "com.tc.hearingtest.adp.sdk.MixInterstitialAdapter";
				adp.supportFlag = 0;
				break;
			// Only the banner fields are set for this type; interstitial and the other formats
			// keep their defaults.
			case HearingtestAdapter.NETWORK_TYPE_IISENSE: //IiSense
				adp.bannerType = 0;
				adp.bannerApiAdapter = "";
				adp.bannerSdkAdapter = "com.tc.hearingtest.adp.sdk.IiSenseAdapter";
				break;
		
		// Unmatched types return the untouched default object built above.
		default:
			break;
			}
		}

		// A new object is built on every call, so a caller can change the result without affecting
		// any other caller.
		return adp;
	}
	  /**
	   * From API 11 onward the WebSettings switch hides the on-screen zoom buttons. Older versions
	   * lack that setting, so the WebView's mZoomButtonsController field is replaced by reflection
	   * with a controller whose zoom controls are already hidden.
	   */
	  public static void disableZoomControls(WebSettings settings,WebView web) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			settings.setDisplayZoomControls(false);
		}else{
			try {
				// getDeclaredField throws NoSuchFieldException when this WebView has no such
				// field. That failure and the other reflection failures are only printed, and the
				// WebView is left unchanged.
				Field field = WebView.class.getDeclaredField("mZoomButtonsController");
				
				// setAccessible lets the field be written whatever its access modifier.
				field.setAccessible(true);
				ZoomButtonsController controller = new ZoomButtonsController(web);
				controller.getZoomControls().setVisibility(View.GONE);
				
				 try {
					field.set(web, controller);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			
		}
	 }
	  
	//递归删除文件  
	private static void deleteRecursively(File file){  
	// Directory contents are removed depth-first. The directory passed in is emptied but not
	// itself deleted, while a plain file passed in is deleted. writeMarkFile's following mkdir
	// then finds the folder still there.
	if(file.isDirectory()){  
	 for(File  child:file.listFiles()){  
		deleteRecursively(child);  
		// Each child is deleted after recursing into it, so a child directory is already empty
		// when its delete runs. For a plain child, the recursive call already removed it.
		child.delete();
	 }  
	}else{  
	    file.delete();  
	}  
	}  
	
	
	/**
	 * Writes the sdcard copy of a mark. The key folder under the top folder is created or emptied,
	 * then holds exactly one empty file named markPath, which checkSdcardMark later reads back by
	 * listing the folder.
	 */
	private static  void writeMarkFile(String key, String markPath) {
		File pathFile;
		// mkdir creates one level only, so the top folder is made first and the key folder after
		// it.
		String path = GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE";
		pathFile = new File(path);
		if (!pathFile.exists()) {// 文件/文件夹不存在创建
			pathFile.mkdir();
		}
		path = path + "/" + key;
		pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdir();
			path = path + "/" + markPath;
			pathFile = new File(path);
			try {
				// A failed createNewFile is only printed and leaves the key folder empty. The next
				// checkSdcardMark reads an empty folder as no mark and resets it.
				pathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Emptying the folder before creating the new file keeps one file per key, so an old
			// mark never sits beside the new one.
			deleteRecursively(pathFile);
			pathFile.mkdir();
			path = path + "/" + markPath;
			pathFile = new File(path);
			try {
				pathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Logs a warning when the Baidu SDK is present without AdService and,
	 * on an emulator, also shows it in a dialog.
	 * @param activity
	 */
    public static void checkBaiduSdk(Activity activity) {
    	// When com.baidu.mobads.AdView cannot be loaded, Class.forName throws
    	// ClassNotFoundException and the method returns without logging. The check therefore
    	// applies only to apps that include that class.
    	try {
			if (null == Class.forName("com.baidu.mobads.AdView"))
			    return;
		} catch (ClassNotFoundException e) {
			return;
		}
            // With AdView present, whether com.baidu.mobads.AdService can be loaded decides
            // between one debug line and the warning below.
            try {
            	Class.forName("com.baidu.mobads.AdService");
            	L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist");
            } catch (Exception e) {
                // The warning is written to the log in Chinese and English at error level before
                // any dialog is attempted.
                Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
                Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
                Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
                Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
                Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
                Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
                
               
        		 try {
        			// A null or finishing activity gets only the log lines, since no dialog should
        			// be attached to it.
        			if(null == activity || activity.isFinishing()){
        				return;
        			}
        			if(activity!=null){
        			 // The dialog is built only when isEmulator reports an emulator.
        			 if (HearingtestUtilTool.isEmulator(activity)) {
        			    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	            builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
        	                   .setTitle("提示")
        	                   .setPositiveButton("确认", new BaiduSdkDialogConfirmListener())
        	                   .setNegativeButton("取消", new BaiduSdkDialogCancelListener());
        	            AlertDialog dialog = builder.create();
        	            // The window is typed as a system alert, which Android allows only with
        	            // the SYSTEM_ALERT_WINDOW permission. If creating or showing it fails, the
        	            // catch below ends the method without a dialog.
        	            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        	            
        	            dialog.show();
        	         }
        			}
        		} catch (Exception e1) {
        			return;
        		}
            }
    }

	public static boolean isEmulator(Context context) {
		boolean isEmulator = false;
		try {
			// getDeviceId requires the phone-state permission. A SecurityException, or any other
			// failure here, lands in the catch and counts as not an emulator.
			TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			String strImei = tm.getDeviceId();
			// A device id equal to a fixed constant, or a Build.MODEL of sdk or google_sdk, counts
			// as an emulator. A null id falls through to the model check.
			if ((strImei != null) && (strImei.equals("000000000000000"))) {
				isEmulator = true;
			}
			else if ((Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"))) {
				isEmulator = true;
			}	
		} catch (Exception e) {
		 	isEmulator = false;
		}
		return isEmulator;
	}
	/**
	 * Starts the download with promptInstall 0; iconLink is not used.
	 * @param promptInstall
	 * @param iconLink
	 * @param url
	 * @param title
	 * @param context
	 */
	public static void downloadAPK(int promptInstall, String iconLink, String url, String title, Context context) {
		// All four optional links are passed as null. startDownload's isEmpty check is then false,
		// and none of durl, iurl, rurl or pkg is added to the intent.
		HearingtestUtilTool.startDownload(0, url, title, context, null, null, null, null);
	}
	
	/**
	 * Read assets images
	 * @param context
	 * @param name
	 * @return
	 */
	public static InputStream openAsset(Context context, String name) {
		InputStream is = null;
		// On IOException the stream stays null after logging. Callers must check for null and must
		// close any stream they receive.
		AssetManager am = context.getResources().getAssets();
		try {
			is = am.open(name);
			
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		return is;
	}
	 /**
	  * return the package name of apk path
	  * @param context
	  * @param path
	  * @return
	  */
	public static String getApkPackageName(Context context,String path){
		PackageManager pm = context.getPackageManager();
		// Reads the archive at path without installing it. An unreadable or non-APK file makes
		// getPackageArchiveInfo return null, and this method then returns null. The activity data
		// the flag requests is not used.
		PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if(info != null){
		     ApplicationInfo appInfo = info.applicationInfo;
		     return appInfo.packageName;
		}
		return null;
	 }
	
	public static String encrypt(String info)
	  {
	    // getBytes() uses the platform default charset, whereas md5Hex fixes UTF-8. A null info
	    // throws NullPointerException.
	    byte[] bytes = info.getBytes();
	    // A 16-entry lookup table in a non-standard order. The output is therefore not the usual
	    // hex form of the MD5 digest and differs from md5Hex for the same input.
	    char[] HEX_DIGITS = { '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4' };

	    MessageDigest digest = null;
	    try {
	      digest = MessageDigest.getInstance("MD5");
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	      return null;
	    }
	    digest.update(bytes);

	    byte[] hash = digest.digest();

	    char[] chars = new char[32];

	    int k = 0;
	    // MD5 always yields 16 bytes, so the loop bound and the 32-character buffer fit exactly.
	    for (int i = 0; i < 16; i++)
	    {
	      byte hashByte = hash[i];

	      // The byte is sign-extended to int before the shift, but masking with 0xF keeps only the
	      // high nibble. For example, byte -1 becomes 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks
	      // to 15. The next line takes the low nibble, so each byte writes two table characters,
	      // high nibble first.
	      chars[(k++)] = HEX_DIGITS[(hashByte >>> 4 & 0xF)];

	      chars[(k++)] = HEX_DIGITS[(hashByte & 0xF)];
	    }
	    return new String(chars);
	  }
	
	public static boolean hasRtsField(String response)
	{
		try
		{
			// Any input that fails to parse as a JSON object, including null or empty text, ends
			// in the catch and gives false. A parsed object gives true only when it has a
			// top-level rts key, whatever that key's value.
			JSONObject json = new JSONObject(response);
			if (json.has("rts")) {
				return true;
			}
		}catch (Exception e) 
		{
			return false;
		}

		return false;
	}
	
	  public static String convertToHex(String text)
	  {
	    try
	    {
	      // device_id holds the original text so the special case below can append it.
	      String device_id = text;
	      // Null or empty text skips all the work and reaches the final return of an empty string.
	      if (!TextUtils.isEmpty(text))
	      {
	        // For this one fixed input the method skips hashing and returns the text twice,
	        // followed by 00.
	        if (text.equals("000000000000000"))
	        {
	           text = text + device_id + "00";
	           return text;
	        }
	        byte[] data = text.getBytes();
	        // MD5 over the default-charset bytes, formatted below as 32 lowercase hex characters.
	        // This matches md5Hex's output when the default charset is UTF-8.
	        byte[] md5data = MessageDigest.getInstance("MD5").digest(data);
	        StringBuffer sb = new StringBuffer();

	        for (int i = 0; i < md5data.length; ++i)
	        {
	          int c = md5data[i];
	          // Adding 256 turns a negative byte into its unsigned value; for example, -1 becomes
	          // 255 and prints as ff. Values under 16, such as 10, get a leading zero and print as
	          // 0a.
	          if (c < 0)
	          {
	            c += 256;
	          }
	          if (c < 16) {
	            sb.append("0");
	          }
	          sb.append(Integer.toHexString(c));
	        }
	        return sb.toString();
	      }
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	      e.printStackTrace();
	    }
	    // Reached for empty input and when MD5 is unavailable, so an empty string, not null,
	    // signals both cases.
	    return "";
	  }	
}
