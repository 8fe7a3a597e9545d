/*
 * Schedules a service start through AlarmManager and reports whether one is already scheduled.
 * Both methods build the same intent, the service component plus the action when non-empty, with
 * request code 0, so they address the same PendingIntent.
 */
package com.brarofen.satellite.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

public class AlarmServiceUtils {
  public static void scheduleService(Context context, long when, Class<? extends Service> service,
      String action, boolean repeat) {
    final AlarmManager alarmManager = (AlarmManager) context
        .getSystemService(Context.ALARM_SERVICE);

    final Intent intent = new Intent(context, service);

    if (!TextUtils.isEmpty(action)) {
      intent.setAction(action);
    }

    final PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    if (repeat) {
      // when is both the first delay and the repeat period on the elapsed-realtime clock, which
      // keeps counting during sleep; e.g. 1800000 fires after 30 minutes, then every 30 minutes.
      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
          + when, when, pendingIntent);
    } else {
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + when,
          pendingIntent);
    }
  }

  public static boolean isServiceScheduled(Context context, Class<? extends Service> service,
      String action) {
    final Intent intent = new Intent(context, service);
    if (!TextUtils.isEmpty(action)) {
      intent.setAction(action);
    }

    // FLAG_NO_CREATE yields null instead of creating one, so this only detects an existing match.
    PendingIntent alreadythere = PendingIntent.getService(context, 0, intent,
        PendingIntent.FLAG_NO_CREATE);
    if (alreadythere != null) {
      return true;
    } else {
      return false;
    }
  }
}
