/*
 * Writes test rows through the app's ContentResolver, taking values as alternating column-name and
 * value arguments; the named helpers fill the columns the provider tests join and filter on.
 */
package com.brarofen.worldcup.provider;

import android.content.ContentValues;
import android.net.Uri;

import com.brarofen.base.config.GlobalConfig;

/** Test rows written through the app's ContentResolver. */
public class Rows {

  public static Uri insert(Uri uri, Object... pairs) {
    ContentValues values = new ContentValues();
    // Arguments must alternate name then value. With an odd count, the last name has no value and
    // the array index throws.
    for (int i = 0; i < pairs.length; i += 2) {
      // Every value is stored as text through String.valueOf, so a start time of 1 is put as "1"
      // and null as "null".
      values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
    }
    // Returns the URI the provider gives the new row.
    return GlobalConfig.getAppContext().getContentResolver().insert(uri, values);
  }

  public static void event(String id, long start, String title, String type, String contentId) {
    insert(CalendarContract.Event.eventsUri, "event_id", id, "time_start", start, "event_title",
        title, "event_content_type", type, "event_content_id", contentId);
  }

  public static void map(String calendarId, String eventId) {
    insert(CalendarContract.CalendarMapEvent.calendarMapEventsUri, "calendar_id", calendarId,
        "event_id", eventId);
  }

  public static void episode(String id, String dramaId, String eventId) {
    // The episode number is always 1.
    insert(CalendarContract.Episode.episodesUri, "episode_id", id, "drama_id", dramaId,
        "event_id", eventId, "episode_num", "1");
  }

  public static void playInfo(String episodeId, int weight, String url) {
    // The URL also serves as the play title.
    insert(CalendarContract.PlayInfo.playInfosUri, "episode_id", episodeId, "play_title", url,
        "weight", weight, "open_type", 1, "url", url);
  }
}
