package com.brarofen.worldcup.provider;

import android.net.Uri;

/**
 * The base URI shared by every table URI in this provider.
 */
public class CalendarContract {

    public static final Uri contentUri = Uri.parse("content://com.brarofen.worldcup");

}
