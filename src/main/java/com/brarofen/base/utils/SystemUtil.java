/*
 * Static helpers that read device, build, network, storage and screen facts from the Android
 * framework. Version code and version name are fetched from the PackageManager once and kept in
 * static fields. Most lookups catch failures and return 0, null or "" instead of throwing. Screen
 * size and the isSdkAtLeast check both read the running API level through getSdkVersion.
 */
package com.brarofen.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

public class SystemUtil {

  /**
   * Process-wide caches filled on first lookup; 0 and null mean not yet looked up.
   */
  private static String cachedVersionName = null;
  private static int cachedVersionCode = 0;

  public static enum InstallOption {
    AUTO, EXTERNAL, INTERNAL, ERROR
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * Returns null when the Wi-Fi service or its connection info is missing, otherwise whatever
   * WifiInfo reports.
   */
  public static String getMacAddress(Context context) {
    WifiManager wifiMgr =
        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (wifiMgr == null) {
      return null;
    }
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    if (wifiInfo == null) {
      return null;
    }
    return wifiInfo.getMacAddress();
  }

  public static int getVersionCode(Context context) {
    // 0 marks the cache as empty, so a failed lookup or a real version code of 0 is looked up
    // again on every call.
    if (cachedVersionCode != 0) {
      return cachedVersionCode;
    }

    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      cachedVersionCode = info.versionCode;
      return cachedVersionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

    // Reached only after a caught exception; nothing is cached.
    return 0;
  }

  public static String getVersionName(Context context) {
    // Unlike the version code, a failed lookup is cached as "", so it is never retried.
    if (cachedVersionName == null) {
      PackageInfo packageInfo =
          getPackageInfo(context, context.getPackageName(), 0);
      if (packageInfo != null) {
        cachedVersionName = packageInfo.versionName;
      } else {
        cachedVersionName = "";
      }
    }

    return cachedVersionName;
  }

  /**
   * Returns null instead of throwing when the package is not installed or the PackageManager call
   * fails.
   */
  public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
    PackageManager pm = context.getPackageManager();

    try {
      return pm.getPackageInfo(packageName, flags);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getIpAddress(Context context) {
    try {
      WifiManager wifiMgr =
          (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifiMgr == null) {
        return null;
      }
      WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
      if (wifiInfo == null) {
        return null;
      }
      int ipAddress = wifiInfo.getIpAddress();
      // 0 is treated as having no address, so null is returned.
      if (ipAddress == 0) {
        return null;
      }

      String ip =
          String.format(Locale.US, "%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff,
              ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
      return ip;
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Returns "" if the service lookup or the call throws, but passes on whatever getDeviceId
   * returns, null included.
   */
  public static String getDeviceId(Context context) {
    String deviceId = "";
    try {
      deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (Exception e) {
    }
    return deviceId;
  }

  public static long getExternalStorageTotalBytes() {
    try {
      File sdcard = Environment.getExternalStorageDirectory();
      if (sdcard != null && sdcard.exists()) {
        StatFs fs = new StatFs(sdcard.getPath());
        if (fs != null) {
          // The block size and count are held as longs before multiplying, so 4096-byte blocks
          // times 1,000,000 blocks give 4,096,000,000 without int overflow.
          long size = fs.getBlockSize();
          long count = fs.getBlockCount();
          return count * size;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 0 covers a missing directory and any failure while reading it.
    return 0;
  }

  public static long getExternalStorageAvailableBytes() {
    try {
      File sdcard = Environment.getExternalStorageDirectory();
      if (sdcard != null && sdcard.exists()) {
        StatFs fs = new StatFs(sdcard.getPath());
        if (fs != null) {
          long size = fs.getBlockSize();
          long available = fs.getAvailableBlocks();
          return available * size;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static int getSdkInt() {
    int sdkInt = 0;
    try {
      sdkInt = Build.VERSION.SDK_INT;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sdkInt;
  }

  /**
   * Falls back to the numeric level as text if reading the string field throws.
   */
  public static String getSdkVersionString() {
    String version = "";
    try {
      version = Build.VERSION.SDK;
    } catch (Exception e) {
      e.printStackTrace();
      version = String.valueOf(getSdkInt());
    }
    return version;
  }

  public static String getBrand() {
    // Maps a null or empty value to "" so callers never see null.
    return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
  }

  public static String getModel() {
    return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
  }

  public static String getBuildDisplay() {
    return TextUtils.isEmpty(Build.DISPLAY) ? "" : Build.DISPLAY;
  }

  public static boolean isExternalStorageReady() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  // Looks for an su binary in the usual locations.
  public static boolean isRooted() {
    boolean isRooted = false;

    if (isRooted == false && new File("/system/bin/su").exists()) {
      isRooted = true;
    }
    if (isRooted == false && new File("/system/xbin/su").exists()) {
      isRooted = true;
    }
    if (isRooted == false && new File("/data/bin/su").exists()) {
      isRooted = true;
    }

    return isRooted;
  }

  public static int getScreenHeight(WindowManager wm) {
    Display dis = wm.getDefaultDisplay();
    int height = 0;
    // API 14 to 16 read the raw size by reflection, and a failure there leaves 0; 17 and up use
    // getRealSize; older levels use the display metrics.
    if (isSdkAtLeast(14) && !isSdkAtLeast(17)) {
      try {
        height = (Integer) Display.class.getMethod("getRawHeight").invoke(dis);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (isSdkAtLeast(17)) {
      Point p = new Point();
      dis.getRealSize(p);
      height = p.y;
    } else {
      DisplayMetrics dm = new DisplayMetrics();
      dis.getMetrics(dm);
      height = dm.heightPixels;
    }
    return height;
  }

  public static int getScreenWidth(WindowManager wm) {
    Display dis = wm.getDefaultDisplay();
    int width = 0;
    if (isSdkAtLeast(14) && !isSdkAtLeast(17)) {
      try {
        width = (Integer) Display.class.getMethod("getRawWidth").invoke(dis);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (isSdkAtLeast(17)) {
      Point p = new Point();
      dis.getRealSize(p);
      width = p.x;
    } else {
      DisplayMetrics dm = new DisplayMetrics();
      dis.getMetrics(dm);
      width = dm.widthPixels;
    }
    return width;
  }

  /**
   * Compares against the running device's API level, so 17 is true on API 17 and above.
   */
  public static boolean isSdkAtLeast(int sdkVersion) {
    return getSdkVersion() >= sdkVersion;
  }
}
