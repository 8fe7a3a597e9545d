package com.brarofen.worldcup.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Drama;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.io.net.EventResponse;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.io.net.SyncResponse;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.sync.GenericAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The sync account and the calendar sync: each subscribed calendar's changes are fetched from the
 * server and written to the provider, and their events get alarms.
 */
public class SyncUtils {

  private static final String AUTHORITY = "com.brarofen.worldcup";

  /** Seconds between the framework's periodic syncs, which run SyncAdapter. */
  private static final long SYNC_INTERVAL = 900L;

  /** One sync at a time, off the calling thread (callers include the main thread). */
  static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  /** Adds the sync account (once) and lets the framework sync it periodically. */
  public static void init(Context context) {
    Account account = GenericAccountService.getAccount();
    AccountManager.get(context).addAccountExplicitly(account, null, null);
    ContentResolver.setIsSyncable(account, AUTHORITY, 1);
    ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
    ContentResolver.addPeriodicSync(account, AUTHORITY, new Bundle(), SYNC_INTERVAL);
  }

  /** Stops the framework's syncs until init runs again. */
  public static void disableSync(Context context) {
    Account account = GenericAccountService.getAccount();
    ContentResolver.cancelSync(account, AUTHORITY);
    ContentResolver.removePeriodicSync(account, AUTHORITY, new Bundle());
    ContentResolver.setSyncAutomatically(account, AUTHORITY, false);
  }

  /**
   * Syncs in the background and returns at once. It requests no framework sync, so SyncAdapter,
   * which calls it, is not started again by it.
   */
  public static void startCalendarSync() {
    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        syncCalendars();
      }
    });
  }

  /** The sync time is stored only when every calendar's request succeeded. */
  static void syncCalendars() {
    List<Calendar> calendars = new ArrayList<Calendar>();
    Cursor cursor = GlobalConfig.getAppContext().getContentResolver()
        .query(CalendarContract.Calendar.calendarsUri, null, null, null, null);
    while (cursor.moveToNext()) {
      calendars.add(new Calendar(cursor));
    }
    cursor.close();
    final boolean[] failed = {false};
    for (final Calendar calendar : calendars) {
      RequestManager.sync(calendar, new Listener<SyncResponse<Drama, Episode>>() {
        @Override
        public void onResponse(SyncResponse<Drama, Episode> response) {
          store(calendar, response);
        }
      }, new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          failed[0] = true;
        }
      });
    }
    if (!failed[0]) {
      PreferenceUtils.putLong("pref_key_sync_time", System.currentTimeMillis());
    }
  }

  /** Drama, events (with their calendar map rows), episodes, then the calendar's update time. */
  private static void store(Calendar calendar, SyncResponse<Drama, Episode> response) {
    Drama drama = response.getContent();
    if (drama != null) {
      drama.setCalendarId(calendar.getCalendarId());
      ProviderOperationBuilder.create().addDrama(drama).insertPending();
    }
    EventResponse<Episode>[] items = response.getItem();
    if (items != null && items.length > 0) {
      ProviderOperationBuilder events = ProviderOperationBuilder.create();
      ProviderOperationBuilder episodes = ProviderOperationBuilder.create();
      for (EventResponse<Episode> item : items) {
        item.setCalendarId(calendar.getCalendarId());
        events.addEvent(item, item.isNotify());
        if (item.getContent() != null) {
          episodes.addEpisode(item.getContent());
        }
      }
      events.insertPending();
      episodes.insertPending();
    }
    calendar.setUpdateTime(response.getUpdateTime());
    ProviderOperationBuilder.create().updateCalendar(calendar).applyOperations();
    if (items != null) {
      long now = System.currentTimeMillis();
      for (EventResponse<Episode> item : items) {
        if (item.getStartTime() > now) {
          AlarmUtils.scheduleEventAlarm(item);
        }
      }
    }
  }
}
