package com.brarofen.cloud.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers given here are the wire values, shared by the client and the push server.
 */
public enum ClientType implements ProtoEnum {
  CT_PC(1),
  CT_ANDROID(2);

  private final int value;

  private ClientType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
