/*
 * Mutable staging area for ViewLogInfo. Callers set the seven public fields directly, or set
 * viewInfo through the chaining setter, and then call buildViewLogInfo or build to get the
 * immutable message.
 */
package com.brarofen.satellite.log.model;

import com.squareup.wire.Message;
import com.brarofen.satellite.log.model.packages.FromInfo;
import com.brarofen.satellite.log.model.packages.NormalInfo;
import com.brarofen.satellite.log.model.packages.ReferInfo;
import com.brarofen.satellite.log.model.packages.ViewInfo;

public final class ViewLogInfo$Builder extends Message.Builder {

  public String viewId;

  public String viewTag;

  public ViewInfo viewInfo;

  public String viewText;

  public NormalInfo normalInfo;

  public ReferInfo referInfo;

  public FromInfo fromInfo;

  public ViewLogInfo$Builder setViewInfo(ViewInfo viewInfo) {
    this.viewInfo = viewInfo;
    return this;
  }

  @Override
  public Message build() {
    // Delegates so that a caller holding only the generic builder type still receives a
    // ViewLogInfo.
    return buildViewLogInfo();
  }

  public ViewLogInfo buildViewLogInfo() {
    return new ViewLogInfo(this);
  }
}
