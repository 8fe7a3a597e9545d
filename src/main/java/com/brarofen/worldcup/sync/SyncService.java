/*
 * Hosts one SyncAdapter shared by every instance of this service. onCreate creates it once under a
 * static lock, and onBind hands the sync framework the adapter's binder.
 */
package com.brarofen.worldcup.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service
{
  private static final Object syncLock = new Object();
  private static SyncAdapter syncAdapter = null;

  @Override
  public void onCreate() {
    super.onCreate();
    // The lock keeps concurrent onCreate calls from building two adapters.
    synchronized (syncLock) {
      if (syncAdapter == null)
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return syncAdapter.getSyncAdapterBinder();
  }
}
