/*
 * Chooses which ad network to try for the splash, runs that network's adapter and reports outcomes
 * to the app's listener and to count tasks started on new threads. startRotate asks the
 * RationManager for the next ration: a hit is posted to the splash's handler as a ShowRationTask,
 * while having no rations or getting a null ration ends with an error and a close.
 * buildAndRequestAdapter finishes the previous adapter, registers this core as the new adapter's
 * listeners and keeps the adapter weakly in adapterMap. Adapter callbacks come back here: a
 * failure schedules another rotation on a Timer, a success records the winning key for impression
 * counting, and clicks and play ends are forwarded.
 */
package com.tc.hearingtest.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tc.hearingtest.adp.AdpConfigLoader;
import com.tc.hearingtest.adp.HearingtestAdapter;
import com.tc.hearingtest.controller.RationManager;
import com.tc.hearingtest.controller.count.AdsCount;
import com.tc.hearingtest.controller.listener.HearingtestCoreListener;
import com.tc.hearingtest.model.obj.Ration;
import com.tc.hearingtest.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;

public class HearingtestSplashCore implements HearingtestCoreListener, HearingtestSplashListener {
	HearingtestSplash splash;
	private HearingtestSplashListener listener;
	private RationManager rationManager;
	private Timer retryTimer;
	/**
	 * startRotate passes this value, so a rotation started there calls getNextRation with true.
	 */
	private int rotateType = 1;
	/**
	 * Key of the adapter whose last request succeeded; onSplashSucceed counts an impression for
	 * that adapter's ration.
	 */
	private String lastSucceedKey;

	/**
	 * Limits onSplashClickAd and the RationLoadTask to one per successful ad; requestAdSuccess
	 * clears it.
	 */
	private boolean clickReported = false;

	AdsCount adsCount;
	/**
	 * Insertion-ordered map from adapter.toString() to a WeakReference to that adapter, so
	 * adapters can be collected while their keys stay here.
	 */
	LinkedHashMap adapterMap;
	String currentAdapterKey;
	
	public HearingtestSplashCore(HearingtestSplash splash, HearingtestSplashListener listener) {
		this.splash = splash;
		this.listener = listener;
		rationManager = new RationManager(splash.getHearingtestConfigCenter());
		adsCount = new AdsCount((Context)splash.getActivityReference().get());
		adapterMap = new LinkedHashMap();
	}

	@Override
	public void ErrorPlayEnd() {
		L.d("AdsMOGO SDK", "ErrorPlayEnd");
		try {
			if(null != splash){
				// A missing map entry or a cleared reference throws here and is only logged, and
				// the close below still runs.
				WeakReference adapterRef = (WeakReference) adapterMap.get(currentAdapterKey);
				countBlock((Context) splash.getActivityReference().get(), ((HearingtestAdapter)adapterRef.get()).getRation());
			}
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "ErrorPlayEnd Exception :"+e.getMessage());
		}
		if(null != listener){
			listener.onSplashClose();
		}
	}
	
	
	void rotateRation(int type)
	{
		if (rationManager == null) {
			L.e("AdsMOGO SDK", "splash core rationManager is null");
			if (listener != null) {
				listener.onSplashError("Gets the configuration failed msg : rationManager is null");
				listener.onSplashClose();
			}
			return;
		}
		if (!rationManager.hasRations()) {
			L.e("AdsMOGO SDK", "splash Sum of ration weights is 0 - no ads to be shown");
			if (listener != null) {
				listener.onSplashError("Gets the configuration failed msg : no ads");
				listener.onSplashClose();
			}
			return;
		}
		else
		{
			boolean isRotateType = false;
			Ration ration = null;

			// Since rotateType is 1, a call with type 1 asks for the next ration in rotate mode;
			// any other type passes false.
			if (type == rotateType) {
				isRotateType = true;
			}

			try {
				ration = rationManager.getNextRation(isRotateType);
			}
			catch (Exception e) {
				L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
			}

			L.i("AdsMOGO SDK", "private void core ration -->" + ration);
			if (ration != null) {
				// Posting to the splash's Handler runs the display step on the thread that created
				// the splash, not on whatever thread called rotateRation.
				splash.handler.post(new ShowRationTask(this, ration));
				return;
			}
			else {
				L.e("AdsMOGO SDK", "adsmogosplashcore ration is null");
				if(null != splash){
					Context context = (Context) splash.getActivityReference().get();
					// Reports a block for the most recently requested adapter, if it can still be
					// reached, before closing.
					WeakReference adapterRef = (WeakReference) adapterMap.get(currentAdapterKey);
					HearingtestAdapter adapter = null != adapterRef ? (HearingtestAdapter) adapterRef.get() : null;
					if(null != adapter && adapter.getRation() != null && null != context)
						countBlock(context, adapter.getRation());
				}
				if(null != listener){
					listener.onSplashError("Gets the configuration failed msg : ration is null");
					listener.onSplashClose();
				}
			}
		}
	}

	void buildAndRequestAdapter(Ration ration) {
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		HearingtestAdapter adapter = AdpConfigLoader.createAdapter(splash, ration.clone(), false);
		// A null adapter is handled like a failed request and triggers another rotation through
		// requestAdFail.
		if (adapter == null) {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			requestAdFail(null);
			return;
		}
		if (adsCount == null) {
			adsCount = new AdsCount((Context) splash.getActivityReference().get());
		}
		// Only these network types, plus type 2000, receive the shared AdsCount.
		if (HearingtestAdapter.NETWORK_TYPE_CUSTOM == ration.type || HearingtestAdapter.NETWORK_TYPE_MOGO == ration.type
				|| HearingtestAdapter.NETWORK_TYPE_EXCHANGE == ration.type || HearingtestAdapter.NETWORK_TYPE_PREMIUMAD == ration.type
				|| HearingtestAdapter.NETWORK_TYPE_RECOMMENDAD == ration.type || ration.type == 2000) {
			adapter.setAdCount(adsCount);
		}
		L.d_developer("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
				ration.key, ration.nid, Integer.valueOf(ration.type), ration.name));
		// finish the most recently requested adapter before the new one takes over
		if (adapterMap != null && adapterMap.size() > 0) {
			// The last key in insertion order belongs to the previously added adapter; putting an
			// existing key again keeps its original position.
			Iterator iterator = adapterMap.keySet().iterator();
			String lastKey = null;
			while (iterator.hasNext()) {
				lastKey = (String) iterator.next();
			}
			if (!TextUtils.isEmpty(lastKey)) {
				HearingtestAdapter lastAdapter = (HearingtestAdapter) ((WeakReference) adapterMap.get(lastKey)).get();
				if (lastAdapter != null) {
					lastAdapter.finish();
				}
			}
		}
		// Set before handle() so callbacks made during or after it find this adapter under
		// currentAdapterKey.
		currentAdapterKey = adapter.toString();
		WeakReference adapterRef = new WeakReference(adapter);
		adapterMap.put(currentAdapterKey, adapterRef);
		adapter.setHearingtestCoreListener(this);
		adapter.setHearingtestSplashListener(this);
		adapter.setHearingtestSplashCore(this);
		adapter.handle();
		Context context = splash != null ? (Context) splash.getActivityReference().get() : null;
		if (ration == null) {
			L.e("AdsMOGO SDK", "Shlash send Exrequest ration is null ");
		} else {
			L.i("AdsMOGO SDK", "Shlash send Exrequest type:" + ration.type);
			try {
				// The app id, network id and type are set on the shared AdsCount before the thread
				// starts so the task reads them; a null config center throws here and is only
				// logged.
				adsCount.setAid(splash.configCenter.getAppid());
				adsCount.setNid(ration.nid);
				adsCount.setType(ration.type + "");
				new Thread(new ExrequestCountTask(this, context)).start();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
			}
		}
	}


	/**
	 * Sends an impression report on a new thread, using the same shared AdsCount fields; a null
	 * ration is logged and skipped, and exceptions are only logged.
	 */
	public void countImpression(final Context context,final Ration ration) {

		if (ration == null) {
			L.e("AdsMOGO SDK", "Shlash send Exmet ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send Exmet type:"+ration.type);
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(ration.nid);
			adsCount.setType(ration.type + "");
			new Thread(new ExmetCountTask(this,context)).start();
		}catch (Exception e){
			L.e("AdsMOGO SDK", "Exception e:"+e.getMessage());
		}
	}

	/**
	 * Same reporting pattern as countImpression, for a ration whose ad was blocked.
	 */
	private void countBlock(final Context context , final Ration ration) {
		if (ration == null) {
			L.e("AdsMOGO SDK", "Shlash send countBlk ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send countBlk type:"+ration.type);
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(ration.nid);
			adsCount.setType(ration.type + "");
			new Thread(new BlkCountTask(this,context)).start();
		}catch (Exception e){
			L.e("AdsMOGO SDK", "Exception e:"+e.getMessage());
		}
	}

	public final void startRotate(){
		L.d_developer("AdsMOGO SDK", "core startRotate");
		try {
			this.rotateRation(rotateType);
		}catch (Exception e){
			L.e("AdsMOGO SDK", "splash Core core err:" + e);
		}
	}

	/**
	 * Like countImpression, but also sets the ration's action tag before the click report starts.
	 */
	public final void countClickRecord(Ration ration, Context context)
	{
		if (ration== null) {
			L.e("AdsMOGO SDK", "Shlash send CountClick ration is null ");
			return;
		}
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(ration.nid);
			adsCount.setType(ration.type + "");
			adsCount.setActionTag(ration.tag);
			new Thread(new ClickCountTask(this,context)).start();
		}catch (Exception e){
			L.e("AdsMOGO SDK", "Exception e:"+e.getMessage());
		}
	}

	public final void setListener(HearingtestSplashListener listener) {
		this.listener = listener;
	}
	
	public final HearingtestSplashListener getListener() {
		return this.listener;
	}

	/**
	 * Example: three taps on one ad give three onSplashRealClickAd calls but only one
	 * onSplashClickAd and one RationLoadTask, until the next requestAdSuccess resets
	 * clickReported.
	 */
	public void countClick(Ration ration){
		if(listener != null)
			listener.onSplashRealClickAd(ration.name);
		if (!clickReported){
			clickReported = true;
			if(listener != null)
				listener.onSplashClickAd(ration.name);
			Context context = null;
			if(null != splash){
				context = (Context) splash.getActivityReference().get();
				// Started only when splash is set; the context is null if the activity has been
				// collected.
				new Thread(new RationLoadTask(this, ration, context)).start();
			}
		}
	}

	@Override
	public void onSplashClickAd(String name) {
		if (listener != null) {
			listener.onSplashClickAd(name);
		}
	}

	@Override
	public void onSplashClose() {
		if (listener != null) {
			listener.onSplashClose();
		}
		
	}

	@Override
	public void onSplashError(String error) {
		if (listener != null) {
			listener.onSplashError(error);
		}
	}

	@Override
	public void onSplashRealClickAd(String name) {
		if (listener != null) {
			listener.onSplashRealClickAd(name);
		}
	}

	@Override
	public void onSplashSucceed() {
		// Impression counting needs the key that requestAdSuccess sets; before any success, only
		// the listener is told.
		if(null != lastSucceedKey) {
			Context context = null;
			WeakReference adapterRef = (WeakReference) adapterMap.get(lastSucceedKey);
			if(splash != null)	
				context = (Context) splash.getActivityReference().get();
			if(adapterRef != null && adapterRef.get() != null)
				countImpression(context, ((HearingtestAdapter)adapterRef.get()).getRation());
		}
		
		if (listener != null) {
			listener.onSplashSucceed();
		}
	}

	@Override
	public void playEnd() {
		if(null != listener){
			listener.onSplashClose();
		}
	}

	@Override
	public void requestAdFail(ViewGroup adsMogoLayout) {
		// Cancelling the old Timer drops any retry still pending, so at most one retry is queued;
		// the new one runs at once on the Timer's own thread.
		if (retryTimer != null) {
			retryTimer.cancel();
		}
		retryTimer = new Timer();
		retryTimer.schedule(new RotateTimerTask(this), 0L);
	}

	@Override
	public void requestAdSuccess(ViewGroup adsMogoLayout, int adType) {
		clickReported = false;
		lastSucceedKey = currentAdapterKey;
		// These network types go straight to the listener with no impression count here; all other
		// types go through onSplashSucceed, which counts one.
		if (HearingtestAdapter.NETWORK_TYPE_CUSTOM == adType || HearingtestAdapter.NETWORK_TYPE_MOGO == adType
				|| HearingtestAdapter.NETWORK_TYPE_EXCHANGE == adType || HearingtestAdapter.NETWORK_TYPE_PREMIUMAD == adType
				|| HearingtestAdapter.NETWORK_TYPE_RECOMMENDAD == adType || adType == 2000) {
			L.e("AdsMOGO SDK", "mogo");
			if (listener != null) {
				listener.onSplashSucceed();
			}
		} else {
			onSplashSucceed();
		}
	}

	/**
	 * Has no effect.
	 */
	@Override
	public void requestAdSuccess(ViewGroup adsMogoLayout, int adType, int w, int h) {

	}
}
