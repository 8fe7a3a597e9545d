/*
 * Immutable Wire message for one view log entry: the id, tag and text strings plus nested
 * ViewInfo, NormalInfo, ReferInfo and FromInfo messages, each copied once from
 * ViewLogInfo$Builder. equals compares all seven fields, and hashCode folds them in declaration
 * order with multiplier 37, caching the result in the inherited hashCode field.
 */
package com.brarofen.satellite.log.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.brarofen.satellite.log.model.packages.FromInfo;
import com.brarofen.satellite.log.model.packages.NormalInfo;
import com.brarofen.satellite.log.model.packages.ReferInfo;
import com.brarofen.satellite.log.model.packages.ViewInfo;

public final class ViewLogInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public final String viewId;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public final String viewTag;

  @ProtoField(tag = 3)
  public final ViewInfo viewInfo;

  /**
   * Declared before tag 4 but encoded as tag 5. The tag, not the declaration order, identifies the
   * field in the encoded form, so renumbering either one breaks existing readers.
   */
  @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
  )
  public final String viewText;

  @ProtoField(tag = 4)
  public final NormalInfo normalInfo;

  @ProtoField(tag = 6)
  public final ReferInfo referInfo;

  @ProtoField(tag = 7)
  public final FromInfo fromInfo;

  ViewLogInfo(ViewLogInfo$Builder builder) {
    setBuilder(builder);
    viewId = builder.viewId;
    viewTag = builder.viewTag;
    viewInfo = builder.viewInfo;
    viewText = builder.viewText;
    normalInfo = builder.normalInfo;
    referInfo = builder.referInfo;
    fromInfo = builder.fromInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ViewLogInfo)) {
      return false;
    }
    ViewLogInfo other = (ViewLogInfo) o;
    return equals(viewId, other.viewId)
        && equals(viewTag, other.viewTag)
        && equals(viewInfo, other.viewInfo)
        && equals(viewText, other.viewText)
        && equals(normalInfo, other.normalInfo)
        && equals(referInfo, other.referInfo)
        && equals(fromInfo, other.fromInfo);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    // Example: with only viewId set, the six later steps each multiply by 37 and add 0, which
    // gives viewId.hashCode() times 37 to the sixth, wrapped to int. With every field null the
    // result is 0, so it is recomputed on each call.
    if (hashCode == 0) {
      hashCode = viewId != null ? viewId.hashCode() : 0;
      hashCode = hashCode * 37 + (viewTag != null ? viewTag.hashCode() : 0);
      hashCode = hashCode * 37 + (viewInfo != null ? viewInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (viewText != null ? viewText.hashCode() : 0);
      hashCode = hashCode * 37 + (normalInfo != null ? normalInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (referInfo != null ? referInfo.hashCode() : 0);
      hashCode = hashCode * 37 + (fromInfo != null ? fromInfo.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
