package com.brarofen.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brarofen.base.config.GlobalConfig;

public final class NetworkUtil {

  private static boolean pcMode = false;

  /**
   * Returns -1 when offline or when the lookup throws NullPointerException, 0 for mobile and 1 for
   * any other connected type.
   */
  public static int getActiveNetworkType() {
    ConnectivityManager connectivityManager = 
        (ConnectivityManager) GlobalConfig.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = null;
    try {
      info = connectivityManager.getActiveNetworkInfo();
    } catch (NullPointerException e) {
      e.printStackTrace();
      return -1;
    }
    return getNetworkType(info);
  }

  public static int getNetworkType(NetworkInfo info) {
    if (info == null || !info.isConnected()) {
      return -1;
    }
    return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
  }

  /**
   * Maps TelephonyManager network type codes to display names; unlisted codes give "UNKNOWN".
   */
  private static String getMobileNetworkTypeName(int networkType) {
    String name;
    switch (networkType) {
      case 1:
        name = "GPRS";
        break;
      case 2:
        name = "EDGE";
        break;
      case 3:
        name = "UMTS";
        break;
      case 4:
        name = "CDMA";
        break;
      case 5:
        name = "CDMA - EvDo rev. 0";
        break;
      case 6:
        name = "CDMA - EvDo rev. A";
        break;
      case 7:
        name = "CDMA - 1xRTT";
        break;
      case 8:
        name = "HSDPA";
        break;
      case 9:
        name = "HSUPA";
        break;
      case 10:
        name = "HSPA";
        break;
      case 11:
        name = "iDEN";
        break;
      case 12:
        name = "CDMA - EvDo rev. B";
        break;
      case 13:
        name = "LTE";
        break;
      case 14:
        name = "CDMA - eHRPD";
        break;
      case 15:
        name = "HSPA+";
        break;
      default:
        name = "UNKNOWN";
    }
    return name;
  }

  /**
   * A null network info gives "PC" only in pcMode, and null otherwise. Any non-mobile connection
   * is reported as "WIFI", even when it is not connected.
   */
  public static String getNetworkTypeName(Context context, NetworkInfo networkInfo) {
    if (networkInfo == null) {
      return pcMode ? "PC" : null;
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      TelephonyManager telephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      return getMobileNetworkTypeName(telephonyManager.getNetworkType());
    }
    return "WIFI";
  }

  public static boolean isNetworkConnected(Context context) {
    // In pcMode the device counts as connected without asking the system.
    if (pcMode) {
      return true;
    }

    ConnectivityManager connMgr = 
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  public static boolean isMobileConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    return mobNetInfo != null && mobNetInfo.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return mobNetInfo != null && mobNetInfo.isConnected();
  }
  
  /**
   * @return null, PC, WIFI, 3G/2G(GPRS/EDGE/UMTS/CDMA...)
   */
  public static String getCurrentNetworkName(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return null;
    }

    String netRecord = null;

    // Exceptions from the telephony lookup are logged and give a null result.
    try {
      netRecord = NetworkUtil.getNetworkTypeName(context, cm.getActiveNetworkInfo());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return netRecord;
  }
}
