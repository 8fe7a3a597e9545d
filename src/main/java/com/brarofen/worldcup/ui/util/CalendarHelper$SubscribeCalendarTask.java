package com.brarofen.worldcup.ui.util;

import android.os.AsyncTask;

import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.util.SyncUtils;

/**
 * Writes subscribe or unsubscribe changes for the given calendars to the provider, off the main
 * thread.
 */
class CalendarHelper$SubscribeCalendarTask extends AsyncTask<Calendar, Void, Void>
{

    @Override
    protected Void doInBackground(Calendar... calendars)
    {
        if (calendars != null)
        {
            ProviderOperationBuilder builder = ProviderOperationBuilder.create();
            if (subscribe)
            {
                int i = 0;
                for (int j = calendars.length; i < j; i++)
                {
                    Calendar calendar = calendars[i];
                    // Update time and version are zeroed on the passed objects themselves, which
                    // callers still hold, before insertion and sync.
                    calendar.setUpdateTime(0L);
                    calendar.setVersion(0L);
                    builder.addCalendar(calendar);
                }

                // Inserts are applied before the sync starts, so the sync sees the new rows.
                builder.insertPending();
                SyncUtils.startCalendarSync();
            } else
            {
                // Deletes are applied with no sync afterwards.
                for (int k = 0; k < calendars.length; k++)
                    builder.deleteCalendar(calendars[k]);

                builder.applyOperations();
            }
        }
        return null;
    }

    private boolean subscribe;

    CalendarHelper$SubscribeCalendarTask(boolean subscribe)
    {
        this.subscribe = subscribe;
    }
}
