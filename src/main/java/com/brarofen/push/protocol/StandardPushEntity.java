package com.brarofen.push.protocol;

import java.util.List;

/**
 * The fields every push entity shares, read by Gson from the entity's JSON; msgType picks the
 * concrete entity class.
 */
public class StandardPushEntity {
  private int msgType;
  private int destType;
  private String srcChannel;
  private Callback callback;

  public int getMsgType() {
    return msgType;
  }

  public int getDestType() {
    return destType;
  }

  public String getSrcChannel() {
    return srcChannel;
  }

  public Callback getCallback() {
    return callback;
  }

  /**
   * The request sent when an entity is accepted: a form POST when parameters are given, else a GET.
   */
  public static class Callback {
    private String url;
    private List<Pair> parameters;
    private List<Pair> headers;

    public String getUrl() {
      return url;
    }

    public List<Pair> getParameters() {
      return parameters;
    }

    public List<Pair> getHeaders() {
      return headers;
    }

    public static class Pair {
      private String key;
      private String value;

      public String getKey() {
        return key;
      }

      public String getValue() {
        return value;
      }
    }
  }
}
