package com.brarofen.cloud.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers given here are the wire values, shared by the client and the push server.
 */
public enum ErrorCode implements ProtoEnum {
  EC_SUCCESS(0),
  EC_FAILED(1);

  private final int value;

  private ErrorCode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
