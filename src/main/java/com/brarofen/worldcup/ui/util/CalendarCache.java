/*
 * Keeps a shared in-memory set of subscribed calendar ids and tells observers when it changes.
 * loadCalendarIds fills the set from the provider on a background thread. The add and remove
 * methods change the set and then notify each registered Observer with the new size as an Integer.
 */
package com.brarofen.worldcup.ui.util;

import android.database.Cursor;
import android.os.AsyncTask;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.provider.CalendarContract;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CalendarCache {

  /**
   * A synchronized HashSet, so duplicate ids collapse and the loader thread and callers can add,
   * remove and look up ids concurrently.
   */
  static final Collection<String> calendarIds = Collections.synchronizedCollection(new HashSet<String>());

  private static CalendarCacheObservable observable = new CalendarCacheObservable();

  public static void loadCalendarIds() {
    new AsyncTask<Void, Void, Void>() {

      @Override
      protected Void doInBackground(Void... params) {
        Cursor cursor = GlobalConfig.getAppContext().getContentResolver()
            .query(CalendarContract.Calendar.calendarsUri, null, null, null, null);
        // Rows are added without clearing the set or notifying, so observers see the loaded count
        // only at the next add or remove.
        while (cursor.moveToNext()) {
          calendarIds.add(new Calendar(cursor).getCalendarId());
        }
        cursor.close();

        return null;
      }
    }.execute();
  }

  public static void addCalendar(Calendar calendar) {
    calendarIds.add(calendar.getCalendarId());
    // notifyObservers does nothing unless the changed flag is set. Re-adding a cached id still
    // notifies: with {a, b} cached, adding a again sends 2.
    observable.setChanged();
    observable.notifyObservers(calendarIds.size());
  }

  public static void addCalendars(List<Calendar> calendars) {
    for (Calendar calendar : calendars) {
      calendarIds.add(calendar.getCalendarId());
    }
    observable.setChanged();
    observable.notifyObservers(calendarIds.size());
  }

  public static void addObserver(Observer observer) {
    observable.addObserver(observer);
  }

  public static int getCount() {
    return calendarIds.size();
  }

  public static void removeCalendar(Calendar calendar) {
    calendarIds.remove(calendar.getCalendarId());
    observable.setChanged();
    observable.notifyObservers(calendarIds.size());
  }

  public static void removeObserver(Observer observer) {
    observable.deleteObserver(observer);
  }

  public static boolean containsCalendar(Calendar calendar) {
    return calendarIds.contains(calendar.getCalendarId());
  }

  static class CalendarCacheObservable extends Observable {

    /**
     * Made public so that CalendarCache, which is not a subclass, can raise the flag.
     */
    @Override
    public void setChanged() {
      super.setChanged();
    }
  }

}
