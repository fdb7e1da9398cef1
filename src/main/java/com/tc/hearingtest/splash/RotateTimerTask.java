/*
 * Timer callback that asks the core to rotate rations.
 */
package com.tc.hearingtest.splash;

import com.tc.hearingtest.util.L;

import java.util.TimerTask;

final class RotateTimerTask
  extends TimerTask
{
	private HearingtestSplashCore core;
  private int rotateIndex = 0;

  public RotateTimerTask(HearingtestSplashCore core)
  {
    this.core = core;
    rotateIndex = 0;
  }

  @Override
  public final void run()
  {
    try {
      // rotateIndex stays 0, so each run passes 0; catching here keeps an exception from
      // cancelling the Timer.
      core.rotateRation(rotateIndex);
    } catch (Exception e) {
      L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + e);
    }
  }
}
