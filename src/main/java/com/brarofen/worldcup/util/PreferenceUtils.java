/*
 * Reads and writes boolean, string and long values by key in the default shared preferences of the
 * app context. Each call fetches the preferences again, and each put commits with apply, so later
 * reads in the same process see the value at once while the disk write happens in the background.
 */
package com.brarofen.worldcup.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarofen.base.config.GlobalConfig;

/**
 * The app's preferences: the default shared preferences, the store that the settings screen writes
 * too.
 */
public class PreferenceUtils {

  private static SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(GlobalConfig.getAppContext());
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return preferences().getBoolean(key, defValue);
  }

  public static void putBoolean(String key, boolean value) {
    preferences().edit().putBoolean(key, value).apply();
  }

  public static String getString(String key, String defValue) {
    return preferences().getString(key, defValue);
  }

  public static void putString(String key, String value) {
    preferences().edit().putString(key, value).apply();
  }

  public static long getLong(String key, long defValue) {
    return preferences().getLong(key, defValue);
  }

  public static void putLong(String key, long value) {
    preferences().edit().putLong(key, value).apply();
  }
}
