/*
 * Wire message that combines a network type enum, a nested GeoInfo and a carrier string under tags
 * 1 to 3, with the fields assigned after construction. equals and the cached hashCode cover all
 * three fields, so set them before hashing.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class NetworkInfo extends Message {

  /**
   * The protected constructor does not apply this default, so networkType stays null until it is
   * assigned.
   */
  public static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.WIFI;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.ENUM
  )
  public NetworkType networkType;

  @ProtoField(tag = 2)
  public GeoInfo geoInfo;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public String carrier;

  protected NetworkInfo() {
    super();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NetworkInfo)) {
      return false;
    }
    NetworkInfo other = (NetworkInfo) o;
    return equals(networkType, other.networkType)
        && equals(geoInfo, other.geoInfo)
        && equals(carrier, other.carrier);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Enum hashCode is identity-based, so this hash can differ between JVM runs and must not be
      // persisted.
      hashCode = networkType != null ? networkType.hashCode() : 0;
      hashCode = hashCode * 37 + (geoInfo != null ? geoInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (carrier != null ? carrier.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  /**
   * Each constant carries its wire number, 1 to 4, which getValue returns; no constant maps to 0.
   */
  public enum NetworkType implements ProtoEnum {
    WIFI(1),
    MOBILE_2G(2),
    MOBILE_3G(3),
    MOBILE_4G(4);

    private final int value;

    private NetworkType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}
