package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URI for play options, ".../playinfos".
 */
public class CalendarContract$PlayInfo implements BaseColumns {

    public static final Uri playInfosUri = CalendarContract.contentUri.buildUpon()
            .appendPath("playinfos")
            .build();

}
