/*
 * Stand-in for the Umeng update SDK's UpdateResponse (no registry serves the SDK): the update
 * description that UmengUpdateAgent read from the calendar API stand-in.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

  public boolean hasUpdate;
  public String version;
  public String updateLog;
  /** The URL of the package file. */
  public String path;
}
