/*
 * Serves the app's calendar data (calendars, events, dramas, episodes, play infos and the
 * calendar-to-event map) from a CalendarDatabase through content URIs under one authority. Each
 * call matches its URI to a numeric code. Even codes address a whole table and odd codes one row
 * named by the last path segment. The method then reads or writes the matching table with
 * SelectionBuilder or direct SQLiteDatabase calls, and the write methods notify the resolver at
 * the URI so cursors registered in query reload. Deleting one calendar cascades through the play
 * infos, episodes, dramas and events that it alone owns, cancelling the events' notification
 * alarms first.
 */
package com.brarofen.worldcup.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.alarm.Alarm;
import com.brarofen.worldcup.alarm.AlarmManager;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;
import com.brarofen.worldcup.alarm.intent.NotifyIntent;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.receiver.AlarmReceiver;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.util.database.SelectionBuilder;

public class CalendarProvider extends ContentProvider {
  /**
   * Maps URIs to codes: 0/1 calendars, 2/3 events, 4/5 dramas, 6/7 episodes, 8/9 play infos, 10/11
   * calendar-event map, where the odd code of each pair is the single-row form with an id as last
   * segment. An unmatched URI gives NO_MATCH, which falls to the throwing default branch of each
   * switch.
   */
  private static final UriMatcher uriMatcher;
  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("com.brarofen.worldcup", "calendars", 0);
    uriMatcher.addURI("com.brarofen.worldcup", "calendars/*", 1);
    uriMatcher.addURI("com.brarofen.worldcup", "events", 2);
    uriMatcher.addURI("com.brarofen.worldcup", "events/*", 3);
    uriMatcher.addURI("com.brarofen.worldcup", "dramas", 4);
    uriMatcher.addURI("com.brarofen.worldcup", "dramas/*", 5);
    uriMatcher.addURI("com.brarofen.worldcup", "episodes", 6);
    uriMatcher.addURI("com.brarofen.worldcup", "episodes/*", 7);
    uriMatcher.addURI("com.brarofen.worldcup", "playinfos", 8);
    uriMatcher.addURI("com.brarofen.worldcup", "playinfos/*", 9);
    uriMatcher.addURI("com.brarofen.worldcup", "maps", 10);
    uriMatcher.addURI("com.brarofen.worldcup", "maps/*", 11);
  }
  /**
   * Created in onCreate, so every other method relies on onCreate having run first.
   */
  private CalendarDatabase database;
  /**
   * Writes many rows in one transaction per call. For calendars, events, dramas and episodes each
   * row is an upsert: it first updates the row whose id column equals the value's id, and inserts
   * only if no row matched. Play infos and map rows are plain inserts that skip conflicting rows.
   * The count returned is the array length, not the number of rows changed, so three values where
   * one is ignored still return 3.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    SQLiteDatabase localSQLiteDatabase = database.getWritableDatabase();
    assert localSQLiteDatabase != null;
    // A null array returns 0 before the URI is checked, so even an unsupported URI does not throw
    // in that case.
    if (values == null) {
      return 0;
    }
    int count;
    int counter;
    switch (uriMatcher.match(uri)) {
      default: {
        throw new UnsupportedOperationException("Not support uri: " + uri);
      }
      case 0: {
        localSQLiteDatabase.beginTransaction();
        try {
          if (values.length > 0) {
            for (ContentValues v : values) {
              // Only the columns present in v are written, so a column left out of the values
              // keeps its stored value on an existing row; the id to match is read from v itself.
              int num = localSQLiteDatabase.update("calendar", v, "calendar_id=?",
                  new String[] {v.getAsString("calendar_id")});
              if (num == 0) {
                localSQLiteDatabase.insertWithOnConflict("calendar", null, v,
                    SQLiteDatabase.CONFLICT_IGNORE);
              }
            }
          }
          // Marking success before endTransaction commits all rows together; if any statement
          // throws, the finally block ends the transaction without it and the whole batch is
          // rolled back.
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        // An empty array commits nothing and sends no change notification.
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null, false);
        }
        break;
      }
      case 2: {
        localSQLiteDatabase.beginTransaction();
        try {
          if (values.length > 0) {
            for (ContentValues v : values) {
              int num = localSQLiteDatabase.update("event", v, "event_id=?",
                  new String[] {v.getAsString("event_id")});
              if (num == 0) {
                localSQLiteDatabase.insertWithOnConflict("event", null, v,
                    SQLiteDatabase.CONFLICT_IGNORE);
              }
            }
          }
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null, false);
        }
        break;
      }
      case 4: {
        localSQLiteDatabase.beginTransaction();
        try {
          if (values.length > 0) {
            for (ContentValues v : values) {
              int num = localSQLiteDatabase.update("drama", v, "drama_id=?",
                  new String[] {v.getAsString("drama_id")});
              if (num == 0) {
                localSQLiteDatabase.insertWithOnConflict("drama", null, v,
                    SQLiteDatabase.CONFLICT_IGNORE);
              }
            }
          }
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null, false);
        }
        break;
      }
      case 6: {
        localSQLiteDatabase.beginTransaction();
        try {
          if (values.length > 0) {
            for (ContentValues v : values) {
              int num = localSQLiteDatabase.update("episode", v, "episode_id=?",
                  new String[] {v.getAsString("episode_id")});
              if (num == 0) {
                localSQLiteDatabase.insertWithOnConflict("episode", null, v,
                    SQLiteDatabase.CONFLICT_IGNORE);
              }
            }
          }
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        if (count > 0) {
          getContext().getContentResolver().notifyChange(uri, null, false);
        }
        break;
      }
      case 8: {
        // Play info and map batches send no change notification of their own.
        localSQLiteDatabase.beginTransaction();
        try {
          for (counter = 0; counter < values.length; counter++) {
            localSQLiteDatabase.insertWithOnConflict("playinfo", null, values[counter],
                SQLiteDatabase.CONFLICT_IGNORE);
          }
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        break;
      }
      case 10: {
        localSQLiteDatabase.beginTransaction();
        try {
          for (counter = 0; counter < values.length; counter++) {
            localSQLiteDatabase.insertWithOnConflict("calendar_map_event", null,
                values[counter], SQLiteDatabase.CONFLICT_IGNORE);
          }
          localSQLiteDatabase.setTransactionSuccessful();
          count = values.length;
        } finally {
          localSQLiteDatabase.endTransaction();
        }
        break;
      }
    }
    return count;
  }

  /**
   * Supports only two URIs: one calendar (code 1), removed together with everything that depends
   * on it alone, and all play infos of one episode (code 9). The caller's selection is added to
   * every statement of the cascade, not just the last. Returns the rows deleted from the last
   * table touched, calendar or playinfo.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase localSQLiteDatabase = database.getWritableDatabase();
    SelectionBuilder builder = new SelectionBuilder();
    assert localSQLiteDatabase != null;
    int count;
    switch (uriMatcher.match(uri)) {
      default:
        throw new UnsupportedOperationException("Not support uri: " + uri);
      case 1:
        String cid = uri.getLastPathSegment();
        // An event counts as owned by this calendar when it has exactly one map row and that row
        // names this calendar: with COUNT(*)=1 each group holds a single row, so calendar_id is
        // that row's. An event mapped to calendars A and B has a count of 2 and survives deleting
        // A. Play infos go first, while their episodes still exist for the subquery.
        builder.table("playinfo").where(
            "episode_id IN " +
                "( SELECT episode_id FROM episode INNER JOIN event ON episode.event_id=event.event_id" +
                " WHERE event.event_id IN " +
                "( SELECT event_id FROM calendar_map_event" +
                " GROUP BY event_id HAVING COUNT(*)=1 AND calendar_id=?))",
            cid).where(selection, selectionArgs).delete(localSQLiteDatabase);
        builder.reset();
        // Episodes are removed after their play infos with the same ownership test, which still
        // works because the map rows are deleted only later.
        builder.table("episode").where(
            "episode_id IN " +
                "( SELECT episode_id FROM episode INNER JOIN event ON episode.event_id=event.event_id" +
                " WHERE event.event_id IN " +
                "( SELECT event_id FROM calendar_map_event" +
                " GROUP BY event_id HAVING COUNT(*)=1 AND calendar_id=?))",
            cid).where(selection, selectionArgs).delete(localSQLiteDatabase);
        builder.reset();
        // Dramas are tied directly to the calendar by their own calendar_id column.
        builder.table("drama").where("calendar_id=?", cid).where(selection, selectionArgs)
            .delete(localSQLiteDatabase);
        builder.reset();
        // The owned events are read before they are deleted so their alarms can be rebuilt from
        // the rows.
        Cursor cursor = builder.table("event").where(
            "event_id IN " +
                "( SELECT event_id FROM calendar_map_event" +
                " GROUP BY event_id HAVING COUNT(*)=1 AND calendar_id=?)",
            cid).where(selection, selectionArgs).query(localSQLiteDatabase, null, null);
        
        // Cancel the notification alarms of the events that are about to be removed.
        AlarmManager alarmManager = new AlarmManager(GlobalConfig.getAppContext(), CalendarAlarmAgentReceiver.class);
        while(cursor.moveToNext()){
          Event event = new Event(cursor);
          NotifyIntent notifyIntent = new NotifyIntent();
          notifyIntent.setClass(AlarmReceiver.class);
          notifyIntent.setAction("com.brarofen.worldcup.send_notification");
          int requestCode = Integer.getInteger(event.getEventId(), event.getEventId().hashCode());
          WrapperPendingIntent pi = new WrapperPendingIntent(WrapperPendingIntent.BROADCAST_INTENT, requestCode, notifyIntent);
          Alarm alarm = new Alarm(android.app.AlarmManager.RTC, event.getStartTime(), pi);
          alarmManager.cancelAlarm(alarm);
        }
        // The cursor is closed before the events it read are deleted.
        cursor.close();
        builder.reset();
        // Must run before the map rows go, since the ownership subquery reads calendar_map_event.
        builder.table("event").where(
            "event_id IN " +
                "( SELECT event_id FROM calendar_map_event" +
                " GROUP BY event_id HAVING COUNT(*)=1 AND calendar_id=?)",
            cid).where(selection, selectionArgs).delete(localSQLiteDatabase);
        builder.reset();
        // Removes every map row for this calendar, including those of shared events, which stay in
        // the event table under their other calendars.
        builder.table("calendar_map_event").where("calendar_id=?", cid).where(selection, selectionArgs)
            .delete(localSQLiteDatabase);
        builder.reset();
        count = builder.table("calendar").where("calendar_id=?", cid).where(selection, selectionArgs)
            .delete(localSQLiteDatabase);
        // Event and drama observers are told explicitly because their rows changed through a
        // calendar URI; the calendar URI itself is notified after the switch.
        getContext().getContentResolver().notifyChange(CalendarContract.Event.eventsUri, null, false);
        getContext().getContentResolver().notifyChange(CalendarContract.Drama.dramasUri, null, false);
        break;
      case 9:
        String episodeId = uri.getLastPathSegment();
        // Used with playinfos/<episode_id>: the segment is the episode's id, not a play info row
        // id.
        count = builder.table("playinfo").where("episode_id=?", episodeId).where(selection, selectionArgs)
            .delete(localSQLiteDatabase);
        break;
    }
    // Sent even when nothing was deleted.
    getContext().getContentResolver().notifyChange(uri, null, false);

    return count;
  }

  /**
   * Returns a directory MIME type for each collection code and an item type for each single-row
   * code; all twelve codes are covered, including the play info and map codes that query does not
   * serve.
   */
  @Override
  public String getType(Uri uri) {
    String type;
    switch (uriMatcher.match(uri)) {
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
      case 0:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.calendars";
        break;
      case 1:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.calendar";
        break;
      case 2:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.events";
        break;
      case 3:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.event";
        break;
      case 4:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.dramas";
        break;
      case 5:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.drama";
        break;
      case 6:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.episodes";
        break;
      case 7:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.episode";
        break;
      case 8:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.playinfos";
        break;
      case 9:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.playinfo";
        break;
      case 10:
        type = "vnd.android.cursor.dir/vnd.zhuizhuitu.calendar.calendar_map_events";
        break;
      case 11:
        type = "vnd.android.cursor.item/vnd.zhuizhuitu.calendar.calendar_map_event";
        break;
    }
    return type;
  }

  /**
   * Inserts one row and returns the collection URI with the new SQLite row id appended, e.g. row
   * 42 in event gives the events URI plus "/42". Calendar, event, drama, episode and play info
   * rows replace any row they conflict with; a conflicting map row is skipped, and
   * insertWithOnConflict then returns -1. Single-row URIs throw here.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    SQLiteDatabase localSQLiteDatabase = database.getWritableDatabase();
    assert localSQLiteDatabase != null;
    Uri retUri;
    switch (uriMatcher.match(uri)) {
      default: {
        throw new UnsupportedOperationException("Not support uri: " + uri);
      }
      case 0: {
        long id = localSQLiteDatabase.insertWithOnConflict("calendar", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        retUri = Uri.parse(CalendarContract.Calendar.calendarsUri + "/" + id);
        break;
      }
      case 2: {
        long id = localSQLiteDatabase.insertWithOnConflict("event", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        retUri = Uri.parse(CalendarContract.Event.eventsUri + "/" + id);
        break;
      }
      case 4: {
        long id = localSQLiteDatabase.insertWithOnConflict("drama", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        retUri = Uri.parse(CalendarContract.Drama.dramasUri + "/" + id);
        break;
      }
      case 6: {
        long id = localSQLiteDatabase.insertWithOnConflict("episode", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        retUri = Uri.parse(CalendarContract.Episode.episodesUri + "/" + id);
        break;
      }
      case 8: {
        long id = localSQLiteDatabase.insertWithOnConflict("playinfo", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        retUri = Uri.parse(CalendarContract.PlayInfo.playInfosUri + "/" + id);
        break;
      }
      case 10:
        long id = localSQLiteDatabase.insertWithOnConflict("calendar_map_event", null, values,
            SQLiteDatabase.CONFLICT_IGNORE);
        retUri = Uri.parse(CalendarContract.CalendarMapEvent.calendarMapEventsUri + "/" + id);
        break;
    }
    getContext().getContentResolver().notifyChange(uri, null, false);
    return retUri;
  }
  
  /**
   * Opening the writable database here creates or upgrades the schema when the provider starts
   * rather than on the first query; returning true marks the provider as loaded.
   */
  @Override
  public boolean onCreate() {
    database = new CalendarDatabase(getContext());
    database.getWritableDatabase();
    return true;
  }

  /**
   * Each single-row case adds an id filter and then falls through, with no break, into its
   * collection case, which sets the table and adds the caller's selection; events/7 thus reads the
   * event table with event_id=7 combined with the caller's selection. Play info and map URIs are
   * not queryable and throw.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    SQLiteDatabase localSQLiteDatabase = database.getReadableDatabase();
    Cursor cursor;
    SelectionBuilder builder = new SelectionBuilder();
    assert localSQLiteDatabase != null;
    switch (uriMatcher.match(uri)) {
      default:
        throw new UnsupportedOperationException("Not support uri: " + uri);
      case 1:
        builder.where("calendar_id=?", uri.getLastPathSegment());
      case 0:
        cursor = builder.table("calendar").where(selection, selectionArgs).query(localSQLiteDatabase,
            projection, sortOrder);
        break;
      case 3:
        builder.where("event_id=?", uri.getLastPathSegment());
      case 2:
        cursor = builder.table("event").where(selection, selectionArgs).query(localSQLiteDatabase,
            projection, sortOrder);
        break;
      case 5:
        builder.where("drama_id=?", uri.getLastPathSegment());
      case 4:
        cursor = builder.table("drama").where(selection, selectionArgs).query(localSQLiteDatabase,
            projection, sortOrder);
        break;
      case 7:
        // Qualified with the table name because the episode query below also brings in the drama
        // and playinfo tables, matched on drama_id and episode_id.
        builder.where("episode.episode_id=?", uri.getLastPathSegment());
      case 6:
        cursor = builder.table("episode").where(selection, selectionArgs).query(localSQLiteDatabase,
            projection, new String[] { "drama", "playinfo" },
            new String[] { "drama_id", "episode_id" }, sortOrder);
        break;
    }
    // Registers the cursor for change notifications at the requested URI, so notifyChange calls
    // from the write methods can make it reload.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }
  
  /**
   * Same fall-through as query: an item URI adds its id filter, then the collection case sets the
   * table, adds the caller's selection and writes the values. Returns the number of rows changed
   * and notifies the URI even when that is zero. Play info and map URIs throw.
   */
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    SQLiteDatabase localSQLiteDatabase = database.getWritableDatabase();
    SelectionBuilder builder = new SelectionBuilder();
    assert localSQLiteDatabase != null;
    int count;
    switch (uriMatcher.match(uri)) {
      default:
        throw new UnsupportedOperationException("Not support uri: " + uri);
      case 1:
        builder.where("calendar_id=?", uri.getLastPathSegment());
      case 0:
        count = builder.table("calendar").where(selection, selectionArgs).update(localSQLiteDatabase,
            values);
        break;
      case 3:
        builder.where("event_id=?", uri.getLastPathSegment());
      case 2:
        count = builder.table("event").where(selection, selectionArgs).update(localSQLiteDatabase,
            values);
        break;
      case 5:
        builder.where("drama_id=?", uri.getLastPathSegment());
      case 4:
        count = builder.table("drama").where(selection, selectionArgs).update(localSQLiteDatabase,
            values);
        break;
      case 7:
        builder.where("episode_id=?", uri.getLastPathSegment());
      case 6:
        count = builder.table("episode").where(selection, selectionArgs).update(localSQLiteDatabase,
            values);
        break;
    }
    getContext().getContentResolver().notifyChange(uri, null, false);
    return count;
  }
}
