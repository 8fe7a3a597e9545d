package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CalendarContract$Calendar implements BaseColumns {

    public static final Uri calendarsUri = CalendarContract.contentUri.buildUpon()
            .appendPath("calendars")
            .build();

}
