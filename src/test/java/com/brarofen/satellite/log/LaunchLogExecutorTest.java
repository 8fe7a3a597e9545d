/*
 * Drives BaseActivity through a full Robolectric lifecycle and collects the "launch activity"
 * messages logged under "LogReporter". The expected list leaves out pause and stop, even though
 * the controller runs them, and also the start and resume that setup() performs.
 */
package com.brarofen.satellite.log;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brarofen.worldcup.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchLogExecutorTest {

  @Test
  public void activityLaunchesReachTheLaunchLoggerAndItsReporter() {
    ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
    // Runs new intent, user leaving, pause, stop, restart and destroy in that order after the
    // initial setup.
    controller.newIntent(new Intent("again")).userLeaving().pause().stop().restart().destroy();
    List<String> events = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogReporter")) {
      // The event name is the third space-separated word, after "launch" and "activity".
      if (item.msg.startsWith("launch activity ")) events.add(item.msg.split(" ")[2]);
    }
    assertEquals("[create, new_intent, user_leave, restart, destroy]", events.toString());
  }
}
