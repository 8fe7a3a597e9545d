/*
 * Stand-in for the Umeng update SDK's UpdateStatus (no registry serves the SDK): the status that
 * UmengUpdateAgent hands its listener.
 */
package com.umeng.update;

public class UpdateStatus {
  public static final int Yes = 0;
  public static final int No = 1;
  public static final int Timeout = 3;
}
