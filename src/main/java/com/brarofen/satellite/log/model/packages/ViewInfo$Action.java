package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.ProtoEnum;

/**
 * Each constant carries its wire tag; the numbers, not the ordinal order, are what gets
 * serialized, so existing values must not change.
 */
public enum ViewInfo$Action
  implements ProtoEnum {
  REDIRECT(1),
  EXPAND(2),
  SEARCH(3),
  CLEAR_SEARCH_HISTORY(4),
  POPUP(5),
  INSTALL(6),
  DOWNLOAD(7),
  UPGRADE(8),
  OPEN(9),
  UNINSTALL(10),
  PLAY(11),
  READ(12),
  SUBSCRIBE(13),
  UNSUBSCRIBE(14),
  DOWNLOAD_ALL(15),
  UPGRADE_ALL(16),
  OPEN_URL(17),
  PAUSE(18),
  RESUME(19),
  REMOVE(20),
  SET_WALLPAPER(21),
  RETRY(22),
  SHARE(23),
  INFORMATION(24),
  ZOOM(25),
  CLEAR(26),
  FOCUS(27),
  /**
   * These two jump to 1001 and 1002, leaving the range between free.
   */
  LIGHT(1001),
  EXTERMINATE(1002);
  
  private final int value;
  
  private ViewInfo$Action(int value) {
    this.value = value;
  }
  
  @Override
  public int getValue() {
    return value;
  }
}
