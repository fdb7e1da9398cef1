/*
 * Base class for a single ad network adapter. It holds the Ration entry that configures the
 * request, weak references to the banner, interstitial and splash cores and the config, and the
 * listeners those cores register. Each request is bounded by a timeout Timer, and a successful
 * interstitial request starts a second Timer that marks the loaded ad as stale after a number of
 * minutes. The interstitial methods move the interstitialClosed and requestSucceed flags through
 * request, show and close, and clear each listener after notifying it once. Every instance is
 * added to a shared static list in its constructor and stays there until clearCache removes it.
 */
package com.tc.hearingtest.adp;

import android.text.TextUtils;

import com.tc.hearingtest.controller.HearingtestCore;
import com.tc.hearingtest.controller.count.AdsCount;
import com.tc.hearingtest.controller.listener.HearingtestCoreListener;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.itl.HearingtestInterstitialCloseedListener;
import com.tc.hearingtest.itl.HearingtestInterstitialCore;
import com.tc.hearingtest.itl.HearingtestInterstitialCount;
import com.tc.hearingtest.itl.HearingtestInterstitialShowListener;
import com.tc.hearingtest.model.obj.Ration;
import com.tc.hearingtest.splash.HearingtestSplashCore;
import com.tc.hearingtest.splash.HearingtestSplashListener;
import com.tc.hearingtest.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The Class HearingtestAdapter is to do specific works for Ad platform adapter
 * Such as AdView create,add,request ad. It's extended by various
 * adapters to achieve custom works for different Ad platform.
 */

public abstract class HearingtestAdapter {

	public static final int NETWORK_TYPE_ADMOB = 1;

	public static final int NETWORK_TYPE_GREYSTRIP = 7;

	public static final int NETWORK_TYPE_QUATTRO = 8;

	public static final int NETWORK_TYPE_CUSTOM = 9;

	public static final int NETWORK_TYPE_ADMOGO = 10;

	public static final int NETWORK_TYPE_MOBCLIX = 11;

	public static final int NETWORK_TYPE_MDOTM = 12;

	public static final int NETWORK_TYPE_4THSCREEN = 13;

	public static final int NETWORK_TYPE_ADSENSE = 14;

	public static final int NETWORK_TYPE_DOUBLECLICK = 15;

	public static final int NETWORK_TYPE_GENERIC = 16;

	public static final int NETWORK_TYPE_INMOBI = 18;

	public static final int NETWORK_TYPE_ADCHINA = 21;

	public static final int NETWORK_TYPE_CHARBOOST = 74;

	public static final int NETWORK_TYPE_VPON = 30;

	public static final int NETWORK_TYPE_AIRAD = 32;

	public static final int NETWORK_TYPE_SMAATO = 35;

	public static final int NETWORK_TYPE_MOGO = 27;

	public static final int NETWORK_TYPE_APPMEDIA = 36;

	public static final int NETWORK_TYPE_EXCHANGE = 45;

	public static final int NETWORK_TYPE_MOBISAGE = 31;

	public static final int NETWORK_TYPE_LIVERAIL = 5;

	public static final int NETWORK_TYPE_MILLENNIAL = 6;

	public static final int NETWORK_TYPE_DOMOB = 29;

	public static final int NETWORK_TYPE_LEADBOLT = 89;

	public static final int NETWORK_TYPE_VUNGLE = 92;

	public static final int NETWORK_TYPE_LOMARK = 85;

	public static final int NETWORK_TYPE_EVENT = 17;

	public static final int NETWORK_TYPE_ZESTADZ = 20;

	public static final int NETWORK_TYPE_ADUU = 60;

	public static final int NETWORK_TYPE_WIYUN = 22;

	public static final int NETWORK_TYPE_ADTOUCH = 28;

	public static final int NETWORK_TYPE_JUMPTAP = 2;

	public static final int NETWORK_TYPE_IZP = 40;

	public static final int NETWORK_TYPE_BAIDU = 44;

	public static final int NETWORK_TYPE_API = 66;

	public static final int NETWORK_TYPE_VIDEOEGG = 3;

	public static final int NETWORK_TYPE_MEDIALETS = 4;

	public static final int NETWORK_TYPE_OWBO = 23;

	public static final int NETWORK_TYPE_YOUMI = 24;

	public static final int NETWORK_TYPE_SMART = 26;

	public static final int NETWORK_TYPE_ADWO = 33;

	public static final int NETWORK_TYPE_LSENSE = 34;

	public static final int NETWORK_TYPE_ADMORE = 39;

	public static final int NETWORK_TYPE_Midi = 63;

	public static final int NETWORK_TYPE_WWWUMENG = 62;

	public static final int NETWORK_TYPE_MOJIVA = 91;

	public static final int NETWORK_TYPE_PINGCOO = 80;

	public static final int NETWORK_TYPE_PUNCHBOX = 79;

	public static final int NETWORK_TYPE_4399YUANCHUANG = 135;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;

	public static final int NETWORK_TYPE_HAOBAI = 95;

	public static final int NETWORK_TYPE_YJF = 77;

	public static final int NETWORK_TYPE_GUOMENG = 75;

	public static final int NETWORK_TYPE_S2S = 20000;

	public static final int NETWORK_TYPE_ZMEDIA = 145;

	public static final int NETWORK_TYPE_WEIQIAN = 56;

	public static final int NETWORK_TYPE_LMMOB = 46;

	public static final int NETWORK_TYPE_WINSMEDIA = 52;

	public static final int NETWORK_TYPE_FRACTAL = 50;

	public static final int NETWORK_TYPE_ALIMAMA = 55;

	public static final int NETWORK_TYPE_RECOMMENDAD = 54;

	public static final int NETWORK_TYPE_JUDIAN = 67;

	public static final int NETWORK_TYPE_MOMARK = 69;

	public static final int NETWORK_TYPE_ADFONIC = 70;

	public static final int NETWORK_TYPE_DYD = 166;

	public static final int NETWORK_TYPE_ZHIDIAN = 47;

	public static final int NETWORK_TYPE_ALLYES = 59;

	public static final int NETWORK_TYPE_OTOMOD = 104;

	public static final int NETWORK_TYPE_MOBGI = 168;

	public static final int NETWORK_TYPE_ADER = 57;

	public static final int NETWORK_TYPE_MOBWIN = 53;

	public static final int NETWORK_TYPE_PREMIUMAD = 48;

	public static final int NETWORK_TYPE_IISENSE = 106;

	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;

	public static final int NETWORK_TYPE_ADSAME = 108;

	public static final int NETWORK_TYPE_ADARRIVE = 99;

	public static final int NETWORK_TYPE_MIX = 88;

	public static final int NETWORK_TYPE_RENREN = 110;

	public static final int NETWORK_TYPE_ADWALKER = 114;

	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;

	public static final int NETWORK_TYPE_MOBFOX = 90;

	public static final int CUSTOM_TYPE_BANNER = 1;

	public static final int CUSTOM_TYPE_ICON = 2;

	public static final int CUSTOM_TYPE_FULL = 3;

	public static final int MOGO_TYPE_BANNER = 1;

	public static final int MOGO_TYPE_ICON = 2;

	public static final int CUSTOM_TYPE_HTML = 6;

	public static final int CUSTOM_TYPE_GIF = 7;

	/**
	 * Default request timeout in milliseconds (15 s). It is static, so constructing any adapter
	 * whose ration has a nonzero timeOut overwrites it for all adapters.
	 */
	public static int TIMEOUT_TIME = 15 * 1000;

	/**
	 * Minutes before a loaded interstitial counts as stale. The default of -1 disables the stale
	 * timer, and any ration with ate above zero sets the value for all adapters.
	 */
	protected static int STALE_DATED = -1;

	/**
	 * Milliseconds used by startFullTimer, startTimer and startSplashTimer. The first two are
	 * replaced by the ration's timeOut when it is nonzero, and because the fields are static the
	 * new value stays for later adapters.
	 */
	private static int fullTimeOut = 15 * 1000;

	private static int defaultTimeOut = 8 * 1000;

	private static int splashTimeOut = 3 * 1000;

	/**
	 * Set true once an interstitial has been shown, closed or ended, or its request has failed.
	 * While it is true, sendInterstitialShowSucceed does not count another show.
	 */
	private boolean interstitialClosed = false;

	/**
	 * Request result listener. It is notified at most once per assignment, because the result
	 * methods set it to null after calling it.
	 */
	public HearingtestCoreListener adsMogoCoreListener;

	protected HearingtestCoreListener adsMogoCorePlayEndListener;

	protected HearingtestInterstitialShowListener adsMogoInterstitialShowListener;

	protected HearingtestSplashListener adsMogoSplashListener;

	/**
	 * Weak references, so an adapter does not keep the cores or the config alive. get() returns
	 * null once they are collected, and the shown callers check that result for null.
	 */
	public WeakReference adsMogoCoreReference;

	public WeakReference adsMogoInterstitialCoreReference;

	public WeakReference adsmogosplashCoreReference;

	protected HearingtestInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	public final WeakReference adsMogoConfigInterfaceReference;

	protected AdsCount RIBAdcount;

	protected HearingtestInterstitialCount RIBInterstitialCount;

	private Timer timeoutTimer;

	private Ration ration = null;

	private Timer staleDatedTimer;

	/**
	 * True between a successful request and the next show, close, end, video start or failure.
	 * startStaleDatedTimer relies on it.
	 */
	private boolean requestSucceed = false;

	/**
	 * Set by the stale timer's callback. A stale adapter does not restart the stale timer unless a
	 * new request has succeeded.
	 */
	private boolean staleDated = false;

	private boolean s2s = false;

	/**
	 * When false, startStaleDatedTimer does nothing.
	 */
	private boolean supportLoad = true;

	/**
	 * mogoAdapterList stores all HearingtestAdapter instances, in order to
	 * release them while clearCache.
	 */
	public static ArrayList mogoAdapterList = new ArrayList();

	/**
	 * Requires a non-null ration, since its timeOut and ate are read here.
	 */
	public HearingtestAdapter(HearingtestConfigInterface config, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference(config);
		this.ration = ration;
		// The list holds strong references, so the adapter stays reachable until clearCache
		// removes it.
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		// A timeOut of 0 keeps the current shared value.
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}
		if (ration.ate > 0) {
			STALE_DATED = ration.ate;
		}
	}

	public abstract Ration click();

	public void closeInterstitialAD() {

	}

	/**
	 * Ends the interstitial cycle. It clears the result flag and both timers, then notifies the
	 * close listener once and drops it.
	 */
	public void coreSendInterstitialEnd() {
		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}

	public void coreSendInterstitialFailure() {
		sendInterstitialRequestResult(false);
	}

	/**
	 * Logs the ration type when the adapter is collected, which can only happen after clearCache
	 * has removed it from the shared list.
	 */
	protected void finalize() {
		L.v("AdsMOGO SDK", "HearingtestAdapter finalize,type:" + getRation().type);
	}

	public abstract void finish();

	public WeakReference getHearingtestCore() {
		return adsMogoCoreReference;
	}

	public HearingtestCoreListener getHearingtestCoreListener() {
		return adsMogoCoreListener;
	}

	public HearingtestCoreListener getHearingtestCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}

	public HearingtestInterstitialCloseedListener getHearingtestInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}

	public WeakReference getHearingtestInterstitialCore() {
		return adsMogoInterstitialCoreReference;
	}

	public HearingtestInterstitialShowListener getHearingtestInterstitialShowListener() {
		return adsMogoInterstitialShowListener;
	}

	public WeakReference getHearingtestSplashCore() {
		return adsmogosplashCoreReference;
	}

	public HearingtestSplashListener getHearingtestSplashListener() {
		return adsMogoSplashListener;
	}

	public AdsCount getRIBAdcount() {
		return RIBAdcount;
	}

	public HearingtestInterstitialCount getRIBInterstitialCount() {
		return RIBInterstitialCount;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public boolean isS2s() {
		return s2s;
	}

	public boolean isStaleDated() {
		return staleDated;
	}

	public boolean isSupportLoad() {
		return supportLoad;
	}

	/**
	 * Requires setHearingtestInterstitialCore to have been called first. Returns false when the
	 * core has already been collected.
	 */
	public boolean onClickCloseButton() {
		HearingtestInterstitialCore core = (HearingtestInterstitialCore) adsMogoInterstitialCoreReference.get();
		return core != null ? core.handleCloseButton() : false;
	}

	/**
	 * Runs when the stale timer fires. It marks the adapter stale and tells the interstitial core,
	 * passing the ration name, or a fixed fallback label when the name is null or empty.
	 */
	protected void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
		setStaleDated(true);
		HearingtestInterstitialCore core = (HearingtestInterstitialCore) adsMogoInterstitialCoreReference.get();
		if (core != null) {
			core.onAdapterStaleDated(TextUtils.isEmpty(getRation().name) ? "补余" : getRation().name);
		}
	}

	public void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		// Exceptions thrown by the core while counting the click are printed and swallowed, so the
		// caller never sees them.
		try {
			HearingtestInterstitialCore core = (HearingtestInterstitialCore) adsMogoInterstitialCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * automatic selects which close callback the listener receives. In both branches the timers
	 * stop and the listener is dropped after one call.
	 */
	public void sendInterstitialCloseed(boolean automatic) {

		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();

		if (automatic) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	}

	/**
	 * Reports an interstitial request result once per assigned core listener. Example: with a
	 * listener set and succeed true, the listener gets requestAdSuccess with the ration type, the
	 * stale timer starts and the listener is cleared. A second call then finds no listener and,
	 * for true, only resets the flag and the timers.
	 */
	public void sendInterstitialRequestResult(boolean succeed) {
		setRequestSucceed(succeed);

		// Both timers are stopped before the outcome is handled, so a success restarts the stale
		// timer from zero.
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoCoreListener != null) {
			if (!succeed) {
				// A failed request marks the interstitial closed, so no show is counted for it.
				interstitialClosed = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				// requestSucceed is already true here, so the guard in startStaleDatedTimer lets
				// the timer start even on a stale adapter.
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else if (!succeed) {
			coreSendInterstitialEnd();
		}

	}

	/**
	 * Counts a show with the interstitial core only while the flag is still false, then leaves it
	 * true. The exception is one network type, whose flag is reset so that each later show is
	 * counted too.
	 */
	public void sendInterstitialShowSucceed() {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		if (!interstitialClosed) {
			interstitialClosed = true;
			HearingtestInterstitialCore core = (HearingtestInterstitialCore) adsMogoInterstitialCoreReference.get();
			if (core != null) {
				core.countShow(getRation());
			}
		}
		// Set even when the core has been collected, so a missed count is not retried.
		interstitialClosed = true;
		try {
			// For this single network type the flag returns to false, so every show of it reaches
			// countShow.
			if (getRation() != null && getRation().type == NETWORK_TYPE_GUANGDIANTONG) {
				interstitialClosed = false;
				L.d("AdsMOGO SDK", "show type is gdt");
			}
		} catch (Exception e) {

		}
	}

	public void setAdCount(AdsCount adCount) {
		RIBAdcount = adCount;
	}

	public void setHearingtestCore(HearingtestCore adsMogoCore) {
		// A null core is ignored and the previous reference is kept.
		if (adsMogoCore != null) {
			adsMogoCoreReference = new WeakReference(adsMogoCore);
		}
	}

	public void setHearingtestCoreListener(HearingtestCoreListener adsMogoCoreListener) {
		this.adsMogoCoreListener = adsMogoCoreListener;
	}

	public void setHearingtestCorePlayEndListener(HearingtestCoreListener adsMogoCorePlayEndListener) {
		this.adsMogoCorePlayEndListener = adsMogoCorePlayEndListener;
	}

	public void setHearingtestInterstitialCloseedListener(HearingtestInterstitialCloseedListener adsMogoInterstitialCloseedListener) {
		this.adsMogoInterstitialCloseedListener = adsMogoInterstitialCloseedListener;
	}

	public void setHearingtestInterstitialCore(HearingtestInterstitialCore adsMogoInterstitialCore) {
		if (adsMogoInterstitialCore != null) {
			adsMogoInterstitialCoreReference = new WeakReference(adsMogoInterstitialCore);
		}
	}

	public void setHearingtestInterstitialShowListener(HearingtestInterstitialShowListener adsMogoInterstitialShowListener) {
		this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
	}

	public void setHearingtestSplashCore(HearingtestSplashCore adsMogoSplashCore) {
		if (adsMogoSplashCore != null) {
			adsmogosplashCoreReference = new WeakReference(adsMogoSplashCore);
		}
	}

	public void setHearingtestSplashListener(HearingtestSplashListener adsMogoSplashListener) {
		this.adsMogoSplashListener = adsMogoSplashListener;
	}

	public void setRIBInterstitialCount(HearingtestInterstitialCount adsmogoInterstitialCount) {
		RIBInterstitialCount = adsmogoInterstitialCount;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}

	/**
	 * Logs only when a timer is actually cancelled, unlike shoutdownTimer, which logs on every
	 * call.
	 */
	protected void shoutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	public void showInterstitialAd() {
		setRequestSucceed(false);
	}

	public void changeCurrentActivity() {

	}

	public void openMogoBrowser() {

	}

	public void mogoBrowserJump() {

	}

	public void mogoBrowserClose() {

	}

	public void mogoBrowserFinish() {

	}

	public void requestTimeOut() {

	}

	public void sendAdapterIswait(boolean isWait) {

	}

	public void sendAdapterCancel() {

	}

	/**
	 * Makes a shallow copy through Object.clone. The exception is caught, so null is returned when
	 * the runtime class does not implement Cloneable.
	 */
	public Object clone() {
		HearingtestAdapter copy = null;
		try {
			copy = (HearingtestAdapter) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	/**
	 * A nonzero ration timeOut replaces the shared full timeout before the timer starts. For
	 * example, a timeOut of 5000 schedules the timeout task after 5 s.
	 */
	public void startFullTimer() {
		if (getRation().timeOut != 0) {
			fullTimeOut = getRation().timeOut;
		}
		startTimer(fullTimeOut);
	}

	public void startSplashTimer() {
		startTimer(splashTimeOut);
	}

	protected void startStaleDatedTimer() {
		// A stale adapter whose last request has not succeeded does not start a new stale timer.
		if (staleDated && !requestSucceed) {
			return;
		}
		if (!supportLoad)
			return;
		// STALE_DATED is in minutes. For example, an ate of 30 gives 30 * 1000 * 60 = 1,800,000 ms
		// before StaleDatedTimeOutTask runs.
		if (STALE_DATED > 0) {
			L.d("AdsMOGO SDK", "startStaleDatedTimer");
			// Cancelling first keeps at most one stale timer per adapter.
			shoutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED * 1000 * 60);
		}
	}

	public void startTimer() {
		if (getRation().timeOut != 0) {
			defaultTimeOut = getRation().timeOut;
		}
		startTimer(defaultTimeOut);
	}

	/**
	 * Schedules a RequestTimeOutTask for this adapter after time milliseconds. A time of zero
	 * schedules it at once.
	 */
	public void startTimer(int time) {
		L.i("AdsMOGO SDK", "startTimer" + " time:" + time);
		// A negative time is rejected before the old timer is cancelled, so an earlier timeout
		// stays scheduled.
		if (time < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// Replacing the timer keeps at most one pending timeout per adapter.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new RequestTimeOutTask(this), time);
	}

	public void startVideo() {
		setRequestSucceed(false);
	}

	public void PauseVideo() {

	}

	public void ResumeVideo() {

	}

	public void onInterstitialVideoEndSendResult() {

	}

	public void onInterstitialVideoSendResult(boolean isSuccess) {

	}

	public boolean onInterstitialVideoSendClick() {
		return false;
	}

	public void onInterstitialVideoSendCloseed() {

	}

	public void onPageComplete() {

	}

	/**
	 * Removing the adapter from the shared list lets it be collected once other references are
	 * gone. The banner subclass calls this before its own cleanup.
	 */
	public void clearCache() {
		// clear adapter instance from mogoAdapterList
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

}
