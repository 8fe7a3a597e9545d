/*
 * Records which local days have at least one event. loadDayStarts replaces the set with each row's
 * start time truncated to midnight in the default time zone, and hasEvent checks for an exact
 * millisecond match.
 */
package com.brarofen.worldcup.ui.util;

import android.database.Cursor;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class EventDayCache {

  private static final Collection<Long> dayStarts = Collections.synchronizedCollection(new HashSet<Long>());
  private static final Calendar calendar = Calendar.getInstance();

  public static void loadDayStarts(Cursor cursor) {
    dayStarts.clear();
    if (cursor != null) {
      // Reads from the cursor's current position onward and does not close it; a null cursor
      // leaves the set empty.
      while (cursor.moveToNext()) {
        long startTime = cursor.getLong(cursor.getColumnIndex("time_start"));
        // Truncate the start time to the beginning of its day
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        dayStarts.add(calendar.getTimeInMillis());
      }
    }
  }

  /**
   * Only a Calendar already set to local midnight can match: 00:00:00.001 on an event day returns
   * false.
   */
  public static boolean hasEvent(Calendar calendar) {
    return dayStarts.contains(calendar.getTimeInMillis());
  }

}
