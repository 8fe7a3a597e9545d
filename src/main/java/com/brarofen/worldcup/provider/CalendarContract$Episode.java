package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for the episodes table, ".../episodes".
 */
public class CalendarContract$Episode implements BaseColumns {

    public static final Uri episodesUri = CalendarContract.contentUri.buildUpon()
            .appendPath("episodes")
            .build();

}
