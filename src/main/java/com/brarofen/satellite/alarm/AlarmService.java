package com.brarofen.satellite.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brarofen.satellite.push.AlarmServiceUtils;
import com.brarofen.satellite.push.PushService;

import java.util.ArrayList;
import java.util.List;

/**
 * The service the SDK's repeating alarm starts: it runs each schedule checker, then stops. The
 * SDK's own checker starts the push service again when no start of it is pending.
 */
public class AlarmService extends Service {

  /**
   * One periodic check that an alarm service runs each time its alarm fires.
   */
  public interface ScheduleChecker {

    void check(Context context);
  }

  protected List<ScheduleChecker> getScheduleCheckers() {
    List<ScheduleChecker> checkers = new ArrayList<ScheduleChecker>();
    checkers.add(new ScheduleChecker() {
      @Override
      public void check(Context context) {
        if (!AlarmServiceUtils.isServiceScheduled(context, PushService.class, "com.brarofen.push.start")) {
          context.startService(new Intent(context, PushService.class).setAction("com.brarofen.push.start"));
        }
      }
    });
    return checkers;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    for (ScheduleChecker checker : getScheduleCheckers()) {
      checker.check(this);
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
