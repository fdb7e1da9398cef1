/*
 * Sends an impression report on a worker thread by passing a clone of the core's shared adsCount
 * and the context to CountReporter.countExmet.
 */
package com.tc.hearingtest.splash;

import android.content.Context;

final class ExmetCountTask implements Runnable
{
	private HearingtestSplashCore core;
	private Context context;
	
	ExmetCountTask(HearingtestSplashCore core,Context context)
	{
		this.core = core;
		this.context = context;
	}
	
    @Override
    public final void run()
    {
      new CountReporter().countExmet(core.adsCount.clone(), context);
    }

}
