/*
 * Defers core.loadRation for one ration, with the stored context, to whichever thread runs this
 * task.
 */
package com.tc.hearingtest.splash;

import android.content.Context;

import com.tc.hearingtest.model.obj.Ration;

final class RationLoadTask
  implements Runnable
{
  private HearingtestSplashCore core;
  private Ration ration;
  private Context context;

  public RationLoadTask(HearingtestSplashCore core,Ration ration, Context context)
  {
	  this.core = core;
    this.ration = ration;
    this.context = context;
  }

  @Override
  public final void run()
  {
	core.loadRation(ration, context);
  }
}
