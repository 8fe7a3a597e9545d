/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener (no registry serves the SDK): gets the
 * result of UmengUpdateAgent.update on the main thread.
 */
package com.umeng.update;

public interface UmengUpdateListener {
  void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
