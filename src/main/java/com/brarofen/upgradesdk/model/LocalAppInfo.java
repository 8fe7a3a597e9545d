/*
 * Holds one app's identity as plain strings: package name, version code and name, title, and two
 * MD5 values. It is filled through the six-argument constructor or the setters and read back
 * through the getters. It implements Serializable, and the value of each KEY_ constant equals the
 * name of one field.
 */
package com.brarofen.upgradesdk.model;

import java.io.Serializable;

public class LocalAppInfo
  implements Serializable
{
  public static final String KEY_CERSTRMD5 = "cerStrMd5";
  public static final String KEY_FILEMD5 = "fileMd5";
  public static final String KEY_PACKAGE_NAME = "packageName";
  public static final String KEY_TITLE = "title";
  public static final String KEY_VERSION_CODE = "versionCode";
  public static final String KEY_VERSION_NAME = "versionName";
  private String cerStrMd5;
  private String fileMd5;
  private String packageName;
  private String title;
  /**
   * Kept as a String like every field here, so no format, range or null check happens in this
   * class.
   */
  private String versionCode;
  private String versionName;

  /**
   * Leaves every field null until a setter assigns it.
   */
  public LocalAppInfo()
  {
  }

  /**
   * Arguments run packageName, versionCode, title, cerStrMd5, fileMd5, versionName, which is not
   * the field order, and swapping two of these Strings still compiles.
   */
  public LocalAppInfo(String packageName, String versionCode, String title, String cerStrMd5, String fileMd5, String versionName)
  {
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.title = title;
    this.cerStrMd5 = cerStrMd5;
    this.fileMd5 = fileMd5;
    this.versionName = versionName;
  }

  public String getCerStrMd5()
  {
    return this.cerStrMd5;
  }

  public String getFileMd5()
  {
    return this.fileMd5;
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

  public void setCerStrMd5(String cerStrMd5)
  {
    this.cerStrMd5 = cerStrMd5;
  }

  public void setFileMd5(String fileMd5)
  {
    this.fileMd5 = fileMd5;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setVersionCode(String versionCode)
  {
    this.versionCode = versionCode;
  }

  public void setVersionName(String versionName)
  {
    this.versionName = versionName;
  }
}
