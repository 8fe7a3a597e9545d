package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers given here are the wire values. Changing them breaks decoding of stored data.
 */
public enum NetworkInfo$NetworkType implements ProtoEnum {
  WIFI(1),
  MOBILE_2G(2),
  MOBILE_3G(3),
  MOBILE_4G(4);

  private final int value;

  private NetworkInfo$NetworkType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
