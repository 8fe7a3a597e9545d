package com.brarofen.worldcup.util;

import java.util.Calendar;

public class TimeUtils {

  /** Today at 00:00 in the default time zone. */
  public static Calendar getToday() {
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    return today;
  }

  /**
   * Compares only year and day of year, each in its Calendar's own time zone: 31 Dec and 1 Jan of
   * the next year differ by YEAR.
   */
  public static boolean isSameDay(Calendar a, Calendar b) {
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
        && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
  }
}
