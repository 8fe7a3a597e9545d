package com.brarofen.udid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id for the push server: made once at random and kept in the app's preferences.
 */
public class UDIDUtil {

  public static synchronized String getUdid(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("com.brarofen.udid", Context.MODE_PRIVATE);
    String udid = prefs.getString("udid", null);
    if (udid == null) {
      udid = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("udid", udid).commit();
    }
    return udid;
  }
}
