/*
 * Groups a device's apps into a user list and a system list of LocalAppInfo, along with the device
 * model, resolution and SDK version. It is built with the five-argument constructor or the
 * setters, and the value of each KEY_ constant equals the name of one field.
 */
package com.brarofen.upgradesdk.model;

import java.io.Serializable;
import java.util.List;

public class LocalAppsInfo
  implements Serializable
{
  public static final String KEY_MODEL = "model";
  public static final String KEY_RESOLUTION = "resolution";
  public static final String KEY_SDK_VERSION = "sdkVersion";
  public static final String KEY_SYS_APPS = "sysApps";
  public static final String KEY_USER_APPS = "userApps";
  private String model;
  private String resolution;
  /**
   * A primitive int, so an instance from the no-argument constructor reports 0 here while the
   * other fields report null.
   */
  private int sdkVersion;
  private List<LocalAppInfo> sysApps;
  private List<LocalAppInfo> userApps;

  public LocalAppsInfo()
  {
  }

  /**
   * The lists are stored by reference, so a caller's later changes to them show through the
   * getters; userApps comes before sysApps here.
   */
  public LocalAppsInfo(List<LocalAppInfo> userApps, List<LocalAppInfo> sysApps, int sdkVersion, String resolution, String model)
  {
    this.userApps = userApps;
    this.sysApps = sysApps;
    this.sdkVersion = sdkVersion;
    this.resolution = resolution;
    this.model = model;
  }

  public String getModel()
  {
    return this.model;
  }

  public String getResolution()
  {
    return this.resolution;
  }

  public int getSdkVersion()
  {
    return this.sdkVersion;
  }

  /**
   * Returns the stored list itself, or null if it was never set.
   */
  public List<LocalAppInfo> getSysApps()
  {
    return this.sysApps;
  }

  public List<LocalAppInfo> getUserApps()
  {
    return this.userApps;
  }

  public void setModel(String model)
  {
    this.model = model;
  }

  public void setResolution(String resolution)
  {
    this.resolution = resolution;
  }

  public void setSdkVersion(int sdkVersion)
  {
    this.sdkVersion = sdkVersion;
  }

  public void setSysApps(List<LocalAppInfo> sysApps)
  {
    this.sysApps = sysApps;
  }

  public void setUserApps(List<LocalAppInfo> userApps)
  {
    this.userApps = userApps;
  }
}
