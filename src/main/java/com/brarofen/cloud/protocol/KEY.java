package com.brarofen.cloud.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers given here are the wire values, shared by the client and the push server.
 */
public enum KEY implements ProtoEnum {
  KEY_ID(1),
  KEY_CLIENT_INFO(2),
  KEY_RECONNECT_SERVER(3),
  KEY_WAIT_TIME(4),
  KEY_PUSH_ITEM(5);

  private final int value;

  private KEY(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
