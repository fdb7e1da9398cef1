/*
 * Sets up a splash ad area on an activity and drives it through configuration callbacks.
 * Construction adds a container view to the activity, holds the top-level activity weakly and
 * schedules a SplashConfigTask at once on its own TaskScheduler. When configuration is ready,
 * isReadyLoadAd builds a HearingtestSplashCore on first use, with the shared static listener, and
 * starts ad rotation. If no configuration arrives, isSplashNotGetInfo only closes the splash. The
 * listener and the firstLoad flag are static, so every instance in the process shares them.
 */
package com.tc.hearingtest.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tc.hearingtest.adp.HearingtestAdapter;
import com.tc.hearingtest.controller.adsmogoconfigsource.HearingtestConfigCenter;
import com.tc.hearingtest.itl.HearingtestConfigInterface;
import com.tc.hearingtest.util.AdCache;
import com.tc.hearingtest.util.HearingtestScreenCalc;
import com.tc.hearingtest.util.HearingtestSplashMode;
import com.tc.hearingtest.util.HearingtestUtil;
import com.tc.hearingtest.util.HearingtestUtilTool;
import com.tc.hearingtest.util.L;
import com.tc.hearingtest.util.TaskScheduler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class HearingtestSplash implements HearingtestConfigInterface {

	/**
	 * Runs the configuration task and the controller start task; clearThread cancels its tasks and
	 * shuts it down.
	 */
	final TaskScheduler scheduler = new TaskScheduler();
	protected final Handler handler = new Handler();
	protected HearingtestConfigCenter configCenter;
	private WeakReference activityRef;
	private ViewGroup splashContainer;
	private ViewGroup extraContainer;
	/**
	 * Static, so ControllerStartTask is scheduled only by the first instance to reach
	 * isReadyLoadAd and never again in this process.
	 */
	private static boolean firstLoad = true;
	private HearingtestSplashCore splashCore;
	
	/**
	 * Static and shared by all instances; a core built later receives whatever listener is set
	 * here at that moment.
	 */
	public static HearingtestSplashListener listener = null;

	/**
	 * By default the container fills the screen and is centred. TOP and BOTTOM pin it to that edge
	 * at 70% of one screen size: the first entry of widthAndheight when the screen is horizontal,
	 * the second otherwise. For example, a second entry of 1920 gives (int)(1920 * 0.7f) = 1344.
	 * If fewer than two sizes come back, the height stays MATCH_PARENT.
	 */
	private static ViewGroup createContainer(Activity activity, HearingtestSplashMode hearingtestSplashMode) {
		FrameLayout splasgContainer = new FrameLayout(activity);
		int height = WindowManager.LayoutParams.MATCH_PARENT;
		int gravity = Gravity.CENTER;
		int[] widthAndheight = HearingtestScreenCalc.getWidthAndHeight(activity);
		if(hearingtestSplashMode.equals(HearingtestSplashMode.TOP)) {
			gravity = Gravity.TOP;
			if(widthAndheight.length > 1) {
				if(HearingtestScreenCalc.getScreenIsHorizontal(activity))
					height = (int) (widthAndheight[0] * 0.7f);
				else
					height = (int) (widthAndheight[1] * 0.7f);
			}
		} else if(hearingtestSplashMode.equals(HearingtestSplashMode.BOTTOM)) {
			gravity = Gravity.BOTTOM;
			if(widthAndheight.length > 1) {
				if(HearingtestScreenCalc.getScreenIsHorizontal(activity))
					height = (int) (widthAndheight[0] * 0.7f);
				else
					height = (int) (widthAndheight[1] * 0.7f);
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height);
		params.gravity = gravity;
		// addContentView places the container on top of the activity's existing content instead of
		// replacing it.
		activity.addContentView(splasgContainer, params);
		return splasgContainer;
	}

	public HearingtestSplash(Activity activity, String key, HearingtestSplashMode hearingtestSplashMode) {
		splashContainer = createContainer(activity, hearingtestSplashMode);
		// The same container serves as both view groups, and the button sizes are zero.
		initSplash(activity, key, splashContainer, splashContainer,0,0,hearingtestSplashMode);
	}

	public HearingtestSplash(Activity activity, String key, ViewGroup view, int btnWidth, int btnHeight, HearingtestSplashMode hearingtestSplashMode) {
		splashContainer = createContainer(activity, hearingtestSplashMode);
		extraContainer= view;
		initSplash(activity, key, splashContainer, view,btnWidth,btnHeight,hearingtestSplashMode);
	}

	@SuppressWarnings("deprecation")
	private void initSplash(Activity activity, String key, ViewGroup viewGroup, ViewGroup view,int btnWidth, int btnHeight, HearingtestSplashMode hearingtestSplashMode) {
		// walk up to the top-level activity when hosted inside an activity group
		Activity rootActivity = activity;
		try {
			while (rootActivity.isChild()) {
				rootActivity = rootActivity.getParent();
			}
		} catch (Exception e) {
			rootActivity = activity;
		}
		// Records in a static flag whether this fixed path exists, before the configuration task
		// starts.
		final File adwosplashSdFile = new File("/sdcard/adwo/entryad");
		if (!adwosplashSdFile.exists())
			HearingtestUtil.isAdwoSplashSD = false;
		else
			HearingtestUtil.isAdwoSplashSD = true;
		L.d_developer("AdsMOGO SDK", "Welcome to use MogoSplash SDK 1.5.4\nYour appId is " + key);
		L.d("AdsMOGO SDK", "Internal version number :328");
		// Held weakly so the splash does not keep the activity alive, which means get() can return
		// null.
		activityRef = new WeakReference(rootActivity);
		scheduler.schedule(new SplashConfigTask(this,rootActivity,key,viewGroup,view,btnWidth,btnHeight,hearingtestSplashMode), 0, TimeUnit.SECONDS);
		HearingtestUtilTool.checkBaiduSdk(activity);
	}

	/**
	 * Static, so it clears the process-wide ad cache and adapter list for every splash, not only
	 * for one instance.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		AdCache.clear();
		HearingtestAdapter.mogoAdapterList.clear();
	}


	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {

	}

	public void clearThread() {
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (scheduler != null) {
			scheduler.cancelTasks();
			scheduler.shutdown();
		}
	}

	@Override
	public WeakReference getActivityReference() {
		return activityRef;
	}


	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public HearingtestConfigCenter getHearingtestConfigCenter() {
		return configCenter;
	}

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Empties and hides the created container and, when the second constructor was used, also the
	 * caller's own view group.
	 */
	public void hideSplash() {
		if (null != splashContainer) {
			splashContainer.removeAllViews();
			splashContainer.setVisibility(View.GONE);
		}
		if(null != extraContainer){
			extraContainer.removeAllViews();
			extraContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isGetinfoRefresh() {

		return false;
	}

	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		if (firstLoad) {
			firstLoad = false;
			scheduler.schedule(new ControllerStartTask(this), 0, TimeUnit.SECONDS);
		}
		// Built on the first ready callback only; later callbacks reuse the same core and just
		// start another rotation.
		if(null == splashCore) {
			splashCore = new HearingtestSplashCore(this, listener);
		}
		splashCore.startRotate();
	
	}

	@Override
	public void isSplashNotGetInfo() {
		L.e("AdsMOGO SDK", "rom and service not configured");
		if(null != listener) {
			listener.onSplashClose();
		}
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {

	}
	
	public void setHearingtestSplashListener(HearingtestSplashListener listener) {
		HearingtestSplash.listener = listener;
		// An existing core keeps a listener it already has; the new one reaches the core only if
		// the core has none.
		if(null != splashCore && null == splashCore.getListener()) {
			splashCore.setListener(listener);
		}
	}

}
