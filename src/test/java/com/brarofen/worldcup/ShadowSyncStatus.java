package com.brarofen.worldcup;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's ContentResolver with the sync status calls it lacks (it has no sync manager):
 * status listeners are kept here and told of a change by notifyStatusChanged, and nothing is
 * pending. Registered for every test in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class ShadowSyncStatus extends ShadowContentResolver {

  private static final Map<Object, SyncStatusObserver> listeners =
      new ConcurrentHashMap<Object, SyncStatusObserver>();

  @Implementation
  protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
    Object handle = new Object();
    listeners.put(handle, callback);
    return handle;
  }

  @Implementation
  protected static void removeStatusChangeListener(Object handle) {
    listeners.remove(handle);
  }

  @Implementation
  protected static boolean isSyncPending(Account account, String authority) {
    return false;
  }

  /** What the sync manager does when a sync starts or ends. */
  public static void notifyStatusChanged(int which) {
    for (SyncStatusObserver listener : listeners.values()) {
      listener.onStatusChanged(which);
    }
  }

  @Resetter
  public static void reset() {
    ShadowContentResolver.reset();
    listeners.clear();
  }
}
