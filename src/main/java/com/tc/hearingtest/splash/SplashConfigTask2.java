package com.tc.hearingtest.splash;

import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;

final class SplashConfigTask2 implements Runnable {
	private HearingtestSplash splash;

	 SplashConfigTask2(HearingtestSplash splash) {
		super();
		this.splash = splash;
	}

	@Override
	public final void run() {
		new BaseConfigSource(splash).loadConfig();
	}
}
