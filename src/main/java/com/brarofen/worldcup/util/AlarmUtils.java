package com.brarofen.worldcup.util;

import android.content.Context;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.alarm.Alarm;
import com.brarofen.worldcup.alarm.AlarmManager;
import com.brarofen.worldcup.alarm.BaseIntent;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;
import com.brarofen.worldcup.alarm.intent.MainActivityIntent;
import com.brarofen.worldcup.alarm.intent.NotifyIntent;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.receiver.AlarmReceiver;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.ui.activity.MainActivity;
import com.brarofen.worldcup.ui.model.ToWatchCardModel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Schedules the app's alarms through {@link AlarmManager}: the daily timetable and one reminder
 * per upcoming event.
 */
public class AlarmUtils {

  /** Hour of the day at which tomorrow's timetable is shown. */
  private static final int TIMETABLE_HOUR = 20;

  private static AlarmManager getAlarmManager() {
    return new AlarmManager(GlobalConfig.getAppContext(), CalendarAlarmAgentReceiver.class);
  }

  /**
   * A daily alarm, at the next TIMETABLE_HOUR, that makes AlarmReceiver show tomorrow's events.
   */
  public static void scheduleTimetableAlarm() {
    BaseIntent intent = new BaseIntent();
    intent.setClass(AlarmReceiver.class);
    intent.setAction("com.brarofen.worldcup.timetable");
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, TIMETABLE_HOUR);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
      calendar.add(Calendar.DATE, 1);
    }
    Alarm alarm = new Alarm(android.app.AlarmManager.RTC, calendar.getTimeInMillis(),
        android.app.AlarmManager.INTERVAL_DAY,
        new WrapperPendingIntent(WrapperPendingIntent.BROADCAST_INTENT, 0, intent));
    getAlarmManager().setRepeatingAlarm(alarm);
  }

  /**
   * A reminder at the event's start; a click opens the event in MainActivity. Built as
   * CalendarProvider builds it to cancel it (same intent and request code), so the stored alarm
   * is found again. An event that has started gets none.
   */
  public static void scheduleEventAlarm(Event event) {
    if (event.getStartTime() <= System.currentTimeMillis()) {
      return;
    }
    int requestCode = Integer.getInteger(event.getEventId(), event.getEventId().hashCode());
    NotifyIntent notifyIntent = new NotifyIntent();
    notifyIntent.setClass(AlarmReceiver.class);
    notifyIntent.setAction("com.brarofen.worldcup.send_notification");
    if (Event.TYPE_MATCH.equals(event.getContentType())) {
      ToWatchCardModel match = new ToWatchCardModel(event);
      notifyIntent.setTitle(match.getMatchText());
      notifyIntent.setContent(match.getDateText());
    } else {
      notifyIntent.setTitle(event.getTitle());
      notifyIntent.setContent(event.getSubtitle());
    }
    notifyIntent.setMainAction(mainAction(event, requestCode));
    WrapperPendingIntent pi = new WrapperPendingIntent(WrapperPendingIntent.BROADCAST_INTENT,
        requestCode, notifyIntent);
    Alarm alarm = new Alarm(android.app.AlarmManager.RTC, event.getStartTime(), pi);
    getAlarmManager().setExactAlarm(alarm);
  }

  /** MainActivity on the calendar page with the event. */
  private static WrapperPendingIntent mainAction(Event event, int requestCode) {
    ArrayList<Event> list = new ArrayList<Event>();
    list.add(event);
    MainActivityIntent main = new MainActivityIntent();
    main.setClass(MainActivity.class);
    main.setPage(1);
    main.setList(list);
    return new WrapperPendingIntent(WrapperPendingIntent.ACTIVITY_INTENT, requestCode, main);
  }
}
