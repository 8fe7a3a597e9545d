/*
 * Content URIs for the app's calendar provider: one root URI and, for each kind of record, a child
 * URI built by appending a single path segment to it. Each nested class implements BaseColumns,
 * which gives it the _id and _count column names.
 */
package com.brarofen.worldcup.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CalendarContract {

    public static final Uri contentUri = Uri.parse("content://com.brarofen.worldcup");

    public static class Calendar implements BaseColumns {

        public static final Uri calendarsUri = CalendarContract.contentUri.buildUpon()
                .appendPath("calendars")
                .build();

    }

    public static class CalendarMapEvent implements BaseColumns {

        /**
         * The path segment is maps, not the calendar_map_event table name.
         */
        public static final Uri calendarMapEventsUri = CalendarContract.contentUri.buildUpon()
                .appendPath("maps")
                .build();

    }

    public static class Drama implements BaseColumns {

        public static final Uri dramasUri = CalendarContract.contentUri.buildUpon()
                .appendPath("dramas")
                .build();

    }

    public static class Episode implements BaseColumns {

        public static final Uri episodesUri = CalendarContract.contentUri.buildUpon()
                .appendPath("episodes")
                .build();

    }

    public static class Event implements BaseColumns {

        public static final Uri eventsUri = CalendarContract.contentUri.buildUpon()
                .appendPath("events")
                .build();

    }

    public static class PlayInfo implements BaseColumns {

        public static final Uri playInfosUri = CalendarContract.contentUri.buildUpon()
                .appendPath("playinfos")
                .build();

    }

}
