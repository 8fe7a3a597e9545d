/*
 * Immutable Wire message that records a UI element, the action taken on it and an optional text,
 * all copied from a ViewInfo$Builder. The three fields carry proto tags 1 to 3. equals compares
 * all three, and hashCode derives a cached hash from them. Element and Action give each constant
 * the integer that getValue writes on the wire.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class ViewInfo extends Message {
  
  /**
   * The constructor does not substitute these defaults; a field left unset on the builder stays
   * null in the message.
   */
  public static final Element DEFAULT_ELEMENT = Element.BUTTON;
  
  public static final Action DEFAULT_ACTION = Action.REDIRECT;
  
   @ProtoField(tag=1, type=Message.Datatype.ENUM)
  public final Element element;
  
   @ProtoField(tag=2, type=Message.Datatype.ENUM)
  public final Action action;
  
   @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String text;
  
  ViewInfo(ViewInfo$Builder builder) {
    setBuilder(builder);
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
        // Fields are compared through the inherited equals helper, so two null fields count as equal.
        flag = equals(this.element, info.element) && equals(this.action, info.action) && equals(this.text, info.text);
      }
    }
    return flag;
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the inherited field hashCode, with 0 meaning not yet computed; a hash that
    // really is 0 is recomputed on every call.
    int hashCode = this.hashCode;
    if(hashCode == 0) {
      hashCode = element != null ? element.hashCode() : 0;
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0; when only
      // text is set the first two steps give 0, so the hash is just text.hashCode().
      hashCode = hashCode * 37 + (action != null ? action.hashCode() : 0);
      hashCode = hashCode * 37 + (text != null ? text.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  /**
   * The wire value is the constructor argument, not the ordinal, so BUTTON is written as 1
   * although its ordinal is 0.
   */
  public enum Element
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
    
    private Element(int value) {
      this.value = value;
    }
    
    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Values run 1 to 27 and then jump to 1001 and 1002, so LIGHT has ordinal 27 but value 1001; map
   * by getValue, never by ordinal.
   */
  public enum Action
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
    LIGHT(1001),
    EXTERMINATE(1002);
    
    private final int value;
    
    private Action(int value) {
      this.value = value;
    }
    
    @Override
    public int getValue() {
      return value;
    }
  }
}
