/*
 * Reads push settings from the default shared preferences and falls back to built-in defaults for
 * unset keys, with both long-lived connection and Wi-Fi-only off.
 */
package com.brarofen.satellite.push;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushConfig {
  private static SharedPreferences prefs;
  private static final ExecutorService executor = Executors
      .newSingleThreadExecutor();

  public static boolean isLongLivedConnectionEnabled(Context context) {
    return getPrefs(context).getBoolean("use_long_lived_connection", false);
  }

  public static boolean isPushWifiOnly(Context context) {
    return getPrefs(context).getBoolean("push_wifi_only", false);
  }

  /**
   * Default is half an hour.
   */
  public static long getOfflineFetchInterval(Context context) {
    return getPrefs(context).getLong("offline_fetch_interval",
        AlarmManager.INTERVAL_HALF_HOUR);
  }

  private static SharedPreferences getPrefs(Context context) {
    // The preferences are fetched on the first call and cached statically, so later calls reuse
    // them whatever Context they pass.
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    return prefs;
  }

}
