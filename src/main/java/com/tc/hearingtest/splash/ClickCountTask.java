/*
 * Sends a click report on a worker thread by handing a clone of the core's shared adsCount and the
 * context to CountReporter.countClick.
 */
package com.tc.hearingtest.splash;

import android.content.Context;

final class ClickCountTask implements Runnable
{
	private HearingtestSplashCore core;
	private Context context;
	
	ClickCountTask(HearingtestSplashCore core,Context context)
	{
		this.core = core;
		this.context = context;
	}
	
    @Override
    public final void run()
    {
      new CountReporter().countClick(core.adsCount.clone(), context);
    }

}
