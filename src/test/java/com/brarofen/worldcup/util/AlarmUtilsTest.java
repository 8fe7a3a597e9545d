/*
 * Tests how the app schedules event alarms and a daily timetable alarm, keeps them in the
 * "private_alarm" preferences, and turns fired alarms into notifications whose click, play and
 * delete intents reach their targets. Each test schedules through AlarmUtils or shows through
 * NotificationUtils, fires alarms through the shadow alarm manager, then polls with await, running
 * the main looper, until the expected notification or stored state appears. Every notification
 * checked is read under id 1.
 */
package com.brarofen.worldcup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.alarm.Alarm;
import com.brarofen.worldcup.alarm.AlarmManager;
import com.brarofen.worldcup.alarm.BaseIntent;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.receiver.AlarmReceiver;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.service.CalendarNotificationService;
import com.brarofen.worldcup.ui.activity.MainActivity;
import com.brarofen.worldcup.ui.model.WCCardModel;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * With a plain Application none of the app's own start runs, so setUp hands GlobalConfig its
 * context itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmUtilsTest {

  /**
   * Serves both as the repeat interval the timetable alarm must carry and as the gap that pushes
   * an event past tomorrow.
   */
  private static final long DAY = android.app.AlarmManager.INTERVAL_DAY;

  private Application app;
  private ShadowAlarmManager alarms;
  private ShadowNotificationManager notifications;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Set before anything is scheduled or shown in a test.
    GlobalConfig.setAppContext(app);
    alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    notifications = shadowOf((android.app.NotificationManager) app
        .getSystemService(Context.NOTIFICATION_SERVICE));
  }

  /**
   * An episode event one hour long; its title and the subtitle "sub" are what its own reminder
   * shows, as the second half of the fired-alarm test checks.
   */
  private static Event event(String id, long start, String title) {
    return new Event(id, 0, start, start + 3600000L, false, false, false, false, "episode", id,
        title, "sub", null, null, null);
  }

  /**
   * The condition is checked before each idle, up to 500 rounds of 10 ms, about five seconds; the
   * final assert makes a timeout fail the test.
   */
  private static void await(Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 500 && !done.call(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(done.call());
  }

  /**
   * Returns at once if a notification with id 1 is already showing, so a second reminder needs its
   * own wait.
   */
  private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
    alarms.fireAlarm(alarm);
    await(() -> notifications.getNotification(1) != null);
  }

  /**
   * The tests take the number of entries in this file as the number of stored alarms.
   */
  private int storedAlarms() {
    return app.getSharedPreferences("private_alarm", 0).getAll().size();
  }

  /**
   * Only hour and minute are set, so seconds and milliseconds stay those of now: at 15:42:10
   * today, tomorrowAt(21) is 21:00:10 tomorrow.
   */
  private static long tomorrowAt(int hour) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, 0);
    calendar.add(Calendar.DATE, 1);
    return calendar.getTimeInMillis();
  }

  @Test
  public void schedulingAnEventAlarmStoresAndSetsIt() {
    // One hour ahead, since an event already started gets no alarm at all, as the last test shows.
    long start = System.currentTimeMillis() + 3600000L;
    AlarmUtils.scheduleEventAlarm(event("e1", start, "Final"));
    assertEquals(1, storedAlarms());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(start, alarm.triggerAtTime);
    // The system alarm goes to the agent receiver, not straight to whatever shows the reminder.
    assertEquals(CalendarAlarmAgentReceiver.class.getName(),
        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
  }

  @Test
  public void aFiredEventAlarmShowsTheReminderAndIsDropped() throws Exception {
    long start = System.currentTimeMillis() + 3600000L;
    // A match's title holds the two names as a JSON array; the reminder joins them as "Ana vs Bo".
    Event match = new Event("e1", 0, start, start + 3600000L, false, false, false, false, "match",
        "e1", "[\"Ana\",\"Bo\"]", "{\"score\":\"-:-\",\"infos\":[]}", null, null, null);
    AlarmUtils.scheduleEventAlarm(match);
    fire(alarms.peekNextScheduledAlarm());
    Notification reminder = notifications.getNotification(1);
    assertEquals("Ana vs Bo", reminder.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(new WCCardModel(match).getDateText(),
        reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The content intent carries the real target wrapped in its origin_pending_intent extra, so it
    // is unwrapped twice.
    PendingIntent click = shadowOf(reminder.contentIntent).getSavedIntent()
        .getParcelableExtra("origin_pending_intent");
    Intent target = shadowOf(click).getSavedIntent();
    assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
    assertEquals("e1", ((Event) ((ArrayList<?>) target.getSerializableExtra("events")).get(0)).getEventId());
    // A fired event alarm is removed from storage once handled.
    await(() -> storedAlarms() == 0);
    // an episode's reminder keeps its title and subtitle
    AlarmUtils.scheduleEventAlarm(event("e2", start + 1000L, "Final"));
    // The alarm for start + 1000 is picked by its trigger time, as another may still be listed
    // first.
    alarms.fireAlarm(alarms.getScheduledAlarms().stream()
        .filter(a -> a.triggerAtTime == start + 1000L).findFirst().get());
    // Notification 1 still shows the match reminder, so fire() would return at once; the wait is
    // for the title to change.
    await(() -> "Final".equals(notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
    assertEquals("sub", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  @Test
  public void theTimetableRepeatsDailyAndShowsTomorrowsEventsInOneNotification() throws Exception {
    // Rows a and b fall tomorrow and c a day later, so two events are summed up, in time order,
    // with the match titled by its names.
    Rows.event("a", tomorrowAt(10), "[\"Ana\",\"Bo\"]", "match", "a");
    Rows.event("b", tomorrowAt(21), "Beta", "episode", "b");
    Rows.event("c", tomorrowAt(10) + DAY, "Gamma", "match", "c");
    AlarmUtils.scheduleTimetableAlarm();
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(DAY, alarm.interval);
    fire(alarm);
    assertEquals(1, notifications.size());
    Notification notification = notifications.getNotification(1);
    assertEquals("2 events tomorrow", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Ana vs Bo, Beta", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The same run also reports the count of subscribed calendars to analytics.
    assertTrue(MobclickAgent.records.stream()
        .anyMatch(r -> r.event.equals("common_subscribed_calender_count")));
  }

  @Test
  public void aNotificationClickReachesItsTargetAndIsCounted() {
    // Cleared because the records gather across tests.
    MobclickAgent.records.clear();
    ArrayList<Event> events = new ArrayList<Event>(Arrays.asList(event("e1", 1, "Final")));
    NotificationUtils.showDailyNotification(app, events);
    Intent click = shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent();
    // The service handles the click directly, in place of the system delivering it.
    Robolectric.buildIntentService(CalendarNotificationService.class, click).create().handleIntent();
    // the system reports the sent intent as finished
    shadowOf((PendingIntent) click.getParcelableExtra("origin_pending_intent"))
        .callLastOnFinished(null, 0, null, null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(app.getPackageName(), started.getComponent().getPackageName());
    assertEquals(events, started.getSerializableExtra("events"));
    assertTrue(MobclickAgent.records.stream().anyMatch(r -> r.event.equals("notify_daily_click")));
  }

  @Test
  public void thePlayActionOpensThePlayInfosIntentAndClearsTheNotification() throws Exception {
    Rows.episode("e1", "d1", "e1");
    Rows.playInfo("e1", 3, "http://localhost/play/1");
    NotificationUtils.showDailyNotification(app, Arrays.asList(event("e1", 1, "Final")));
    // The first action of the daily notification is the play action.
    PendingIntent play = notifications.getNotification(1).actions[0].actionIntent;
    play.send();
    // Sending it cancels the notification before the VIEW activity is checked.
    await(() -> notifications.getNotification(1) == null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("http://localhost/play/1", started.getDataString());
  }

  @Test
  public void dismissingTheDailyNotificationClearsItsEventsNotifyFlags() throws Exception {
    // The single event row starts with notify set, and dismissing must clear it.
    Rows.insert(CalendarContract.Event.eventsUri, "event_id", "e1", "notify", "true");
    NotificationUtils.showDailyNotification(app, Arrays.asList(event("e1", 1, "Final")));
    notifications.getNotification(1).deleteIntent.send();
    await(() -> {
      Cursor cursor = app.getContentResolver().query(CalendarContract.Event.eventsUri, null, null,
          null, null);
      cursor.moveToFirst();
      boolean notify = new Event(cursor).isNotify();
      cursor.close();
      return !notify;
    });
  }

  @Test
  public void storedAlarmsAreSetAgainAfterARestart() {
    long start = System.currentTimeMillis() + 3600000L;
    AlarmUtils.scheduleEventAlarm(event("e1", start, "Final"));
    // a restart loses the system's alarms but not the stored ones
    ((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .cancel(alarms.getNextScheduledAlarm().operation);
    assertNull(alarms.peekNextScheduledAlarm());
    // restoreAlarms sets every stored alarm again with the system.
    new AlarmManager(app, CalendarAlarmAgentReceiver.class).restoreAlarms();
    assertEquals(start, alarms.peekNextScheduledAlarm().triggerAtTime);
  }

  @Test
  public void aFiredRepeatingAlarmAdvancesPastNow() throws Exception {
    // Two and a half days in the past: firing moves the trigger on by whole days until it passes
    // now, so trigger + 3 * DAY, half a day ahead.
    long trigger = System.currentTimeMillis() - 2 * DAY - DAY / 2;
    BaseIntent intent = new BaseIntent();
    intent.setClass(AlarmReceiver.class);
    intent.setAction("com.brarofen.worldcup.send_notification");
    AlarmManager manager = new AlarmManager(app, CalendarAlarmAgentReceiver.class);
    manager.setRepeatingAlarm(new Alarm(1, trigger, DAY, new WrapperPendingIntent(2, 0, intent)));
    fire(alarms.peekNextScheduledAlarm());
    await(() -> {
      // The advanced trigger is read back by setting the stored alarms again with the system on
      // each poll.
      manager.restoreAlarms();
      return alarms.peekNextScheduledAlarm().triggerAtTime == trigger + 3 * DAY;
    });
  }

  @Test
  public void aPastEventGetsNoAlarm() {
    // A start already past leaves nothing set with the system and nothing stored.
    AlarmUtils.scheduleEventAlarm(event("e1", System.currentTimeMillis() - 1000L, "Over"));
    assertNull(alarms.peekNextScheduledAlarm());
    assertEquals(0, storedAlarms());
  }
}
