package com.brarofen.worldcup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.ui.util.CalendarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncUtilsTest {

  static {
    try {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private ContentResolver resolver;

  @Before
  public void setUp() {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  /** event_id to a column of every event row. */
  private Map<String, String> events(String column) {
    Map<String, String> found = new HashMap<String, String>();
    Cursor cursor = resolver.query(CalendarContract.Event.eventsUri, null, null, null, null);
    while (cursor.moveToNext()) {
      found.put(cursor.getString(cursor.getColumnIndex("event_id")),
          cursor.getString(cursor.getColumnIndex(column)));
    }
    cursor.close();
    return found;
  }

  private String value(Uri uri, String id, String column) {
    Cursor cursor = resolver.query(uri.buildUpon().appendPath(id).build(), null, null, null, null);
    String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
    cursor.close();
    return value;
  }

  @Test
  public void subscribingSyncsTheCalendarsIntoTheProviderWithAlarms() throws Exception {
    // Version and update time are zeroed by the subscribe task, so the first sync gets everything.
    CalendarHelper.subscribeCalendars(Arrays.asList(
        new Calendar("wc2026", 3, 99, "Asia/Shanghai", "worldcup", "wc2026"),
        new Calendar("drama-101", 3, 99, "Asia/Shanghai", "drama", "d101")));
    for (int i = 0; i < 1000 && PreferenceUtils.getLong("pref_key_sync_time", 0) == 0; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(PreferenceUtils.getLong("pref_key_sync_time", 0) > 0);

    Map<String, String> happened = events("happened");
    assertEquals(new HashSet<String>(Arrays.asList("m1", "m2", "m3", "d101-ev1", "d101-ev2",
        "d101-ev3")), happened.keySet());
    assertEquals("true", happened.get("m1"));
    assertEquals("false", happened.get("m2"));
    assertEquals("Harbor Lights", value(CalendarContract.Drama.dramasUri, "d101", "title"));
    assertEquals("drama-101", value(CalendarContract.Drama.dramasUri, "d101", "calendar_id"));
    Cursor cursor = resolver.query(CalendarContract.Episode.episodesUri.buildUpon()
        .appendPath("d101-e2").build(), null, null, null, null);
    assertTrue(cursor.moveToFirst());
    Episode episode = new Episode(cursor);
    cursor.close();
    assertEquals("d101-ev2", episode.getEventId());
    assertEquals(2, episode.getPlayInfo().size());
    assertTrue(Long.parseLong(value(CalendarContract.Calendar.calendarsUri, "drama-101",
        "calendar_update_time")) > 0);

    // An alarm at the start of each upcoming event, none for those that have begun.
    Set<Long> triggers = new HashSet<Long>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((android.app.AlarmManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms()) {
      triggers.add(alarm.getTriggerAtMs());
    }
    Map<String, String> starts = events("time_start");
    long now = System.currentTimeMillis();
    for (Map.Entry<String, String> start : starts.entrySet()) {
      long time = Long.parseLong(start.getValue());
      assertEquals(start.getKey(), time > now, triggers.contains(time));
    }
    assertEquals(4, triggers.size());
  }

  @Test
  public void failedRequestLeavesItsCalendarAsItWasAndStoresNoSyncTime() throws Exception {
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "gone", "version", 0,
        "calendar_update_time", 5);
    Rows.event("old", 1000L, "Old title", "episode", "old-e");
    Rows.map("gone", "old");
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "drama-102", "version", 0,
        "calendar_update_time", 0);

    SyncUtils.startCalendarSync();
    SyncUtils.EXECUTOR.submit(new Runnable() {
      @Override
      public void run() {
      }
    }).get(30, TimeUnit.SECONDS);

    assertEquals("5", value(CalendarContract.Calendar.calendarsUri, "gone", "calendar_update_time"));
    assertEquals("Old title", events("event_title").get("old"));
    // The other calendar still synced.
    assertTrue(events("event_title").containsKey("d102-ev1"));
    assertFalse(PreferenceUtils.getLong("pref_key_sync_time", 0) > 0);
  }
}
