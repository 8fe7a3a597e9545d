/*
 * Filters incoming push entities and passes their notifications to a SatellitePushEntityParser for
 * the entity's channel. After the DefaultPushEntityProcessor accepts a PushEntityV1, an entity
 * with a notification is dropped if it arrives within six hours of the last shown one, except in
 * debug builds. Duplicates are skipped. When the parser reports a notification as handled, the
 * current time is written to SharedPreferences for the next throttle check.
 */
package com.brarofen.satellite.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.push.DefaultPushEntityProcessor;
import com.brarofen.push.PushEntityProcessor;
import com.brarofen.push.protocol.PushEntityV1;
import com.brarofen.push.protocol.StandardPushEntity;

import java.util.Date;
import java.util.HashSet;

public class SatellitePushEntityProcessor implements PushEntityProcessor {
  private static HashSet<String> supportedTypes = new HashSet<String>();
  private DefaultPushEntityProcessor defaultProcessor;
  private Context context;

  private static final String TAG = "PhoenixPushEntityProcessor";
  private static final String NOTIFICATION_LAST_TIME = "notification_last_time";

  public SatellitePushEntityProcessor(Context context) {
    // supportedTypes is static, so every instance adds to the same set; adding "feed" again has no
    // effect.
    supportedTypes.add("feed");
    this.defaultProcessor =
        new DefaultPushEntityProcessor(context, 0, 1, 2);
    this.context = context;
  }

  @SuppressWarnings("deprecation")
  private void saveLastNotifyTime(long millis) {
    // The preferences file is named after the package, and this method and getLastNotifyTime must
    // use the same file and key.
    SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putLong(NOTIFICATION_LAST_TIME, millis);
    editor.commit();
  }

  @SuppressWarnings("deprecation")
  private long getLastNotifyTime() {
    SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    // The default of 0 stands for no stored time, so the first notification is never throttled.
    return sharedPref.getLong(NOTIFICATION_LAST_TIME, 0L);
  }

  public boolean isNotifyThrottled() {
    if (!GlobalConfig.isDebug()) {
      long lastTime = getLastNotifyTime();
      // Six hours is 21,600,000 ms; for example, a last notification at 10:00 and a current time
      // of 13:00 give a 3-hour gap, so the notification is throttled.
      if (System.currentTimeMillis() - lastTime < 3600 * 1000 * 6) {
        return true;
      }
    }
    return false;
  }

  private void processPushEntity(Context context, PushEntityV1 pushEntity) {
    if (pushEntity.getNotification() != null) {
      if (isNotifyThrottled()) {
        Log.d(TAG, "Has notified recently, wait some hours, lastTime=" + new Date() + ", ");
        return;
      }
    }

    // A null source channel becomes "unknown" for the parser, while the notification itself still
    // gets the raw value, which may be null.
    String channel = "unknown";
    if (pushEntity.getSrcChannel() != null) {
      channel = pushEntity.getSrcChannel();
    }
    if (this.defaultProcessor.isDuplicate(pushEntity)) {
      Log.d(TAG, "This push is duplicated, " + pushEntity);
    } else {
      SatellitePushEntityParser parser = new SatellitePushEntityParser(context, channel);
        PushEntityV1.Notification msg = pushEntity.getNotification();
        if (msg != null) {
          msg.setSrcChannel(pushEntity.getSrcChannel());
        }
        // The time is saved only when handleNotification returns true, so a failed attempt does
        // not start a new six-hour wait.
        if (msg != null && parser.handleNotification(msg)) {
          saveLastNotifyTime(System.currentTimeMillis());
        }
    }
  }

  @Override
  public boolean accepts(Context context, StandardPushEntity msg) {
    // Returns the default processor's verdict whatever the processing did; an accepted entity that
    // is not a PushEntityV1 is not processed here.
    boolean accepted = this.defaultProcessor.accepts(context, msg);
    if(accepted) {
      if(msg instanceof PushEntityV1) {
        processPushEntity(context, (PushEntityV1)msg);
      }
    }
    return accepted;
  }

}
