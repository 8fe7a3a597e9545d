/*
 * Answers connectivity questions by reading ConnectivityManager and TelephonyManager.
 * getActiveNetworkType takes the application context from GlobalConfig and reduces the active
 * network to a code. The Context-taking methods report whether mobile or wifi is connected and
 * build a readable name such as WIFI or LTE. The static pcMode flag short-circuits
 * isNetworkConnected and getNetworkTypeName.
 */
package com.brarofen.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brarofen.base.config.GlobalConfig;

public final class NetworkUtil {

  /**
   * When true, isNetworkConnected always reports true and a missing network is named PC.
   */
  private static boolean pcMode = false;

  public static int getActiveNetworkType() {
    ConnectivityManager connectivityManager = 
        (ConnectivityManager) GlobalConfig.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = null;
    // If the context returns no connectivity service, the call here throws NullPointerException,
    // and that case is reported as -1, the same as no connection.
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
    // Codes are -1 for no network or a disconnected one, 0 for mobile and 1 for any other
    // connected type, so ethernet also counts as 1.
    return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
  }

  /**
   * Codes not listed here, including newer radio types, fall through to UNKNOWN.
   */
  private static String getMobileNetworkTypeName(int networkType) {
    String name;
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
        name = "GPRS";
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        name = "EDGE";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        name = "UMTS";
        break;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        name = "CDMA";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        name = "CDMA - EvDo rev. 0";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        name = "CDMA - EvDo rev. A";
        break;
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        name = "CDMA - 1xRTT";
        break;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        name = "HSDPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        name = "HSUPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        name = "HSPA";
        break;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        name = "iDEN";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        name = "CDMA - EvDo rev. B";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        name = "LTE";
        break;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        name = "CDMA - eHRPD";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        name = "HSPA+";
        break;
      default:
        name = "UNKNOWN";
    }
    return name;
  }

  public static String getNetworkTypeName(Context context, NetworkInfo networkInfo) {
    if (networkInfo == null) {
      // With no active network, the name is PC in pcMode and null otherwise.
      return pcMode ? "PC" : null;
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      TelephonyManager telephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      return getMobileNetworkTypeName(telephonyManager.getNetworkType());
    }
    // Any non-mobile type, ethernet or Bluetooth included, is reported as WIFI.
    return "WIFI";
  }

  public static boolean isNetworkConnected(Context context) {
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
    // This queries a fixed network type, so it can be true while another network is the active
    // one.
    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    return mobNetInfo != null && mobNetInfo.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return wifiNetInfo != null && wifiNetInfo.isConnected();
  }
  
  /**
   * @return null, PC, WIFI, 3G/2G(GPRS/EDGE/UMTS/CDMA...)
   */
  public static String getCurrentNetworkName(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Without a connectivity service there is nothing to name, so null is returned early.
    if (cm == null) {
      return null;
    }

    String netRecord = null;

    // Exceptions from the lookup, such as a missing telephony service, are printed and the result
    // stays null.
    try {
      netRecord = NetworkUtil.getNetworkTypeName(context, cm.getActiveNetworkInfo());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return netRecord;
  }
}
