package com.brarofen.base.config;

import android.content.Context;

/**
 * Process-wide settings: the application context that code without a context of its own reads,
 * and the debug switch.
 */
public class GlobalConfig {

  private static Context appContext;
  private static boolean debug;

  public static void setAppContext(Context context) {
    appContext = context;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static void setDebug(boolean isDebug) {
    debug = isDebug;
  }

  public static boolean isDebug() {
    return debug;
  }
}
