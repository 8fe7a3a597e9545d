/*
 * Tests the calendar ContentProvider through the app's ContentResolver. It covers item URIs made
 * by appending an id, bulk insert that updates rows by id, the episode query joining its drama and
 * play infos, updates, the database upgrade from version 2, and the cascade when a calendar is
 * deleted. Rows fills the tables with test data. The deletion test also checks that the removed
 * event's alarm is cancelled and its stored record cleared.
 */
package com.brarofen.worldcup.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.util.AlarmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarProviderTest {

  private ContentResolver resolver;

  @Before
  public void setUp() {
    // Rows writes through GlobalConfig's context, so it must be set before any test inserts.
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  private int count(Uri uri, String selection, String... args) {
    Cursor cursor = resolver.query(uri, null, selection, args, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  private Uri item(Uri uri, String id) {
    // An item URI is the collection URI with the id, such as c1, appended as its last path
    // segment.
    return uri.buildUpon().appendPath(id).build();
  }

  @Test
  public void insertsAndQueriesAnItemWithItsRowId() {
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "c1", "calendar_title", "Cup");
    Cursor cursor = resolver.query(item(CalendarContract.Calendar.calendarsUri, "c1"), null, null,
        null, null);
    assertTrue(cursor.moveToFirst());
    assertEquals("Cup", cursor.getString(cursor.getColumnIndex("calendar_title")));
    // The provider returns the _id row id column alongside the table's own columns.
    assertTrue(cursor.getColumnIndex("_id") >= 0);
    cursor.close();
  }

  @Test
  public void bulkInsertUpdatesRowsWithAKnownIdAndInsertsTheRest() {
    ContentValues first = new ContentValues();
    first.put("event_id", "e1");
    first.put("event_title", "old");
    resolver.bulkInsert(CalendarContract.Event.eventsUri, new ContentValues[] {first});
    ContentValues changed = new ContentValues(first);
    changed.put("event_title", "new");
    ContentValues other = new ContentValues();
    other.put("event_id", "e2");
    // The batch reuses e1 with a new title and adds e2. It reports 2, yet the table holds only 2
    // rows, so e1 was updated rather than duplicated.
    assertEquals(2, resolver.bulkInsert(CalendarContract.Event.eventsUri,
        new ContentValues[] {changed, other}));
    assertEquals(2, count(CalendarContract.Event.eventsUri, null));
    assertEquals(1, count(CalendarContract.Event.eventsUri, "event_title=?", "new"));
  }

  @Test
  public void episodeJoinsItsDramaAndPlayInfosHeaviestFirst() {
    Rows.insert(CalendarContract.Drama.dramasUri, "drama_id", "d1", "title", "Show");
    Rows.episode("p1", "d1", "e1");
    Rows.playInfo("p1", 1, "http://light");
    Rows.playInfo("p1", 5, "http://heavy");
    Rows.episode("p2", "d1", "e2");
    Cursor cursor = resolver.query(item(CalendarContract.Episode.episodesUri, "p1"), null, null,
        null, "playinfo.weight DESC");
    assertTrue(cursor.moveToFirst());
    // An Episode built from the joined cursor gathers its drama and every play-info row.
    Episode withPlay = new Episode(cursor);
    assertEquals("Show", withPlay.getDrama().getName());
    assertEquals(2, withPlay.getPlayInfo().size());
    assertEquals("http://heavy", withPlay.getPlayInfo().get(0).getUrl());
    cursor.close();
    cursor = resolver.query(item(CalendarContract.Episode.episodesUri, "p2"), null, null, null,
        null);
    // p2 has no play info, yet the query still yields its row with an empty list, which an inner
    // join would not.
    assertTrue(cursor.moveToFirst());
    Episode withoutPlay = new Episode(cursor);
    assertEquals("p2", withoutPlay.getEpisodeId());
    assertEquals("d1", withoutPlay.getDramaId());
    assertTrue(withoutPlay.getPlayInfo().isEmpty());
    cursor.close();
  }

  @Test
  public void updatesAnItem() {
    Rows.event("e1", 1, "t", "match", "x");
    ContentValues values = new ContentValues();
    // notify is stored as the text "true", and isNotify reads it back as true.
    values.put("notify", "true");
    assertEquals(1, resolver.update(item(CalendarContract.Event.eventsUri, "e1"), values, null, null));
    Cursor cursor = resolver.query(CalendarContract.Event.eventsUri, null, null, null, null);
    assertTrue(cursor.moveToFirst());
    assertTrue(new Event(cursor).isNotify());
    cursor.close();
  }

  @Test
  public void upgradingFromVersionTwoKeepsTheData() {
    Context context = RuntimeEnvironment.getApplication();
    // Starts from no database file, so the one built next is the only one.
    context.deleteDatabase("calendar.db");
    SQLiteDatabase old = context.openOrCreateDatabase("calendar.db", 0, null);
    // Builds the current schema, then marks it version 2, so the next open runs the upgrade from 2
    // to 3.
    new CalendarDatabase(context).onCreate(old);
    old.execSQL("INSERT INTO calendar (calendar_id) VALUES ('c1')");
    old.setVersion(2);
    old.close();
    SQLiteDatabase upgraded = new CalendarDatabase(context).getReadableDatabase();
    assertEquals(3, upgraded.getVersion());
    // The row inserted before the upgrade must survive it.
    assertEquals(1, upgraded.rawQuery("SELECT * FROM calendar", null).getCount());
    upgraded.close();
  }

  @Test
  public void deletingACalendarCascadesToWhatOnlyItHolds() {
    // One hour ahead, so the event's alarm lies in the future.
    long start = System.currentTimeMillis() + 3600000L;
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "c1");
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "c2");
    Rows.insert(CalendarContract.Drama.dramasUri, "drama_id", "d1", "calendar_id", "c1");
    Rows.event("own", start, "Own", "episode", "p1");
    Rows.event("shared", start, "Shared", "episode", "p2");
    Rows.episode("p1", "d1", "own");
    Rows.playInfo("p1", 1, "http://own");
    Rows.map("c1", "own");
    Rows.map("c1", "shared");
    // own is mapped only to c1, while shared is mapped to both calendars. Deleting c1 should drop
    // own with its episode, play info and drama, and keep shared.
    Rows.map("c2", "shared");
    Cursor cursor = resolver.query(item(CalendarContract.Event.eventsUri, "own"), null, null, null,
        null);
    cursor.moveToFirst();
    AlarmUtils.scheduleEventAlarm(new Event(cursor));
    cursor.close();
    Context context = RuntimeEnvironment.getApplication();
    // Scheduling stores one entry in the private_alarm preferences alongside the alarm itself.
    assertEquals(1, context.getSharedPreferences("private_alarm", 0).getAll().size());

    Cursor calendars = resolver.query(CalendarContract.Calendar.calendarsUri, null, null, null, null);
    final boolean[] changed = {false};
    // The observer on the calendars cursor shows whether the delete notifies watchers of the
    // calendar URI.
    calendars.registerContentObserver(new ContentObserver(null) {
      @Override
      public void onChange(boolean selfChange) {
        changed[0] = true;
      }
    });
    assertEquals(1, resolver.delete(item(CalendarContract.Calendar.calendarsUri, "c1"), null, null));
    assertTrue(changed[0]);
    calendars.close();

    assertEquals(0, count(CalendarContract.Episode.episodesUri, null));
    assertEquals(0, count(CalendarContract.Drama.dramasUri, null));
    assertEquals(1, count(CalendarContract.Event.eventsUri, "event_id=?", "shared"));
    assertEquals(1, count(CalendarContract.Event.eventsUri, null));
    assertEquals(1, count(CalendarContract.Calendar.calendarsUri, null));
    // A count of zero deleted shows that p1's play info was already removed by the cascade.
    assertEquals(0, resolver.delete(item(CalendarContract.PlayInfo.playInfosUri, "p1"), null, null));
    // The mapping table is read straight from the database. Only the c2 row mapping shared should
    // remain.
    Cursor maps = new CalendarDatabase(context).getReadableDatabase().rawQuery("SELECT calendar_id FROM calendar_map_event", null);
    assertTrue(maps.moveToFirst());
    assertEquals("c2", maps.getString(0));
    assertFalse(maps.moveToNext());
    maps.close();
    // The removed event's alarm is cancelled and its record in private_alarm cleared.
    assertTrue(shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms().isEmpty());
    assertTrue(context.getSharedPreferences("private_alarm", 0).getAll().isEmpty());
  }
}
