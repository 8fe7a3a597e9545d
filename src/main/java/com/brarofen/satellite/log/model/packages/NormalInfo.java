/*
 * Immutable Wire message, nested in both ActiveInfo and ViewLogInfo, that carries an int64
 * timestamp, a bool flag and nested ClientInfo and DeviceInfo messages copied from
 * NormalInfo$Builder. equals compares all four fields, and hashCode chains them with multiplier
 * 37, caching the first nonzero result.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NormalInfo extends Message {

  /**
   * Neither this default nor DEFAULT_FLAG is applied in the constructor, so an unset timestamp or
   * flag remains null.
   */
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);

  @ProtoField(
      tag = 1,
      type = Message.Datatype.INT64
  )
  public final Long timestamp;

  public static final Boolean DEFAULT_FLAG = Boolean.valueOf(false);

  @ProtoField(
      tag = 2,
      type = Message.Datatype.BOOL
  )
  public final Boolean flag;

  @ProtoField(tag = 3)
  public final ClientInfo clientInfo;

  @ProtoField(tag = 4)
  public final DeviceInfo deviceInfo;

  NormalInfo(NormalInfo$Builder builder) {
    setBuilder(builder);
    timestamp = builder.timestamp;
    flag = builder.flag;
    clientInfo = builder.clientInfo;
    deviceInfo = builder.deviceInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NormalInfo)) {
      return false;
    }
    NormalInfo other = (NormalInfo) o;
    return equals(timestamp, other.timestamp)
        && equals(flag, other.flag)
        && equals(clientInfo, other.clientInfo)
        && equals(deviceInfo, other.deviceInfo);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = timestamp != null ? timestamp.hashCode() : 0;
      hashCode = hashCode * 37 + (flag != null ? flag.hashCode() : 0);
      // Each nested message contributes its own hashCode, which is built from its fields in the
      // same tag-ordered way.
      hashCode = hashCode * 37 + (clientInfo != null ? clientInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceInfo != null ? deviceInfo.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
