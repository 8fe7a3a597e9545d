package com.brarofen.worldcup.ui.util;

import android.widget.Toast;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.bean.Calendar;

import java.util.List;

public class CalendarHelper {
  public static void subscribeCalendar(Calendar calendar) {
    subscribeCalendarNotify(calendar, true);
  }

  /**
   * The cache is updated before the background write starts, so the UI sees the change at once,
   * even if the write later fails.
   */
  public static void subscribeCalendarNotify(final Calendar calendar, boolean toastNotify) {
    CalendarCache.addCalendar(calendar);
    // Each call starts its own task, so subscribe and unsubscribe of one calendar run as separate
    // background jobs.
    new CalendarHelper$SubscribeCalendarTask(true).execute(new Calendar[] {calendar});
    if (toastNotify) {
      Toast.makeText(GlobalConfig.getAppContext(), 2131493083, Toast.LENGTH_SHORT).show();
    }
  }



  public static void unsubscribeCalendar(Calendar calendar) {
    unsubscribeCalendarNotify(calendar, true);
  }

  /**
   * Mirrors subscribeCalendarNotify. The id leaves the cache first, then the provider delete runs
   * in the background.
   */
  public static void unsubscribeCalendarNotify(Calendar calendar, boolean toastNotify) {
    CalendarCache.removeCalendar(calendar);
    new CalendarHelper$SubscribeCalendarTask(false).execute(new Calendar[] {calendar});
    if (toastNotify) {
      Toast.makeText(GlobalConfig.getAppContext(), 2131493084, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Always shows the toast, unlike the single-calendar variant.
   */
  public static void subscribeCalendars(List<Calendar> calendars) {
    CalendarCache.addCalendars(calendars);
    new CalendarHelper$SubscribeCalendarTask(true)
        .execute(calendars.toArray(new Calendar[calendars.size()]));
    Toast.makeText(GlobalConfig.getAppContext(), 2131493083, Toast.LENGTH_SHORT).show();
  }
}
