package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for the events table, ".../events".
 */
public class CalendarContract$Event implements BaseColumns {

    public static final Uri eventsUri = CalendarContract.contentUri.buildUpon()
            .appendPath("events")
            .build();

}
