/*
 * Collects pending writes to the calendar provider and sends them in two ways: row values
 * bulk-inserted by insertPending, and update or delete operations applied as one batch by
 * applyOperations. Each add method for calendars, events, dramas or episodes stores a value for
 * its own table and records which table the next insertPending targets. Events and episodes also
 * queue dependent rows (map rows, play infos) that insertPending writes before the main rows.
 * Builders come from create, are chained, and are then flushed by the caller; each flush replaces
 * the list it sent with a new empty one.
 */
package com.brarofen.worldcup.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Drama;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.bean.PlayInfo;

import java.util.ArrayList;

public class ProviderOperationBuilder {
  /**
   * Update and delete operations, sent together by applyOperations.
   */
  private ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
  private ArrayList<ContentValues> values = new ArrayList<ContentValues>();
  /**
   * Child rows for the map or playinfo table, written by insertPending before the main values.
   */
  private ArrayList<ContentValues> deferredValues = new ArrayList<ContentValues>();
  /**
   * Set by the last add call: 0 calendar, 1 event, 2 drama, 3 episode; it stays -1 until one is
   * called, which makes insertPending return 0. Values added by different add methods before one
   * flush all go to the table of the last one, so flush between kinds.
   */
  private int operationType = -1;
  public static ProviderOperationBuilder create() {
    return new ProviderOperationBuilder();
  }
  
  public ProviderOperationBuilder addCalendar(Calendar calendar){
    operationType = 0;
    ContentValues cv = new ContentValues();
    cv.put("calendar_id", calendar.getCalendarId());
    cv.put("version", calendar.getVersion());
    cv.put("calendar_update_time", calendar.getUpdateTime());
    cv.put("timezone", calendar.getTimezone());
    cv.put("calendar_content_type", calendar.getContentType());
    cv.put("calendar_content_id", calendar.getContentId());
    cv.put("calendar_title", calendar.getTitle());
    cv.put("calendar_subtitle", calendar.getSubtitle());
    cv.put("calendar_image", calendar.getImage());
    cv.put("calendar_description", calendar.getDescription());
    values.add(cv);
    return this;
  }
  
  public ProviderOperationBuilder addDrama(Drama drama) {
    operationType = 2;
    ContentValues cv = new ContentValues();
    cv.put("drama_id", drama.getDramaId());
    cv.put("calendar_id", drama.getCalendarId());
    cv.put("title", drama.getName());
    cv.put("original_title", drama.getOriginalName());
    cv.put("categories", drama.getCategories());
    cv.put("description", drama.getDescription());
    cv.put("season_num", drama.getSeasonNum());
    cv.put("cover", drama.getCover());
    cv.put("picture", drama.getPicture());
    cv.put("update_time", drama.getUpdateTime());
    cv.put("rating", drama.getRating());
    values.add(cv);
    return this;
  }
  
  /**
   * Queues the episode row, a delete of all play infos stored for this episode, and its new play
   * infos as deferred rows; insertPending applies the delete before inserting the new ones, so
   * stale play infos are replaced rather than kept alongside.
   */
  public ProviderOperationBuilder addEpisode(Episode episode) {
    operationType = 3;
    ContentValues cv = new ContentValues();
    cv.put("episode_id", episode.getEpisodeId());
    cv.put("drama_id", episode.getDramaId());
    cv.put("event_id", episode.getEventId());
    cv.put("episode_num", episode.getEpisodeNum());
    // Booleans are stored as the strings "true" or "false".
    cv.put("updated", String.valueOf(episode.isUpdated()));
    values.add(cv);
    
    operations.add(ContentProviderOperation
        .newDelete(
            CalendarContract.PlayInfo.playInfosUri.buildUpon().appendPath(episode.getEpisodeId())
                .build()).build());
    
    if (episode.getPlayInfo() != null) {
      for (PlayInfo info : episode.getPlayInfo()) {
        ContentValues cvp = new ContentValues();
        cvp.put("episode_id", episode.getEpisodeId());
        cvp.put("play_title", info.getTitle());
        cvp.put("package_name", info.getPackageName());
        cvp.put("weight", info.getWeight());
        cvp.put("open_type", info.getOpenType());
        cvp.put("url", info.getUrl());
        cvp.put("uri", info.getUri());
        cvp.put("extra", info.getExtra());
        cvp.put("action", info.getAction());
        cvp.put("component", info.getComponentName());
        deferredValues.add(cvp);
      }
    }
    return this;
  }
  
  /**
   * Leaves operationType unchanged; the update goes through events/<id> when applyOperations runs.
   */
  public ProviderOperationBuilder addEventFlags(Event event) {
    Uri uri = CalendarContract.Event.eventsUri.buildUpon().appendPath(event.getEventId()).build();
    operations.add(ContentProviderOperation.newUpdate(uri)
        .withValue("notify", String.valueOf(event.isNotify()))
        .withValue("handled", String.valueOf(event.isHandled())).build());
    return this;
  }
  
  /**
   * Also queues a calendar-to-event map row. notify is only ever written as "true": when false the
   * column is left out, and since bulkInsert updates existing events first, a stored notify flag
   * is kept rather than cleared.
   */
  public ProviderOperationBuilder addEvent(Event event, boolean notify) {
    operationType = 1;
    ContentValues cvm = new ContentValues();
    cvm.put("calendar_id", event.getCalendarId());
    cvm.put("event_id", event.getEventId());
    deferredValues.add(cvm);
    
    ContentValues cv = new ContentValues();
    cv.put("event_id", event.getEventId());
    cv.put("updated_time", event.getUpdateTime());
    cv.put("time_start", event.getStartTime());
    cv.put("time_end", event.getEndTime());
    cv.put("all_day", String.valueOf(event.isAllDay()));
    cv.put("happened", String.valueOf(event.isHappened()));
    if (notify) {
      cv.put("notify", String.valueOf(true));
    }
    cv.put("handled", String.valueOf(event.isHandled()));
    cv.put("event_content_type", event.getContentType());
    cv.put("event_content_id", event.getContentId());
    cv.put("event_title", event.getTitle());
    cv.put("event_subtitle", event.getSubtitle());
    cv.put("event_image1", event.getImage1());
    cv.put("event_image2", event.getImage2());
    cv.put("event_description", event.getDescription());
    values.add(cv);
    return this;
  }
  
  /**
   * Returns the count bulkInsert reports for the main values, which is the number of values sent,
   * or 0 when no add method has been called. Child rows go first: map rows before events, and for
   * episodes the queued operations run before the new play infos are inserted.
   */
  public int insertPending() {
    int total = 0;
    Uri target;
    switch (operationType) {
      default:
        return total;
      case 0:
        target = CalendarContract.Calendar.calendarsUri;
        break;
      case 1: {
        GlobalConfig.getAppContext().getContentResolver()
            .bulkInsert(CalendarContract.CalendarMapEvent.calendarMapEventsUri,
                deferredValues.toArray(new ContentValues[0]));
        deferredValues = new ArrayList<ContentValues>();
      }
        target = CalendarContract.Event.eventsUri;
        break;
      case 2:
        target = CalendarContract.Drama.dramasUri;
        break;
      case 3: {
        // Sends everything in the operations list, not only the play info deletes queued by
        // addEpisode.
        applyOperations();
        GlobalConfig.getAppContext().getContentResolver()
            .bulkInsert(CalendarContract.PlayInfo.playInfosUri,
                deferredValues.toArray(new ContentValues[0]));
        deferredValues = new ArrayList<ContentValues>();
      }
        target = CalendarContract.Episode.episodesUri;
        break;
    }
    total = GlobalConfig.getAppContext().getContentResolver()
        .bulkInsert(target, values.toArray(new ContentValues[0]));
    // values is replaced but operationType stays, so a second call with nothing added sends an
    // empty array and returns 0.
    values = new ArrayList<ContentValues>();
    return total;
  }
  
  /**
   * Only the update time changes, through calendars/<id>.
   */
  public ProviderOperationBuilder updateCalendar(Calendar calendar) {
    Uri uri = CalendarContract.Calendar.calendarsUri.buildUpon().appendPath(calendar.getCalendarId()).build();
    operations.add(ContentProviderOperation.newUpdate(uri)
        .withValue("calendar_update_time", calendar.getUpdateTime()).build());
    return this;
  }
  
  /**
   * Goes through the provider's single-calendar delete, which also removes the events, dramas,
   * episodes and play infos owned by this calendar alone and cancels those events' alarms.
   */
  public ProviderOperationBuilder deleteCalendar(Calendar calendar) {
    operations.add(ContentProviderOperation
        .newDelete(
            CalendarContract.Calendar.calendarsUri.buildUpon().appendPath(calendar.getCalendarId())
                .build()).build());
    return this;
  }
  
  /**
   * Any exception is printed and reported as false; the list is cleared either way, so failed
   * operations are not retried.
   */
  public boolean applyOperations() {
    boolean success = false;
    try {
      GlobalConfig.getAppContext().getContentResolver()
          .applyBatch("com.brarofen.worldcup", operations);
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    operations = new ArrayList<ContentProviderOperation>();
    return success;
  }
}
