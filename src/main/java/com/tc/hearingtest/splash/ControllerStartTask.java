/*
 * Starts a new RotateController for the stored splash when run, so rotation begins on whichever
 * thread executes this task.
 */
package com.tc.hearingtest.splash;

import com.tc.hearingtest.controller.rotate.RotateController;

final class ControllerStartTask
  implements Runnable
{
  private HearingtestSplash splash;
  ControllerStartTask(HearingtestSplash splash)
  {
	this.splash = splash;
  }

  @Override
  public final void run()
  {
    new RotateController(splash).start();
  }
}
