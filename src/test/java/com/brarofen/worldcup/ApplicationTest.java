/*
 * Exercises the Application's start. It covers the sync run when the last sync time is over
 * fifteen minutes old, the alarms set for upcoming events, and the version check that marks an
 * upgrade. Robolectric has already created the app before each test, so each test changes stored
 * state and calls onCreate again as a later start. Background work is awaited by idling the main
 * looper and polling until a condition holds.
 */
package com.brarofen.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The app's start, as Robolectric runs it before each test and again as a later start. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

  static {
    try {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    } catch (java.io.IOException e) {
      // A failed server start becomes a class-initialization error, so every test here fails
      // instead of running with no server.
      throw new ExceptionInInitializerError(e);
    }
  }

  private static final long MINUTE = 60000L;

  private Application app;
  private SharedPreferences preferences;
  private android.app.AlarmManager alarmManager;

  @Before
  public void setUp() throws Exception {
    app = (Application) RuntimeEnvironment.getApplication();
    preferences = PreferenceManager.getDefaultSharedPreferences(app);
    alarmManager = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    // The first start synced no calendar; wait until it has stored its time.
    await(() -> PreferenceUtils.getLong("pref_key_sync_time", 0) > 0);
  }

  private static void await(Callable<Boolean> done) throws Exception {
    // Up to 1000 rounds of 10 ms, about ten seconds. Idling the main looper each round lets
    // callbacks posted by background threads run.
    for (int i = 0; i < 1000 && !done.call(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    // Checked once more after the loop, so a timeout fails as an assertion.
    assertTrue(done.call());
  }

  private Set<Long> alarmTimes() {
    Set<Long> times = new HashSet<Long>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
      // Only trigger times are kept, because the tests match alarms to events by their start time.
      times.add(alarm.getTriggerAtMs());
    }
    return times;
  }

  /** As the subscribe task writes them: version and update time zeroed. */
  private static void subscribe(String... ids) {
    ProviderOperationBuilder builder = ProviderOperationBuilder.create();
    for (String id : ids) {
      builder.addCalendar(new Calendar(id, 0, 0, "Asia/Shanghai", "drama", id));
    }
    builder.insertPending();
  }

  private int count(android.net.Uri uri) {
    Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  @Test
  public void startSyncsSubscribedCalendarsWhenTheLastSyncIsOlderThanFifteenMinutes()
      throws Exception {
    subscribe("drama-101", "wc2026");
    // Sixteen minutes is just past the fifteen-minute limit; the no-sync test uses fourteen.
    final long last = System.currentTimeMillis() - 16 * MINUTE;
    PreferenceUtils.putLong("pref_key_sync_time", last);

    app.onCreate();
    // The sync counts as done once it stores a sync time newer than the planted one.
    await(() -> PreferenceUtils.getLong("pref_key_sync_time", 0) > last);

    assertEquals(6, count(CalendarContract.Event.eventsUri));
    assertEquals(1, count(CalendarContract.Drama.dramasUri));
    Cursor cursor = app.getContentResolver().query(CalendarContract.Event.eventsUri, null,
        "time_start>?", new String[] {String.valueOf(System.currentTimeMillis())}, null);
    Set<Long> times = alarmTimes();
    // Only events starting after now get alarms, four of the six, and each of their start times
    // must be among the scheduled trigger times.
    assertEquals(4, cursor.getCount());
    while (cursor.moveToNext()) {
      assertTrue(times.contains(cursor.getLong(cursor.getColumnIndex("time_start"))));
    }
    cursor.close();
  }

  @Test
  public void startWithinFifteenMinutesOfTheLastSyncDoesNotSync() throws Exception {
    subscribe("drama-101");
    PreferenceUtils.putLong("pref_key_sync_time", System.currentTimeMillis() - 14 * MINUTE);
    // Clears the alarms left by the start in setUp, so only alarms set by this onCreate remain.
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
      alarmManager.cancel(alarm.operation);
    }

    app.onCreate();

    // The sync branch restores the app's alarms and sets the daily timetable first.
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
      // No alarm may target CalendarAlarmAgentReceiver, since that would show the sync branch ran.
      assertFalse(CalendarAlarmAgentReceiver.class.getName().equals(
          shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
    }
    // Gives any background sync half a second to write before checking that no events arrived.
    Thread.sleep(500);
    assertEquals(0, count(CalendarContract.Event.eventsUri));
  }

  @Test
  public void upgradeReschedulesAlarmsOfUpcomingEvents() throws Exception {
    final long soon = System.currentTimeMillis() + 60 * MINUTE;
    long past = System.currentTimeMillis() - 60 * MINUTE;
    Rows.event("soon", soon, "Soon", "episode", "soon-e");
    // One event is an hour ahead and one is an hour behind; only the future one should get an
    // alarm again.
    Rows.event("past", past, "Past", "episode", "past-e");
    // A stored version of 0 is below the app's version 1, so this start counts as an upgrade.
    preferences.edit().putInt("pref_key_version_code", 0).commit();

    app.onCreate();
    await(() -> alarmTimes().contains(soon));

    assertFalse(alarmTimes().contains(past));
    assertTrue(PreferenceUtils.getBoolean("pref_key_update", false));
    // After the upgrade, the stored version is raised to the current 1.
    assertEquals(1, preferences.getInt("pref_key_version_code", -1));
  }

  @Test
  public void firstInstallSameVersionAndDowngradeAreNoUpgrade() {
    // -1 means no stored version, as on a first install; 1 equals the current version; and 2 is
    // above it. None of these may set the update flag, and each leaves 1 stored.
    for (int stored : new int[] {-1, 1, 2}) {
      if (stored == -1) {
        preferences.edit().remove("pref_key_version_code").commit();
      } else {
        preferences.edit().putInt("pref_key_version_code", stored).commit();
      }
      app.onCreate();
      assertFalse(PreferenceUtils.getBoolean("pref_key_update", false));
      assertEquals(1, preferences.getInt("pref_key_version_code", -1));
    }
  }
}
