package com.brarofen.worldcup.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.satellite.notification.NotificationManager;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;
import com.brarofen.worldcup.service.CalendarNotificationService;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.util.CommonUtils;

import java.util.HashMap;

/**
 * Handles two alarm broadcasts: the daily timetable alarm and a single scheduled notification. Any
 * other action is ignored.
 */
public class AlarmReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.brarofen.worldcup.timetable".equals(action)) {
      // This returns before the query finishes, because the lookup runs on a background task.
      notifyUpcomingEvents(context);
      
      // The attribute map is always empty; only the subscribed calendar count is reported as the
      // event value.
      HashMap map = new HashMap();
      int calendarCount = CalendarCache.getCount();
      MobclickAgent.onEventValue(context, "common_subscribed_calender_count", map, calendarCount);
    } else if ("com.brarofen.worldcup.send_notification".equals(action))
      showNotification(context, intent);
  }

  private void showNotification(Context context, Intent intent)
  {
    NotificationManager manager = new NotificationManager(context, CalendarNotificationService.getInstance());

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    String title = intent.getStringExtra("title");
    String content = intent.getStringExtra("content");

    WrapperPendingIntent wrapperIntent = (WrapperPendingIntent)intent.getSerializableExtra("main_action");
    // If the intent has no "main_action" extra, the notification is built without a click action.
    PendingIntent mainAction = wrapperIntent != null ? wrapperIntent.getPendingInent(context) : null;
    builder.setContentTitle(title).setContentText(content).setTicker(title).setWhen(System.currentTimeMillis()).setSmallIcon(2130837751).setContentIntent(mainAction).setAutoCancel(true);

    android.app.Notification notification = builder.build();
    // The notification id is always 1, and the same action string is passed along with it.
    manager.showNotification(1, notification, "com.brarofen.worldcup.send_notification");
  }

  private void notifyUpcomingEvents(Context context)
  {
    CommonUtils.executeTask(new AlarmReceiver$1(this, context), new Void[0]);
  }
}
