/*
 * Relays notification clicks. createClickPendingIntent packs the original PendingIntent, an id,
 * the package name and a type into an intent for this service. When that intent fires,
 * onHandleIntent checks the action and package, sends the original PendingIntent, and then calls
 * onNotificationClicked. The constructor is protected, so a subclass is what runs; it can return
 * its own class from getServiceClass and override onNotificationClicked.
 */
package com.brarofen.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class NotificationService extends IntentService {

  static final String logTag = NotificationService.class.getSimpleName();

  protected NotificationService(String name) {
    super(name);
  }

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  /**
   * Returns null when either the intent or its "origin_pending_intent" extra is missing, and
   * onHandleIntent then stops.
   */
  private PendingIntent getOriginPendingIntent(Intent intent) {
    return intent == null ?
        null : intent
            .getParcelableExtra("origin_pending_intent");
  }

  public PendingIntent createClickPendingIntent(Context context,
      PendingIntent originPendingIntent, String notificationType,
      int notificationId) {
    Intent intent = new Intent();
    intent.putExtra("origin_pending_intent",
        originPendingIntent);
    intent.putExtra("notification_id", notificationId);
    String packageName = context.getPackageName();
    intent.putExtra("package_name", packageName);
    intent.putExtra("notification_type", notificationType);
    // The action and class must match what onHandleIntent checks and the service that is declared
    // to run, or the click is dropped.
    intent.setAction("com.brarofen.notification");
    intent.setClass(context, getServiceClass());
    // With FLAG_UPDATE_CURRENT, wrappers whose originals have the same hash code share one
    // PendingIntent, and the latest call replaces the extras, so the id and type reported are the
    // most recent ones.
    return PendingIntent.getService(context, originPendingIntent.hashCode(), // requestCode: one per target
        intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * get your custom defined service class, for logic extension
   */
  protected Class<? extends NotificationService> getServiceClass() {
    return NotificationService.class;
  }

  protected void onNotificationClicked(String notificationTypeKey,
      int notificationId) {
    Log.d(logTag, "notification has been clicked, [type]:" + notificationTypeKey
        + " ; [position]:" + notificationId);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      Log.w(logTag, "intent is null");
      return;
    }

    String action = intent.getAction();
    if (action == null
        || !action.equals("com.brarofen.notification")) {
      Log.w(logTag, "action is null or not notification");
      return;
    }

    String packageName =
        intent.getStringExtra("package_name");
    // Accepts only intents stamped with this app's own package name by createClickPendingIntent;
    // an empty or different name is ignored.
    if (TextUtils.isEmpty(packageName) || !packageName.equals(getPackageName())) {
      Log.w(logTag, "packageName is illegal in " + getPackageName()
          + "'s broadcastReceiver");
      return;
    }
    Log.d(logTag, "receive notification click intent");

    final PendingIntent originPendingIntent = getOriginPendingIntent(intent);
    if (originPendingIntent == null) {
      Log.w(logTag, "parsed origin pending intent is null");
      return;
    }

    final String notificationTypeKey =
        intent.getStringExtra("notification_type");
    // Falls back to 0 when the extra is absent.
    final int notificationId = intent.getIntExtra("notification_id", 0);

    try {
      // The click hook runs from the completion callback, so it fires only after the send has gone
      // through. A cancelled original skips the hook and only logs.
      originPendingIntent.send(0, new PendingIntent.OnFinished() {

        @Override
        public void onSendFinished(PendingIntent pendingIntent,
            Intent intent, int resultCode, String resultData, Bundle resultExtras) {
          Log.d(logTag, "notification has been clicked, type is " +
              notificationTypeKey);
          onNotificationClicked(notificationTypeKey, notificationId);
        }

      }, null);
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
      Log.d(logTag, "click pending intent has been canceled");
    }
  }
}
