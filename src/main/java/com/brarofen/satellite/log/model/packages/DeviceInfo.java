/*
 * Immutable Wire message with nine device fields under tags 1 to 9: six strings, one bool flag and
 * two int64 values, all copied from DeviceInfo$Builder in the constructor. equals requires every
 * field to match. hashCode folds the fields in tag order with multiplier 37 and stores the first
 * nonzero result in the inherited hashCode field, so later calls skip the work.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeviceInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public final String deviceId;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public final String deviceModel;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public final String deviceBrand;

  @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
  )
  public final String deviceOs;

  /**
   * The constructor copies deviceFlag as is, so this default is not applied and an unset flag
   * stays null.
   */
  public static final Boolean DEFAULT_DEVICE_FLAG = Boolean.valueOf(false);

  @ProtoField(
      tag = 5,
      type = Message.Datatype.BOOL
  )
  public final Boolean deviceFlag;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.STRING
  )
  public final String deviceSerial;

  /**
   * Like the flag default, this value is not substituted by the constructor; an unset
   * deviceFirstSeen or deviceLastSeen stays null.
   */
  public static final Long DEFAULT_FIRST_SEEN = Long.valueOf(0L);

  @ProtoField(
      tag = 7,
      type = Message.Datatype.INT64
  )
  public final Long deviceFirstSeen;

  public static final Long DEFAULT_LAST_SEEN = Long.valueOf(0L);

  @ProtoField(
      tag = 8,
      type = Message.Datatype.INT64
  )
  public final Long deviceLastSeen;

  @ProtoField(
      tag = 9,
      type = Message.Datatype.STRING
  )
  public final String deviceToken;

  DeviceInfo(DeviceInfo$Builder builder) {
    setBuilder(builder);
    deviceId = builder.deviceId;
    deviceModel = builder.deviceModel;
    deviceBrand = builder.deviceBrand;
    deviceOs = builder.deviceOs;
    deviceFlag = builder.deviceFlag;
    deviceSerial = builder.deviceSerial;
    deviceFirstSeen = builder.deviceFirstSeen;
    deviceLastSeen = builder.deviceLastSeen;
    deviceToken = builder.deviceToken;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DeviceInfo)) {
      return false;
    }
    DeviceInfo other = (DeviceInfo) o;
    return equals(deviceId, other.deviceId)
        && equals(deviceModel, other.deviceModel)
        && equals(deviceBrand, other.deviceBrand)
        && equals(deviceOs, other.deviceOs)
        && equals(deviceFlag, other.deviceFlag)
        && equals(deviceSerial, other.deviceSerial)
        && equals(deviceFirstSeen, other.deviceFirstSeen)
        && equals(deviceLastSeen, other.deviceLastSeen)
        && equals(deviceToken, other.deviceToken);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    // Example of int wraparound: with only deviceFlag set to true, Boolean's hash gives 1231. The
    // four later multiplications by 37 give 45547, 1685239, 62353843 and 2307092191, and the last
    // wraps to -1987875105.
    if (hashCode == 0) {
      hashCode = deviceId != null ? deviceId.hashCode() : 0;
      hashCode = hashCode * 37 + (deviceModel != null ? deviceModel.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceBrand != null ? deviceBrand.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceOs != null ? deviceOs.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceFlag != null ? deviceFlag.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceSerial != null ? deviceSerial.hashCode() : 0);
      // Long.hashCode folds the high 32 bits into the low ones, so a small value such as 7
      // contributes 7.
      hashCode = hashCode * 37 + (deviceFirstSeen != null ? deviceFirstSeen.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceLastSeen != null ? deviceLastSeen.hashCode() : 0);
      hashCode = hashCode * 37 + (deviceToken != null ? deviceToken.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
