package com.brarofen.worldcup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Tells a listener when the app's version code differs from the one stored at the last start.
 */
public class VersionUtils {

  private static final String KEY_VERSION_CODE = "pref_key_version_code";

  public interface OnUpdateListener {
    void onVersionChanged(int oldVersionCode, int newVersionCode);
  }

  /**
   * The old version code is -1 when none was stored (a first install); the current one is stored
   * after the listener ran.
   */
  public static void checkVersionUpgrade(Context context, OnUpdateListener listener) {
    int newVersionCode;
    try {
      newVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return;
    }
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    int oldVersionCode = preferences.getInt(KEY_VERSION_CODE, -1);
    if (oldVersionCode != newVersionCode) {
      listener.onVersionChanged(oldVersionCode, newVersionCode);
      preferences.edit().putInt(KEY_VERSION_CODE, newVersionCode).apply();
    }
  }
}
