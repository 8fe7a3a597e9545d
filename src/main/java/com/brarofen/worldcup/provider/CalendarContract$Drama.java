package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for the dramas table, ".../dramas".
 */
public class CalendarContract$Drama implements BaseColumns {

    public static final Uri dramasUri = CalendarContract.contentUri.buildUpon()
            .appendPath("dramas")
            .build();

}
