/*
 * Wire message of seven optional strings under tags 1 to 7. It is built by the package-reachable
 * protected constructor and then filled through public, non-final fields. Equality compares all
 * seven fields, and the hash is cached after its first nonzero result. So the fields must be
 * complete before the message is hashed or placed in a hash-based collection.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReferInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public String referSource;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public String referPage;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public String referModule;

  @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
  )
  public String referSection;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
  )
  public String referTab;

  /**
   * Source order lists tag 7 before tag 6; only the tag numbers matter for the encoded form, so
   * they must stay fixed.
   */
  @ProtoField(
      tag = 7,
      type = Message.Datatype.STRING
  )
  public String referExtra;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.STRING
  )
  public String referTag;

  protected ReferInfo() {
    super();
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReferInfo)) {
      return false;
    }
    ReferInfo other = (ReferInfo) o;
    return equals(referSource, other.referSource)
        && equals(referPage, other.referPage)
        && equals(referModule, other.referModule)
        && equals(referSection, other.referSection)
        && equals(referTab, other.referTab)
        && equals(referExtra, other.referExtra)
        && equals(referTag, other.referTag);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Example: with only referSource set, its string hash is multiplied by 37 six times, with
      // int wraparound, while each remaining null field adds 0.
      hashCode = referSource != null ? referSource.hashCode() : 0;
      hashCode = hashCode * 37 + (referPage != null ? referPage.hashCode() : 0);
      hashCode = hashCode * 37 + (referModule != null ? referModule.hashCode() : 0);
      hashCode = hashCode * 37 + (referSection != null ? referSection.hashCode() : 0);
      hashCode = hashCode * 37 + (referTab != null ? referTab.hashCode() : 0);
      hashCode = hashCode * 37 + (referExtra != null ? referExtra.hashCode() : 0);
      hashCode = hashCode * 37 + (referTag != null ? referTag.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
