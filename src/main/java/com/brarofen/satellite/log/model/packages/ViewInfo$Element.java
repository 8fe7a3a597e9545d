package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.ProtoEnum;

/**
 * The numbers are the wire tags written for each element, so they must stay fixed once in use.
 */
public enum ViewInfo$Element
  implements ProtoEnum {
  BUTTON(1),
  TAB(2),
  INPUT(3),
  SPINNER(4),
  MENU_ITEM(5),
  LIST_ITEM(6),
  TEXT_LINK(7),
  CARD(8),
  LABEL(9),
  PROGRESS(10),
  BACK(11),
  HEADER(12),
  SUB_ACTION(13),
  POPUP_BUTTON(14),
  PAGE(15),
  ICON(16),
  SLIDE(17),
  PICTURE(18);
  
  private final int value;
  
  private ViewInfo$Element(int value) {
    this.value = value;
  }
  
  @Override
  public int getValue() {
    return value;
  }
}
