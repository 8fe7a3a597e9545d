/*
 * Collects element, action and text; build passes this builder to the ViewInfo constructor, which
 * copies all three fields.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;

public final class ViewInfo$Builder extends Message.Builder
{
  public ViewInfo.Element element;
  public ViewInfo.Action action;
  public String text;
  
  public ViewInfo$Builder setText(String text)
  {
    this.text = text;
    return this;
  }
  
  public ViewInfo build()
  {
    return new ViewInfo(this);
  }
}
