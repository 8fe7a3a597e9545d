/*
 * Subscribes and unsubscribes calendars in two stages. First the shared CalendarCache is updated
 * at once, which notifies its observers; then a SubscribeCalendarTask writes the change to the
 * provider off the main thread. Methods with a toastNotify flag choose whether to show a
 * confirmation, and the others always show one. Because AsyncTask.execute and Toast are used,
 * callers must be on the main thread.
 */
package com.brarofen.worldcup.ui.util;

import android.os.AsyncTask;
import android.widget.Toast;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.util.SyncUtils;

import java.util.List;

public class CalendarHelper {
  public static void subscribeCalendar(Calendar calendar) {
    subscribeCalendarNotify(calendar, true);
  }

  public static void subscribeCalendarNotify(final Calendar calendar, boolean toastNotify) {
    CalendarCache.addCalendar(calendar);
    new SubscribeCalendarTask(true).execute(new Calendar[] {calendar});
    if (toastNotify) {
      Toast.makeText(GlobalConfig.getAppContext(), R.string.toast_calendar_subscribed, Toast.LENGTH_SHORT).show();
    }
  }



  public static void unsubscribeCalendar(Calendar calendar) {
    unsubscribeCalendarNotify(calendar, true);
  }

  public static void unsubscribeCalendarNotify(Calendar calendar, boolean toastNotify) {
    CalendarCache.removeCalendar(calendar);
    new SubscribeCalendarTask(false).execute(new Calendar[] {calendar});
    if (toastNotify) {
      Toast.makeText(GlobalConfig.getAppContext(), R.string.toast_calendar_unsubscribed, Toast.LENGTH_SHORT).show();
    }
  }

  public static void subscribeCalendars(List<Calendar> calendars) {
    CalendarCache.addCalendars(calendars);
    // An empty list still notifies observers with the unchanged count and still runs the task,
    // which calls insertPending and starts a calendar sync.
    new SubscribeCalendarTask(true)
        .execute(calendars.toArray(new Calendar[calendars.size()]));
    Toast.makeText(GlobalConfig.getAppContext(), R.string.toast_calendar_subscribed, Toast.LENGTH_SHORT).show();
  }

  static class SubscribeCalendarTask extends AsyncTask<Calendar, Void, Void> {

    @Override
    protected Void doInBackground(Calendar... calendars) {
      if (calendars != null) {
        ProviderOperationBuilder builder = ProviderOperationBuilder.create();
        if (subscribe) {
          int i = 0;
          for (int j = calendars.length; i < j; i++) {
            Calendar calendar = calendars[i];
            // This changes the caller's own Calendar objects, since the task's array holds the
            // same references.
            calendar.setUpdateTime(0L);
            calendar.setVersion(0L);
            builder.addCalendar(calendar);
          }

          builder.insertPending();
          SyncUtils.startCalendarSync();
        } else {
          // Deletes are queued for every calendar and applied together by one applyOperations
          // call; no sync is started on this path.
          for (int k = 0; k < calendars.length; k++)
            builder.deleteCalendar(calendars[k]);

          builder.applyOperations();
        }
      }
      return null;
    }

    private boolean subscribe;

    SubscribeCalendarTask(boolean subscribe) {
      this.subscribe = subscribe;
    }
  }
}
