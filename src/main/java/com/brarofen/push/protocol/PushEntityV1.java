/*
 * Plain data classes that Gson fills from a push entity's JSON. The shared fields come from
 * StandardPushEntity, and this subclass adds a notification whose redirect describes where a click
 * leads: a URL, a download or an Android intent spelled out as strings. Fields have no setters
 * except the notification's srcChannel, so the getters return what the JSON held, or null when a
 * key was absent.
 */
package com.brarofen.push.protocol;

import java.util.List;

/**
 * A push entity carrying a notification (notify, tip or msg) and where a click on it leads.
 */
public class PushEntityV1 extends StandardPushEntity {
  private Notification notification;

  public Notification getNotification() {
    return notification;
  }

  public static class Notification {
    private String type;
    private String title;
    private String desc;
    private String icon;
    private Redirect redirect;
    /**
     * This is the only settable field, so code can stamp a channel onto the notification after
     * parsing; it is a separate field from the entity's own srcChannel.
     */
    private String srcChannel;

    public String getType() {
      return type;
    }

    public String getTitle() {
      return title;
    }

    public String getDesc() {
      return desc;
    }

    public String getIcon() {
      return icon;
    }

    public Redirect getRedirect() {
      return redirect;
    }

    public String getSrcChannel() {
      return srcChannel;
    }

    public void setSrcChannel(String srcChannel) {
      this.srcChannel = srcChannel;
    }
  }

  /**
   * Any of url, download and intent may be null when its key is absent from the JSON.
   */
  public static class Redirect {
    private String url;
    private Download download;
    private Intent intent;

    public String getUrl() {
      return url;
    }

    public Download getDownload() {
      return download;
    }

    public Intent getIntent() {
      return intent;
    }
  }

  public static class Download {
    private String type;
    private String url;
    private String title;
    private String detail;

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }

    public String getTitle() {
      return title;
    }

    public String getDetail() {
      return detail;
    }
  }

  /**
   * Inside this file the name Intent means this string-only description, hiding
   * android.content.Intent. Code that uses both must spell out the platform class in full.
   */
  public static class Intent {
    private String component;
    private String action;
    private String category;
    private String data;
    private String type;
    private String target;
    private List<Extra> extras;

    public String getComponent() {
      return component;
    }

    public String getAction() {
      return action;
    }

    public String getCategory() {
      return category;
    }

    public String getData() {
      return data;
    }

    public String getType() {
      return type;
    }

    public String getTarget() {
      return target;
    }

    public List<Extra> getExtras() {
      return extras;
    }

    /**
     * An intent extra; type is string, int, double, boolean or long, the value its text.
     */
    public static class Extra {
      private String key;
      private String value;
      private String type;

      public String getKey() {
        return key;
      }

      public String getValue() {
        return value;
      }

      public String getType() {
        return type;
      }
    }
  }
}
