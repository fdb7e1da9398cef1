/*
 * Runnable that, on whatever thread executes it, loads configuration through a new
 * BaseConfigSource bound to the given splash.
 */
package com.tc.hearingtest.splash;

import com.tc.hearingtest.controller.adsmogoconfigsource.BaseConfigSource;

final class ConfigFetchTask implements Runnable {
	private HearingtestSplash splash;

	 ConfigFetchTask(HearingtestSplash splash) {
		super();
		this.splash = splash;
	}

	@Override
	public final void run() {
		new BaseConfigSource(splash).loadConfig();
	}
}
