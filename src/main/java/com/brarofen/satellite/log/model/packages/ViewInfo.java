package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.ProtoField;

public final class ViewInfo extends Message {
  
  public static final ViewInfo$Element DEFAULT_ELEMENT = ViewInfo$Element.BUTTON;
  
  public static final ViewInfo$Action DEFAULT_ACTION = ViewInfo$Action.REDIRECT;
  
   @ProtoField(a=1, b=Message$Datatype.ENUM)
  public final ViewInfo$Element element;
  
   @ProtoField(a=2, b=Message$Datatype.ENUM)
  public final ViewInfo$Action action;
  
   @ProtoField(a=3, b=Message$Datatype.STRING)
  public final String text;
  
  /**
   * Copies the builder's fields as they stand; unset fields stay null and the DEFAULT constants
   * are not filled in here.
   */
  ViewInfo(ViewInfo$Builder builder) {
    super(builder);
    this.element = builder.element;
    this.action = builder.action;
    this.text = builder.text;
  }
  
  @Override
  public boolean equals(Object other) {
    boolean flag;
    if(other == this) {
      flag = true;
    } else {
      
      if(!(other instanceof ViewInfo)) {
        flag = false;
      } else {
        
        ViewInfo info = (ViewInfo)other;
        // Fields are compared through the inherited helper a, so two null fields count as equal.
        if((a(this.element, info.element)) && (a(this.action, info.action)) && (a(this.text, info.text))) flag = true;  else flag = false;
      }
    }
    return flag;
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the inherited field b, with 0 meaning not yet computed; a hash that
    // really is 0 is recomputed on every call.
    int i = this.b;
    if(i == 0) {
      ViewInfo$Element elem = this.element;
      int j;
      if(elem != null) j = elem.hashCode();  else j = 0;
      // Combines the three fields with multiplier 37 and null as 0, so equal messages give equal
      // hashes.
      int k = j * 37;
      ViewInfo$Action act = this.action;
      int l;
      if(act != null) l = act.hashCode();  else l = 0;
      i = k + l;
      String s = this.text;
      int m = 0;
      if(s != null) m = s.hashCode();  
      i = i * 37 + m;
      this.b = i;
    }
    return i;
  }
}
