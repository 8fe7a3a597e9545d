/*
 * SQLite helper for the calendar, event, drama, episode, play info and calendar-to-event tables at
 * schema version 3. onCreate builds each table through the Table builder, and onUpgrade may drop
 * tables before calling onCreate again. Rows refer to one another only through shared text id
 * columns such as calendar_id and drama_id; no foreign keys are declared.
 */
package com.brarofen.worldcup.provider;

import static com.brarofen.worldcup.util.database.Column.Constraint.UNIQUE;
import static com.brarofen.worldcup.util.database.Column.Type.INTEGER;
import static com.brarofen.worldcup.util.database.Column.Type.REAL;
import static com.brarofen.worldcup.util.database.Column.Type.TEXT;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarofen.worldcup.util.database.Table;

public class CalendarDatabase extends SQLiteOpenHelper {

    public CalendarDatabase(Context context) {
        // Raising the version makes Android call onUpgrade on the next open, passing the stored
        // version as oldVersion.
        super(context, "calendar.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        new Table("calendar")
                .addColumn("calendar_id", UNIQUE, TEXT)
                .addColumn("calendar_update_time", INTEGER)
                .addColumn("version", INTEGER)
                .addColumn("timezone", TEXT)
                .addColumn("calendar_content_type", TEXT)
                .addColumn("calendar_content_id", TEXT)
                .addColumn("calendar_title", TEXT)
                .addColumn("calendar_subtitle", TEXT)
                .addColumn("calendar_image", TEXT)
                .addColumn("calendar_description", TEXT)
                .create(sqLiteDatabase);
        // happened, handled and notify get String.valueOf(false), the text "false", so these flags
        // are TEXT strings rather than integers.
        new Table("event")
                .addColumn("event_id", UNIQUE, TEXT)
                .addColumn("updated_time", INTEGER)
                .addColumn("time_start", INTEGER)
                .addColumn("time_end", INTEGER)
                .addColumn("all_day", TEXT)
                .addColumn("happened", TEXT, String.valueOf(false))
                .addColumn("handled", TEXT, String.valueOf(false))
                .addColumn("notify", TEXT, String.valueOf(false))
                .addColumn("event_content_type", TEXT)
                .addColumn("event_content_id", TEXT)
                .addColumn("event_title", TEXT)
                .addColumn("event_subtitle", TEXT)
                .addColumn("event_image1", TEXT)
                .addColumn("event_image2", TEXT)
                .addColumn("event_description", TEXT)
                .create(sqLiteDatabase);
        // update_time is TEXT here, while the calendar and event times are INTEGER.
        new Table("drama")
                .addColumn("drama_id", UNIQUE, TEXT)
                .addColumn("calendar_id", TEXT)
                .addColumn("title", TEXT)
                .addColumn("original_title", TEXT)
                .addColumn("categories", TEXT)
                .addColumn("description", TEXT)
                .addColumn("season_num", INTEGER)
                .addColumn("cover", TEXT)
                .addColumn("picture", TEXT)
                .addColumn("update_time", TEXT)
                .addColumn("rating", REAL)
                .addColumn("last_watch_id", TEXT)
                .create(sqLiteDatabase);
        // episode_num is TEXT, so it sorts as text, e.g. "10" before "9".
        new Table("episode")
                .addColumn("episode_id", UNIQUE, TEXT)
                .addColumn("drama_id", TEXT)
                .addColumn("event_id", TEXT)
                .addColumn("episode_num", TEXT)
                .addColumn("updated", TEXT, String.valueOf(false))
                .addColumn("watched", TEXT, String.valueOf(false))
                .create(sqLiteDatabase);
        // No column is UNIQUE, so one episode_id can have several rows.
        new Table("playinfo")
                .addColumn("episode_id", TEXT)
                .addColumn("play_title", TEXT)
                .addColumn("package_name", TEXT)
                .addColumn("weight", INTEGER)
                .addColumn("open_type", INTEGER)
                .addColumn("url", TEXT)
                .addColumn("uri", TEXT)
                .addColumn("extra", TEXT)
                .addColumn("action", TEXT)
                .addColumn("component", TEXT)
                .create(sqLiteDatabase);
        new Table("calendar_map_event")
                .addColumn("calendar_id", TEXT)
                .addColumn("event_id", TEXT)
                .create(sqLiteDatabase);
        // The pair (c1, e1) can be stored only once, while c1 may map to many events and e1 to
        // many calendars. IF NOT EXISTS stops this statement from failing when onCreate runs again
        // while the index is still present.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS calendar_event"
                + " ON calendar_map_event (calendar_id,event_id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // From version 1 the five content tables are dropped with their rows, while
        // calendar_map_event and its index stay in place. From any other old version only onCreate
        // runs.
        switch (oldVersion) {
            case 1:
                new Table("calendar").drop(sqLiteDatabase);
                new Table("event").drop(sqLiteDatabase);
                new Table("drama").drop(sqLiteDatabase);
                new Table("episode").drop(sqLiteDatabase);
                new Table("playinfo").drop(sqLiteDatabase);
        }
        onCreate(sqLiteDatabase);
    }
}
