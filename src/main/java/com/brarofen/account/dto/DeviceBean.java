/*
 * Captures the device's ANDROID_ID and Build.MODEL once, at construction. AccountCore.post sends
 * them as the deviceId and model form fields.
 */
package com.brarofen.account.dto;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device sent along with each account request. */
public class DeviceBean {
  private final String deviceId;
  private final String model;

  public DeviceBean(Context context) {
    this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    this.model = Build.MODEL;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getModel() {
    return model;
  }
}
