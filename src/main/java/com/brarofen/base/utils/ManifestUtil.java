/*
 * Looks up one manifest meta-data value of this application, answering null when the package, the
 * meta-data bundle or the key is missing.
 */
package com.brarofen.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

  /**
   * The application's meta-data value under key, or null when absent.
   */
  public static String getMetaData(Context context, String key) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info.metaData == null) {
        return null;
      }
      Object value = info.metaData.get(key);
      // Values that are not strings come back as text, so an int 5 becomes "5".
      return value == null ? null : String.valueOf(value);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
