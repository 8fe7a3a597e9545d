/*
 * Mutable builder for NormalInfo. timestamp, clientInfo and deviceInfo have chaining setters, and
 * flag is assigned directly. buildNormalInfo or build passes the builder to the NormalInfo
 * constructor.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;

public final class NormalInfo$Builder extends Message.Builder {

  public Long timestamp;

  /**
   * No setter exists for this field; a null here stays null in the built message.
   */
  public Boolean flag;

  public ClientInfo clientInfo;

  public DeviceInfo deviceInfo;

  public NormalInfo$Builder setClientInfo(ClientInfo clientInfo) {
    this.clientInfo = clientInfo;
    return this;
  }

  public NormalInfo$Builder setDeviceInfo(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
    return this;
  }

  public NormalInfo$Builder setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  @Override
  public Message build() {
    return buildNormalInfo();
  }

  public NormalInfo buildNormalInfo() {
    return new NormalInfo(this);
  }
}
