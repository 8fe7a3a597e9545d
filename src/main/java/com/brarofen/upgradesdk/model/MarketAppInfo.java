package com.brarofen.upgradesdk.model;

import java.io.Serializable;

/**
 * Serializable value holding one app of the market's update answer; the KEY_ constants match the
 * field names, as in {@link LocalAppInfo}.
 */
public class MarketAppInfo
  implements Serializable
{
  public static final String KEY_DOWNLOAD_URL = "downloadUrl";
  public static final String KEY_PACKAGE_NAME = "packageName";
  public static final String KEY_TITLE = "title";
  public static final String KEY_VERSION_CODE = "versionCode";
  public static final String KEY_VERSION_NAME = "versionName";
  private String downloadUrl;
  private String packageName;
  private String title;
  private String versionCode;
  private String versionName;

  public MarketAppInfo()
  {
  }

  public String getDownloadUrl()
  {
    return this.downloadUrl;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getVersionCode()
  {
    return this.versionCode;
  }

  public String getVersionName()
  {
    return this.versionName;
  }
}
