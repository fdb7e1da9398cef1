package com.tc.hearingtest.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.model.obj.Ration;
import com.tc.hearingtest.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Base class for integrating a custom banner Ad platform. Subclasses implement
 * "startRequestBannerAd" and "onFinishClearCache", add their ad view with
 * addAdView and report the result with notifyAdsmogoAdRequestAdSuccess or
 * notifyAdsmogoAdRequestAdFail.
 */
public abstract class HearingtestBannerCustomEventPlatformAdapter extends HearingtestAdapter {

    private ViewGroup adView = null;

    public HearingtestBannerCustomEventPlatformAdapter(HearingtestConfigInterface config,
            Ration ration) {
        super(config, ration);
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform start,name:"
                + ration.name);
    }

    /**
     * ration.key is parsed as a JSON object. Returns an empty string when the key is not valid
     * JSON or lacks the entry.
     */
    private String readKeyValue(String key) {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform getAPPID");
        String result = "";
        try {
            JSONObject json = new JSONObject(getRation().key);
            result = json.getString(key);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return result;
    }

    /**
     * The request timer is cancelled first, so a timeout cannot report after this result.
     */
    private void sendRequestResult(boolean succeed) {
        shoutdownTimer();
        Activity activity = getHearingtestActivity();
        // Results are reported only while the activity exists and is not finishing. The listener
        // is then dropped, so only one result is ever reported.
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (adsMogoCoreListener != null) {
                    if (!succeed) {
                        adsMogoCoreListener.requestAdFail(adView);
                    } else {
                        adsMogoCoreListener.requestAdSuccess(adView,
                                getRation().type);
                    }
                    adsMogoCoreListener = null;
                }
            }
        }
    }

    /**
     * The view is stored before it is added, so a later notifyAdsmogoAdRequestAdSuccess can report
     * it.
     */
    public void addAdView(ViewGroup adview) {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform adView:" + adview);
        adView = adview;
        RelativeLayout.LayoutParams adsMogoLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adsMogoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        HearingtestConfigInterface config = (HearingtestConfigInterface) adsMogoConfigInterfaceReference
                .get();
        // With the config gone there is nowhere to add the view, so the request is reported as
        // failed.
        if (config == null) {
            sendRequestResult(false);
        } else {
            config.addMogoView(adview, adsMogoLayoutParams);
        }
    }

    /**
     * Removes the adapter from the shared list first, then lets the subclass release its own
     * resources.
     */
    public void clearCache() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform onFinishClearCache");
        super.clearCache();
        onFinishClearCache();
    };

    public Ration click() {
        return getRation();
    }

    // You can override this method.
    public void finish() {

    }

    public abstract void onFinishClearCache();

    /**
     * Reads the "APPID-1" entry from the ration's JSON key.
     */
    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform getAPPID_1");
        return readKeyValue("APPID-1");
    }

    /**
     * Reads the "APPID-2" entry from the ration's JSON key.
     */
    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform getAPPID_2");
        return readKeyValue("APPID-2");
    }

    protected String getAdsPlatformName() {
        String name = "";
        if (getRation() != null) {
            name = getRation().name;
        }
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform getAdsPlatformName:" + name);
        return name;
    }

    /*
     * @return Activity the Activity referenced by the config interface, or
     * null (after stopping the request timer) when it is not available; with no
     * activity no result can be reported.
     */
    protected Activity getHearingtestActivity() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform getHearingtestActivity");
        Activity activity = null;
        HearingtestConfigInterface config = (HearingtestConfigInterface) adsMogoConfigInterfaceReference
                .get();
        if (config == null) {
            shoutdownTimer();
        } else {
            WeakReference activityReference = config.getActivityReference();
            if (activityReference == null) {
                shoutdownTimer();
            } else {
                // activity is the instance of the Activity
                activity = (Activity) activityReference.get();
                if (activity == null) {
                    shoutdownTimer();
                }
            }
        }
        return activity;
    }

    /*
     * Starts the request timer, then asks the subclass to request its banner ad.
     */
    public void handle() {
        // The timer starts before the request, so a subclass that never reports is ended by
        // requestTimeOut.
        startFullTimer();
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform startRequestBannerAd");
        startRequestBannerAd();
    }

    /*
     * Call this when the banner request failed.
     */
    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        sendRequestResult(false);
    }

    /*
     * Call this when the banner request succeeded; the success is only
     * reported once an ad view has been added with addAdView.
     */
    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "HearingtestBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        // Success is ignored until addAdView has run. The timer keeps running, and the timeout
        // then reports failure.
        if (adView != null) {
            sendRequestResult(true);
        }
    }

    /**
     * Reports the timed-out request as failed through the same single-result path.
     */
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        sendRequestResult(false);
    }

    public abstract void startRequestBannerAd();
}
