/*
 * Runs core.buildAndRequestAdapter for the ration given at construction, moving adapter creation
 * and the ad request onto another thread.
 */
package com.tc.hearingtest.splash;

import com.tc.hearingtest.model.obj.Ration;

final class ShowRationTask
  implements Runnable
{
  private HearingtestSplashCore core;
  private Ration ration;

  public ShowRationTask(HearingtestSplashCore core,Ration ration)
  {
	this.core = core;
    this.ration = ration;
  }

  @Override
  public final void run()
  {
    core.buildAndRequestAdapter(ration);
  }
}
