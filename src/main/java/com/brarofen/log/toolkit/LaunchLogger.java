package com.brarofen.log.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the launch events of every activity: create, new intent, restart, user leave and
 * destroy.
 */
public interface LaunchLogger {

  void logCreate(Activity activity, Intent intent, Bundle savedInstanceState);

  void logNewIntent(Activity activity, Intent intent);

  void logRestart(Activity activity, Intent intent);

  void logUserLeaveHint(Activity activity);

  void logDestroy(Activity activity);
}
