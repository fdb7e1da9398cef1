package com.tc.hearingtest.splash;

import android.content.Context;

import com.tc.hearingtest.model.obj.Ration;

final class RationLoadTask
  implements Runnable
{
  private HearingtestSplashCore core;
  private Ration ration;
  private Context context;

  public RationLoadTask(HearingtestSplashCore core,Ration r, Context c)
  {
	  this.core = core;
    ration = r;
    context = c;
  }

  @Override
  public final void run()
  {
	core.loadRation(ration, context);
  }
}
