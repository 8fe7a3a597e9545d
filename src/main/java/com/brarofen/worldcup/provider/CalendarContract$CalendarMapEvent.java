package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for calendar-to-event links, ".../maps".
 */
public class CalendarContract$CalendarMapEvent implements BaseColumns {

    public static final Uri calendarMapEventsUri = CalendarContract.contentUri.buildUpon()
            .appendPath("maps")
            .build();

}
