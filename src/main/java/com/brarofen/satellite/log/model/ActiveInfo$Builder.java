package com.brarofen.satellite.log.model;

import com.squareup.wire.Message;
import com.brarofen.satellite.log.model.packages.NormalInfo;

/**
 * Mutable builder. Each build call creates a new ActiveInfo, which reads normalInfo at that
 * moment.
 */
public final class ActiveInfo$Builder extends Message.Builder {

  public NormalInfo normalInfo;

  public ActiveInfo$Builder setNormalInfo(NormalInfo normalInfo) {
    this.normalInfo = normalInfo;
    return this;
  }

  @Override
  public Message build() {
    // This delegates so that callers holding the generic Message.Builder type still get an
    // ActiveInfo.
    return buildActiveInfo();
  }

  public ActiveInfo buildActiveInfo() {
    return new ActiveInfo(this);
  }
}
