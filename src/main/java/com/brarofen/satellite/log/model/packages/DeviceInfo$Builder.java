/*
 * Mutable builder for DeviceInfo with one public field per message field. Each field has a
 * chaining setter that stores its argument as given, nulls included. buildDeviceInfo, or the
 * generic build, passes the builder to the DeviceInfo constructor.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;

public final class DeviceInfo$Builder extends Message.Builder {

  public String deviceId;

  public String deviceModel;

  public String deviceBrand;

  public String deviceOs;

  public Boolean deviceFlag;

  public String deviceSerial;

  public Long deviceFirstSeen;

  public Long deviceLastSeen;

  public String deviceToken;

  /**
   * Boxed type, so null here means unset; DeviceInfo.DEFAULT_DEVICE_FLAG is not filled in.
   */
  public DeviceInfo$Builder setDeviceFlag(Boolean deviceFlag) {
    this.deviceFlag = deviceFlag;
    return this;
  }

  /**
   * Kept as a boxed Long, so an unset value reaches the message as null, not as
   * DEFAULT_FIRST_SEEN.
   */
  public DeviceInfo$Builder setDeviceFirstSeen(Long deviceFirstSeen) {
    this.deviceFirstSeen = deviceFirstSeen;
    return this;
  }

  public DeviceInfo$Builder setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  @Override
  public Message build() {
    // Delegates so that a generic Message.Builder reference still yields a DeviceInfo.
    return buildDeviceInfo();
  }

  public DeviceInfo$Builder setDeviceLastSeen(Long deviceLastSeen) {
    this.deviceLastSeen = deviceLastSeen;
    return this;
  }

  public DeviceInfo$Builder setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
    return this;
  }

  public DeviceInfo$Builder setDeviceBrand(String deviceBrand) {
    this.deviceBrand = deviceBrand;
    return this;
  }

  public DeviceInfo$Builder setDeviceOs(String deviceOs) {
    this.deviceOs = deviceOs;
    return this;
  }

  public DeviceInfo buildDeviceInfo() {
    return new DeviceInfo(this);
  }

  public DeviceInfo$Builder setDeviceSerial(String deviceSerial) {
    this.deviceSerial = deviceSerial;
    return this;
  }

  public DeviceInfo$Builder setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
    return this;
  }
}
