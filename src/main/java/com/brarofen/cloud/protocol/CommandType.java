package com.brarofen.cloud.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers given here are the wire values, shared by the client and the push server.
 */
public enum CommandType implements ProtoEnum {
  CT_LOGIN(1),
  CT_HEARTBEAT(2),
  CT_RECONNECT(3),
  CT_PUSH(4);

  private final int value;

  private CommandType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
