/*
 * Exercises the sync setup and the sync adapter under Robolectric, against the calendar API server
 * whose base address the static block publishes as worldcup.api.base. The first test checks that
 * SyncUtils.init registers one syncable account with automatic and periodic sync, and that
 * disableSync turns both off. The second test stores a followed calendar and a last sync time five
 * minutes back. It then runs onPerformSync without and with an event that started an hour ago, and
 * checks the alarm manager and the synced event row.
 */
package com.brarofen.worldcup.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SyncUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncAdapterTest {

  static {
    // Runs once when the class loads, so the property is set before any test method runs; an
    // IOException from starting the server fails class initialization instead of leaving tests
    // without a base.
    try {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private static final String AUTHORITY = "com.brarofen.worldcup";

  private Context app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    GlobalConfig.setAppContext(app);
  }

  @Test
  public void initAddsTheSyncableAccountAndDisableStopsItsSyncs() {
    // Calling init twice lets the account count of 1 below show that a repeated init adds no
    // second account.
    SyncUtils.init(app);
    SyncUtils.init(app);
    Account account = GenericAccountService.getAccount();
    assertEquals(1, AccountManager.get(app).getAccountsByType(AUTHORITY).length);
    assertEquals(1, ContentResolver.getIsSyncable(account, AUTHORITY));
    assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));
    // One periodic sync, even after two inits.
    assertEquals(1, ContentResolver.getPeriodicSyncs(account, AUTHORITY).size());

    SyncUtils.disableSync(app);
    assertFalse(ContentResolver.getSyncAutomatically(account, AUTHORITY));
    assertEquals(0, ContentResolver.getPeriodicSyncs(account, AUTHORITY).size());
  }

  /**
   * True once any alarm is scheduled on the Robolectric alarm manager shadow; the second test
   * reads this as whether the adapter set its alarm.
   */
  private boolean agentAlarmSet() {
    return !shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms().isEmpty();
  }

  @Test
  public void adapterSyncsAfterThreeMinutesOnlyNearAnUnfinishedEvent() throws Exception {
    Rows.insert(CalendarContract.Calendar.calendarsUri, "calendar_id", "drama-102", "version", 0,
        "calendar_update_time", 0);
    // The last sync is five minutes back (5 × 60000 ms = 300000 ms), past the three-minute gap in
    // the test name, so whether the adapter syncs turns on the event check alone.
    final long last = System.currentTimeMillis() - 5 * 60000L;
    PreferenceUtils.putLong("pref_key_sync_time", last);
    // Creates the service through its lifecycle; a non-null onBind result shows the sync framework
    // can bind it.
    SyncService service = Robolectric.setupService(SyncService.class);
    assertNotNull(service.onBind(new Intent()));
    SyncAdapter adapter = new SyncAdapter(app, true);

    adapter.onPerformSync(GenericAccountService.getAccount(), new Bundle(), AUTHORITY, null,
        new SyncResult());
    // The sync branch sets the daily timetable alarm before it syncs.
    assertFalse(agentAlarmSet());

    // An episode event that started one hour ago (now − 3600000 ms) puts the followed calendar
    // near an unfinished event, so the next onPerformSync takes the syncing branch.
    Rows.event("running", System.currentTimeMillis() - 3600000L, "Running", "episode", "r-e");
    adapter.onPerformSync(GenericAccountService.getAccount(), new Bundle(), AUTHORITY, null,
        new SyncResult());
    assertTrue(agentAlarmSet());
    // Pumps the main looper in up to 1000 rounds of 10 ms, about ten seconds, until the stored
    // sync time moves off the value set above, which marks a finished sync.
    for (int i = 0; i < 1000 && PreferenceUtils.getLong("pref_key_sync_time", 0) == last; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    // Appending the event id to the events URI selects that single row; one row means the sync
    // stored the calendar's event.
    Cursor cursor = app.getContentResolver().query(CalendarContract.Event.eventsUri.buildUpon()
        .appendPath("d102-ev1").build(), null, null, null, null);
    assertEquals(1, cursor.getCount());
    cursor.close();
  }
}
