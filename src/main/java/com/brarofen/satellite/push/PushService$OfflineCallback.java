package com.brarofen.satellite.push;

import android.util.Log;

import com.brarofen.push.fecther.OfflinePushFetcher;

import java.lang.ref.WeakReference;

class PushService$OfflineCallback implements OfflinePushFetcher.Callback {

  /**
   * A weak reference, so a pending fetch does not keep a destroyed service alive.
   */
  private final WeakReference<PushService> serviceRef;

  public PushService$OfflineCallback(PushService service) {
    this.serviceRef = new WeakReference<PushService>(service);
  }

  @Override
  public void onResult(boolean hasNewBatch) {
    PushService service = serviceRef.get();
    if (service == null) {
      return;
    } else {
      Log.d("PushService", "it' has content " + hasNewBatch);
      // Posts to the service handler so the counter changes on its thread.
      service.handler.sendEmptyMessage(1000);
    }
  }
}
