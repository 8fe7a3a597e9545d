/*
 * Handles actions taken from event notifications. The "play" action logs an analytics event,
 * cancels notification 1, and starts the playback intent resolved from the PlayInfo extra in a new
 * task. If that activity cannot be found, the error is printed and swallowed. Separately, for any
 * action, an "events" extra starts a background task that clears the notify flag on each event and
 * writes all the changes in one batch.
 */
package com.brarofen.worldcup.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.NotificationUtils;
import com.brarofen.worldcup.util.PlayUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("play".equals(action)) {
      MobclickAgent.onEvent(context, "notify_event_action_click");
      NotificationUtils.cancelNotification(1);
      PlayInfo playInfo = (PlayInfo)intent.getSerializableExtra("playInfo");
      if (playInfo != null) {
        Intent playIntent = PlayUtils.resolveIntent(context, playInfo);
        // If resolveIntent returns null, nothing is launched, but the notification has already
        // been cancelled.
        if (playIntent != null)
          try {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver context.
            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playIntent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
      }
    }
    // This check sits outside the "play" branch, so flags are cleared whatever the action is.
    ArrayList events = (ArrayList)intent.getSerializableExtra("events");
    // The list is passed as the single varargs element and read back in doInBackground as
    // params[0].
    if (events != null)
      CommonUtils.executeTask(new ClearNotifyFlagsTask(this), new List[] { events });
  }

  /**
   * Clears the notify flag of each event and stores the change in one batch.
   */
  private static class ClearNotifyFlagsTask extends AsyncTask<List<Event>, Void, Void> {
    final NotificationReceiver receiver;

    ClearNotifyFlagsTask(NotificationReceiver receiver) {
      this.receiver = receiver;
    }

    @Override
    protected Void doInBackground(List<Event>[] params) {
      ProviderOperationBuilder opBuilder = new ProviderOperationBuilder();
      for (Event event : params[0]) {
        // The flag must be set before addEventFlags reads the event, or the stored operation would
        // keep the old value.
        event.setNotify(false);
        opBuilder.addEventFlags(event);
      }
      // Nothing is written until the loop ends, then all queued updates are applied together.
      opBuilder.applyOperations();
      return null;
    }
  }
}
