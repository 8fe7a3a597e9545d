/*
 * Runs start-up work for the app process. It sets the global config, reacts to a version upgrade,
 * restores alarms and starts a calendar sync when the last sync is stale, then starts the
 * SatelliteSDK and loads the cached calendar IDs. On an upgrade it sets a preference flag,
 * disables sync and, on a background task, schedules an alarm for each event that starts in the
 * future.
 */
package com.brarofen.worldcup;

import android.database.Cursor;
import android.os.AsyncTask;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.satellite.SatelliteSDK;
import com.brarofen.worldcup.alarm.AlarmManager;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.service.AlarmService;
import com.brarofen.worldcup.service.CalendarNotificationService;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.util.AlarmUtils;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SyncUtils;
import com.brarofen.worldcup.util.VersionUtils;

public class Application extends android.app.Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    GlobalConfig.setAppContext(getApplicationContext());
    GlobalConfig.setDebug(false);
    VersionUtils.checkVersionUpgrade(getApplicationContext(), new VersionUtils.OnUpdateListener()
    {
      @Override
      public void onVersionChanged(int oldVersionCode, int newVersionCode)
      {
        // Only a real increase runs the upgrade work: 3 to 4 runs it, while -1 to 4, or 4 to 4,
        // skips it.
        if ((oldVersionCode != -1) && (oldVersionCode < newVersionCode))
        {
          PreferenceUtils.putBoolean("pref_key_update", true);
          SyncUtils.disableSync(Application.this.getApplicationContext());
          // Re-register alarms for all upcoming events after an upgrade
          new AsyncTask<Void, Void, Void>()
          {
            @Override
            protected Void doInBackground(Void... params)
            {
              // The current time in milliseconds is passed as a bound argument, so only rows with
              // time_start later than now are returned.
              Cursor cursor = Application.this.getContentResolver().query(CalendarContract.Event.eventsUri, null, "time_start>?", new String[] { String.valueOf(System.currentTimeMillis()) }, null);
              while (cursor.moveToNext())
              {
                // Each row is wrapped in an Event before scheduling, so the cursor must still be
                // open here.
                AlarmUtils.scheduleEventAlarm(new Event(cursor));
              }
              // Closed only after every row has been read.
              cursor.close();
              return null;
            }
          }
          .execute();
        }
      }
    });
    SyncUtils.init(getApplicationContext());
    // Defaults to 0 when never stored, so the staleness check below passes on a first run.
    long lastSyncTime = PreferenceUtils.getLong("pref_key_sync_time", 0L);
    // Last sync is older than 15 minutes
    if (System.currentTimeMillis() - lastSyncTime > 900000L)
    {
      AlarmManager alarmManager = new AlarmManager(getApplicationContext(), CalendarAlarmAgentReceiver.class);
      alarmManager.restoreAlarms();
      AlarmUtils.scheduleTimetableAlarm();
      SyncUtils.startCalendarSync();
    }
    // The SDK is initialized before the scheduling, first-launch and notification-service calls
    // that follow.
    SatelliteSDK.initialize(getApplicationContext(), "calendar", false);
    SatelliteSDK.scheduleAlarm(AlarmService.class);
    SatelliteSDK.recordFirstLaunch();
    SatelliteSDK.setNotificationService(CalendarNotificationService.getInstance());
    CalendarCache.loadCalendarIds();
  }
}
