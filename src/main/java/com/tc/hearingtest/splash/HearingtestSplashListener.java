/*
 * Callbacks a splash sends to the app: success, error text, close, and clicks reported by ad name.
 */
package com.tc.hearingtest.splash;

public interface HearingtestSplashListener {
	public void onSplashSucceed();
	public void onSplashError(String error);
	public void onSplashClose();
	public void onSplashRealClickAd(String name);
	public void onSplashClickAd(String name);
}
