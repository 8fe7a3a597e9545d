/*
 * Throttles sync work: on each sync it decides whether to restore alarms, reschedule the timetable
 * alarm and start a calendar sync. The minimum gap since the stored last sync time is three
 * minutes while a matching event exists, and fifteen minutes otherwise.
 */
package com.brarofen.worldcup.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.alarm.AlarmManager;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.receiver.CalendarAlarmAgentReceiver;
import com.brarofen.worldcup.util.AlarmUtils;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SyncUtils;

public class SyncAdapter extends AbstractThreadedSyncAdapter
{
  private static final String TAG = SyncAdapter.class.getName();

  public SyncAdapter(Context context, boolean autoInitialize)
  {
    super(context, autoInitialize);
  }

  @Override
  public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
  {
    // Defaults to 0 when no sync time has been stored, so the first run always passes the interval
    // check.
    long lastUpdatedTime = PreferenceUtils.getLong("pref_key_sync_time", 0L);

    // Both time bounds are exclusive, and each calls System.currentTimeMillis separately.
    Cursor cursor = GlobalConfig.getAppContext().getContentResolver().query(CalendarContract.Event.eventsUri, null, "time_start>? AND time_start<? AND happened=?", new String[] { String.valueOf(System.currentTimeMillis() - 10800000L), String.valueOf(System.currentTimeMillis() + 600000L), String.valueOf(false) }, null);

    // Shorter interval while an unfinished event started within the last three hours or starts within ten minutes
    long minInterval = cursor.getCount() > 0 ? 180000L : 900000L;
    cursor.close();
    // Example: last sync at 10:00 and now 10:10 gives a gap of 600000 ms. With a matching event,
    // 600000 > 180000, so the work runs; without one, 600000 < 900000, so it is skipped.
    if (System.currentTimeMillis() - lastUpdatedTime > minInterval) {
      // Alarms are restored with CalendarAlarmAgentReceiver as the receiver class.
      new AlarmManager(getContext(), CalendarAlarmAgentReceiver.class).restoreAlarms();
      AlarmUtils.scheduleTimetableAlarm();
      SyncUtils.startCalendarSync();
    }
  }
}
