/*
 * Immutable Wire message that carries a single nested NormalInfo under tag 1 and copies it once
 * from ActiveInfo$Builder. Equality and the lazily cached hash both depend on that one field.
 */
package com.brarofen.satellite.log.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.brarofen.satellite.log.model.packages.NormalInfo;

public final class ActiveInfo extends Message {

  @ProtoField(tag = 1)
  public final NormalInfo normalInfo;

  ActiveInfo(ActiveInfo$Builder builder) {
    setBuilder(builder);
    normalInfo = builder.normalInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ActiveInfo)) {
      return false;
    }
    ActiveInfo other = (ActiveInfo) o;
    return equals(normalInfo, other.normalInfo);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    // A zero result, such as when normalInfo is null, is never really cached and is recomputed on
    // each call.
    if (hashCode == 0) {
      hashCode = normalInfo != null ? normalInfo.hashCode() : 0;
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
