/*
 * Carries two lists of MarketAppInfo, one of system apps and one of user apps, each null until
 * set; the fields are public besides having getters and setters.
 */
package com.brarofen.upgradesdk.model;

import java.io.Serializable;
import java.util.List;

public class UpdateMarketApps
  implements Serializable
{
  public static final String KEY_SYS_APPS = "sysApps";
  public static final String KEY_USER_APPS = "userApps";
  public List<MarketAppInfo> sysApps = null;
  public List<MarketAppInfo> userApps = null;

  public List<MarketAppInfo> getSysApps()
  {
    return this.sysApps;
  }

  public List<MarketAppInfo> getUserApps()
  {
    return this.userApps;
  }

  public void setSysApps(List<MarketAppInfo> sysApps)
  {
    this.sysApps = sysApps;
  }

  public void setUserApps(List<MarketAppInfo> userApps)
  {
    this.userApps = userApps;
  }
}
