/*
 * Notification service for the calendar app. It reports its own class to the base service, and on
 * each click it runs the parent's handling and then logs an analytics event chosen by the
 * notification's action. A lazily created static instance lets code outside the service, such as
 * AlarmReceiver, pass it to a NotificationManager.
 */
package com.brarofen.worldcup.service;

import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.notification.NotificationService;
import com.brarofen.satellite.notification.SatelliteNotificationService;

public class CalendarNotificationService extends SatelliteNotificationService
{
  private static SatelliteNotificationService instance;

  public CalendarNotificationService()
  {
    super("Notification-service");
  }

  public CalendarNotificationService(String name)
  {
    super(name);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  protected Class<? extends NotificationService> getServiceClass()
  {
    return CalendarNotificationService.class;
  }

  @Override
  protected void onNotificationClicked(String action, int notifyId)
  {
    // The parent runs first, and analytics is logged afterwards.
    super.onNotificationClicked(action, notifyId);
    if ("com.brarofen.worldcup.timetable".equals(action)) {
      MobclickAgent.onEvent(GlobalConfig.getAppContext(), "notify_daily_click");
    } else if ("com.brarofen.worldcup.send_action_notification".equals(action)) {
      MobclickAgent.onEvent(GlobalConfig.getAppContext(), "notify_event_click");
    } else if ("com.brarofen.worldcup.send_expandable_notification".equals(action)) {
      MobclickAgent.onEvent(GlobalConfig.getAppContext(), "notify_event_click");
    }
  }

  /**
   * The instance is created with the named constructor on the first call and reused afterwards.
   */
  public static SatelliteNotificationService getInstance() {
    if (instance == null) {
      instance = new CalendarNotificationService("Notification-service");
    }
    return instance;
  }
}
