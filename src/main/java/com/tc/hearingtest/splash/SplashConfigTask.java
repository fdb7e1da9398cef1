/*
 * Builds a fresh config center for a splash request and then queues the config fetch. run replaces
 * splash.configCenter, copies the size, app id, container views and display mode into it, and adds
 * the country code and image size derived from the activity. Only then does it schedule
 * ConfigFetchTask on splash.scheduler with no delay.
 */
package com.tc.hearingtest.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.tc.hearingtest.controller.CountryCodeUtil;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.util.HearingtestScreenCalc;
import com.tc.hearingtest.util.HearingtestSplashMode;
import com.tc.hearingtest.util.L;

import java.util.concurrent.TimeUnit;

final class SplashConfigTask
  implements Runnable {
    private String appId;
    private HearingtestSplashMode mode;
    private HearingtestSplash splash;
    private Activity activity;
    private ViewGroup view;
    private ViewGroup customView;
    private int width;
    private int height;
    
    public SplashConfigTask(HearingtestSplash splash, Activity activity, final String appId,
        final ViewGroup view, final ViewGroup customView,
        final int width, final int height,
        final HearingtestSplashMode mode){
		this.splash = splash;
		this.activity = activity;
	    this.appId = appId;
	    this.view = view;
	    this.customView = customView;
	    this.width = width;
	    this.height = height;
	    this.mode = mode;
	}
  
    @Override
    public final void run() {
    	splash.configCenter = new HearingtestConfigCenter();
    	splash.configCenter.setWidth(width);
    	splash.configCenter.setHeight(height);
    	splash.configCenter.setAppid(appId);
    	splash.configCenter.setView(view);
    	splash.configCenter.setCustomView(customView);
    	splash.configCenter.setExpressMode(true);
        // A null mode, or one other than FULLSCREEN, TOP or BOTTOM, leaves adps unset; the three
        // known modes map to 1, 2 and 3.
        if(mode != null){
	      if(mode.equals(HearingtestSplashMode.FULLSCREEN))
	      {
	    	  splash.configCenter.setAdps(1);
	      }else if(mode.equals(HearingtestSplashMode.TOP)){
	    	  splash.configCenter.setAdps(2);
	      }else if(mode.equals(HearingtestSplashMode.BOTTOM)){
	    	  splash.configCenter.setAdps(3);
	      }
       }
       splash.configCenter.setAdType(32);
       splash.configCenter.setCountryCode(CountryCodeUtil.getCountryCode(activity));
       splash.configCenter.setPngSize(HearingtestScreenCalc.getPngSize(activity));
       
       L.d_developer("AdsMOGO SDK", "getInfo start");
       
       // Scheduling comes after every setter, so the fetch task starts only once this config
       // center is fully populated.
       splash.scheduler.schedule(new ConfigFetchTask(splash),0L, TimeUnit.SECONDS);
    }
}
