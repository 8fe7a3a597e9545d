/*
 * Turns activity launch events into log reports. Each callback names its event and passes into one
 * private method. That method builds the parameter map and sends it to the shared reporter under
 * category "launch" and module "activity".
 */
package com.brarofen.satellite.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarofen.log.LogReporterFactory;
import com.brarofen.log.toolkit.LaunchLogger;

import java.util.HashMap;

/**
 * The satellite SDK's launch logger, shared by every activity: each event goes to the log
 * reporter with the activity's class and the intent it got.
 */
public class LaunchLogExecutor implements LaunchLogger {

  /**
   * One stateless instance, created when the class loads, serves every caller through getLogger.
   */
  private static final LaunchLogExecutor logger = new LaunchLogExecutor();

  public static LaunchLogger getLogger() {
    return logger;
  }

  private void log(String event, Activity activity, Intent intent) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("activity", activity.getClass().getName());
    // User-leave and destroy pass no intent, so their reports carry only the activity's class
    // name.
    if (intent != null) {
      params.put("intent", intent.toString());
    }
    LogReporterFactory.getReporter().report("launch", "activity", event, params);
  }

  @Override
  public void logCreate(Activity activity, Intent intent, Bundle savedInstanceState) {
    // savedInstanceState is ignored, so a recreated activity logs the same as a fresh create.
    log("create", activity, intent);
  }

  @Override
  public void logNewIntent(Activity activity, Intent intent) {
    log("new_intent", activity, intent);
  }

  @Override
  public void logRestart(Activity activity, Intent intent) {
    log("restart", activity, intent);
  }

  @Override
  public void logUserLeaveHint(Activity activity) {
    log("user_leave", activity, null);
  }

  @Override
  public void logDestroy(Activity activity) {
    log("destroy", activity, null);
  }
}
