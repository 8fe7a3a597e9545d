package com.brarofen.worldcup.ui.util;

/** The followed calendar ids outlive a test (a static set); each test starts without them. */
public class CalendarCacheReset {
  public static void clear() {
    CalendarCache.calendarIds.clear();
  }
}
