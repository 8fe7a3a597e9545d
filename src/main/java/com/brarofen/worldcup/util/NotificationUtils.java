/*
 * Builds the daily timetable notification from a list of events. Its text joins match descriptions
 * and event titles, and its click, dismiss and optional play intents all carry one copy of the
 * list. findPlayInfo queries the calendar provider for an episode event's play info to decide
 * whether the play action is added. The notification is posted through the satellite
 * NotificationManager with CalendarNotificationService's instance, while cancelNotification goes
 * straight to the platform's notification service.
 */
package com.brarofen.worldcup.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.satellite.notification.NotificationManager;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.receiver.NotificationReceiver;
import com.brarofen.worldcup.service.CalendarNotificationService;
import com.brarofen.worldcup.ui.model.ToWatchCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily timetable notification, shown under the same id as the event reminders.
 */
public class NotificationUtils {

  /**
   * One notification for all the given events. A click opens the launcher activity (MainActivity) with them, dismissing
   * it sends NotificationReceiver the events (their notify flags are cleared), and where an
   * episode among them has play info, a "play" action sends NotificationReceiver that play info.
   */
  public static void showDailyNotification(Context context, List<Event> events) {
    // List itself is not Serializable, so an ArrayList copy lets putExtra take it; the same copy
    // goes into every intent.
    ArrayList<Event> list = new ArrayList<Event>(events);
    StringBuilder text = new StringBuilder();
    // Comma-separated: a match followed by an episode titled X gives "<match text>, X".
    for (Event event : events) {
      text.append(text.length() > 0 ? ", " : "").append(Event.TYPE_MATCH.equals(
          event.getContentType()) ? new ToWatchCardModel(event).getMatchText() : event.getTitle());
    }
    // The event count fills the title string's format argument.
    String title = context.getString(R.string.notification_daily_title, events.size());
    Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
        .putExtra("key_page_index", 1).putExtra("events", list);
    Intent dismiss = new Intent(context, NotificationReceiver.class).putExtra("events", list);
    // FLAG_UPDATE_CURRENT with request code 0 means a later daily notification rewrites the extras
    // of the pending intents it already handed out, so the newest event list wins.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentTitle(title).setContentText(text).setTicker(title)
        .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(PendingIntent.getActivity(context, 0, main,
            PendingIntent.FLAG_UPDATE_CURRENT))
        .setDeleteIntent(PendingIntent.getBroadcast(context, 0, dismiss,
            PendingIntent.FLAG_UPDATE_CURRENT))
        .setAutoCancel(true);
    PlayInfo playInfo = findPlayInfo(context, events);
    if (playInfo != null) {
      // The "play" action keeps this broadcast apart from the dismiss one, which has the same
      // receiver and request code; without it FLAG_UPDATE_CURRENT would fold both into one pending
      // intent.
      Intent play = new Intent(context, NotificationReceiver.class).setAction("play")
          .putExtra("playInfo", playInfo).putExtra("events", list);
      builder.addAction(0, context.getString(R.string.notification_play),
          PendingIntent.getBroadcast(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    new NotificationManager(context, CalendarNotificationService.getInstance())
        .showNotification(1, builder.build(), "com.brarofen.worldcup.timetable");
  }

  /** The heaviest play info of the first episode event that has one, or null. */
  private static PlayInfo findPlayInfo(Context context, List<Event> events) {
    for (Event event : events) {
      if (!Event.TYPE_EPISODE.equals(event.getContentType())) {
        continue;
      }
      // One query per episode event, with its content id appended to the episodes uri. Sorting by
      // weight descending is what makes index 0 of the list the heaviest.
      Cursor cursor = context.getContentResolver().query(CalendarContract.Episode.episodesUri
          .buildUpon().appendPath(event.getContentId()).build(), null, null, null,
          "playinfo.weight DESC");
      // The finally block also closes the cursor on the early return.
      try {
        // Only the first row is read.
        if (cursor.moveToFirst()) {
          ArrayList<PlayInfo> infos = new Episode(cursor).getPlayInfo();
          if (!infos.isEmpty()) {
            return infos.get(0);
          }
        }
      } finally {
        cursor.close();
      }
    }
    return null;
  }

  public static void cancelNotification(int id) {
    ((android.app.NotificationManager) GlobalConfig.getAppContext()
        .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
  }
}
