/*
 * Wire message of seven optional strings under tags 1 to 7. It is created empty through a
 * protected constructor and then filled by assigning its public, non-final fields. Because the
 * class is final, only code in this package can call that constructor. equals compares every
 * field, and hashCode caches its first nonzero result, so all fields must be set before the first
 * hashCode call.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FromInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public String fromSource;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public String fromPage;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public String fromModule;

  @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
  )
  public String fromSection;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
  )
  public String fromTab;

  /**
   * Declared before tag 6; the tag, not the source order, identifies the field in the encoded
   * form.
   */
  @ProtoField(
      tag = 7,
      type = Message.Datatype.STRING
  )
  public String fromExtra;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.STRING
  )
  public String fromTag;

  /**
   * No builder state is carried into the base message.
   */
  protected FromInfo() {
    super();
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FromInfo)) {
      return false;
    }
    FromInfo other = (FromInfo) o;
    return equals(fromSource, other.fromSource)
        && equals(fromPage, other.fromPage)
        && equals(fromModule, other.fromModule)
        && equals(fromSection, other.fromSection)
        && equals(fromTab, other.fromTab)
        && equals(fromExtra, other.fromExtra)
        && equals(fromTag, other.fromTag);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // With all fields null the result stays 0, so nothing is cached and it is recomputed on each
      // call.
      hashCode = fromSource != null ? fromSource.hashCode() : 0;
      hashCode = hashCode * 37 + (fromPage != null ? fromPage.hashCode() : 0);
      hashCode = hashCode * 37 + (fromModule != null ? fromModule.hashCode() : 0);
      hashCode = hashCode * 37 + (fromSection != null ? fromSection.hashCode() : 0);
      hashCode = hashCode * 37 + (fromTab != null ? fromTab.hashCode() : 0);
      hashCode = hashCode * 37 + (fromExtra != null ? fromExtra.hashCode() : 0);
      hashCode = hashCode * 37 + (fromTag != null ? fromTag.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
