/*
 * Handles two broadcast actions. The timetable action starts a background query for tomorrow's
 * events, which shows a daily notification if any are found, and reports the subscribed calendar
 * count to analytics. The send-notification action builds a notification from the intent's title,
 * content and wrapped pending intent. TomorrowEventsTask runs the query in doInBackground and
 * passes the list to onPostExecute, which runs on the main thread. Any other action is ignored.
 */
package com.brarofen.worldcup.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.satellite.notification.NotificationManager;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.service.CalendarNotificationService;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.NotificationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.brarofen.worldcup.timetable".equals(action)) {
      notifyUpcomingEvents(context);
      
      // The map stays empty, so the analytics event carries only the numeric value, the calendar
      // count.
      HashMap map = new HashMap();
      // The count is read as soon as the query task is handed off, without waiting for the query's
      // result.
      int calendarCount = CalendarCache.getCount();
      MobclickAgent.onEventValue(context, "common_subscribed_calender_count", map, calendarCount);
    } else if ("com.brarofen.worldcup.send_notification".equals(action))
      showNotification(context, intent);
  }

  private void showNotification(Context context, Intent intent)
  {
    // A new manager is built on every call around the shared service instance from
    // CalendarNotificationService.getInstance().
    NotificationManager manager = new NotificationManager(context, CalendarNotificationService.getInstance());

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    String title = intent.getStringExtra("title");
    String content = intent.getStringExtra("content");

    WrapperPendingIntent wrapperIntent = (WrapperPendingIntent)intent.getSerializableExtra("main_action");
    // If the "main_action" extra is absent, the content intent is null.
    PendingIntent mainAction = wrapperIntent != null ? wrapperIntent.getPendingIntent(context) : null;
    // The title also serves as ticker text.
    builder.setContentTitle(title).setContentText(content).setTicker(title).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_notification).setContentIntent(mainAction).setAutoCancel(true);

    android.app.Notification notification = builder.build();
    // A fixed id of 1 means a later notification posted with the same id replaces this one.
    manager.showNotification(1, notification, "com.brarofen.worldcup.send_notification");
  }

  private void notifyUpcomingEvents(Context context)
  {
    CommonUtils.executeTask(new TomorrowEventsTask(this, context));
  }

  /**
   * A static nested class, so the receiver and context it uses are held in explicit fields.
   */
  private static class TomorrowEventsTask extends AsyncTask<Void, Void, List<Event>> {
    final AlarmReceiver receiver;
    final Context context;

    TomorrowEventsTask(AlarmReceiver receiver, Context context) {
      this.receiver = receiver;
      this.context = context;
    }

    @Override
    protected List<Event> doInBackground(Void... params) {
      List<Event> result = new ArrayList<Event>();

      Calendar calendar = Calendar.getInstance();

      // Range covering tomorrow, from midnight to the following midnight
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.set(Calendar.MINUTE, 0);
      // HOUR_OF_DAY is used rather than HOUR, so the time becomes midnight and not noon. All four
      // fields must be zeroed before the day is added.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      // At 22:15 on the 3rd, start becomes 00:00 on the 4th and end becomes 00:00 on the 5th,
      // which is excluded.
      calendar.add(Calendar.DATE, 1);
      // The bounds are passed as epoch-millisecond strings because query selection arguments are
      // strings.
      String start = String.valueOf(calendar.getTimeInMillis());
      calendar.add(Calendar.DATE, 1);
      String end = String.valueOf(calendar.getTimeInMillis());
      // The selection is half-open, start inclusive and end exclusive, so an event at exactly the
      // next midnight is left out. A null projection returns every column.
      Cursor cursor = this.context.getContentResolver().query(
          CalendarContract.Event.eventsUri, null,
          "event.time_start>=? AND event.time_start<?", new String[] {
              start, end }, null);

      // A null cursor leaves the list empty, and onPostExecute then shows nothing.
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Each Event is built from the cursor's current row, so it must be created before
          // moveToNext advances.
          result.add(new Event(cursor));
        }
        cursor.close();
      }
      return result;
    }

    @Override
    protected void onPostExecute(List<Event> events) {
      // An empty day posts no daily notification.
      if (!events.isEmpty())
        NotificationUtils.showDailyNotification(this.context, events);
    }
  }
}
