/*
 * Wire message that holds latitude and longitude as strings under tags 1 and 2. It is created
 * empty by a package-reachable constructor and filled through its mutable fields, with
 * field-by-field equality and a cached hash.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GeoInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public String latitude;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public String longitude;

  protected GeoInfo() {
    super();
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GeoInfo)) {
      return false;
    }
    GeoInfo other = (GeoInfo) o;
    return equals(latitude, other.latitude)
        && equals(longitude, other.longitude);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Example: with latitude null the result is just longitude.hashCode(), because 0 times 37
      // adds nothing.
      hashCode = latitude != null ? latitude.hashCode() : 0;
      hashCode = hashCode * 37 + (longitude != null ? longitude.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
