package com.brarofen.satellite.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brarofen.log.toolkit.LaunchLogger;

/**
 * The satellite SDK's launch logger, shared by every activity.
 */
public class LaunchLogExecutor implements LaunchLogger {

  private static final String TAG = "LaunchLog";
  private static final LaunchLogExecutor logger = new LaunchLogExecutor();

  public static LaunchLogger getLogger() {
    return logger;
  }

  private void log(String event, Activity activity, Intent intent) {
    Log.d(TAG, event + " " + activity.getClass().getName() + (intent == null ? "" : " " + intent));
  }

  @Override
  public void logCreate(Activity activity, Intent intent, Bundle savedInstanceState) {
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
