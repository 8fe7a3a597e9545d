package com.brarofen.satellite;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brarofen.log.LogReporterFactory;
import com.brarofen.satellite.notification.SatelliteNotificationService;
import com.brarofen.satellite.push.AlarmServiceUtils;
import com.brarofen.satellite.push.PushService;
import com.brarofen.satellite.utils.Timber;

import java.util.HashMap;

/**
 * The SDK's entry: the app initialises it once at start; it then starts the push service, runs
 * the app's alarm service on a repeating alarm and shows push notifications through the
 * notification service the app sets.
 */
public class SatelliteSDK {

  public static SatelliteNotificationService notificationService;
  private static Context context;
  private static String product;

  public static void initialize(Context appContext, String productName, boolean debug) {
    context = appContext;
    product = productName;
    if (debug) {
      Timber.plant(new Timber.DebugTree());
    }
    context.startService(new Intent(context, PushService.class).setAction("com.brarofen.push.start"));
  }

  /**
   * Runs the service every hour from an hour from now.
   */
  public static void scheduleAlarm(Class<? extends Service> alarmService) {
    AlarmServiceUtils.scheduleService(context, AlarmManager.INTERVAL_HOUR, alarmService, null, true);
  }

  /**
   * Reports the first launch of the app once.
   */
  public static void recordFirstLaunch() {
    SharedPreferences prefs = context.getSharedPreferences("com.brarofen.satellite", Context.MODE_PRIVATE);
    if (!prefs.getBoolean("first_launch_recorded", false)) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("product", product);
      LogReporterFactory.getReporter().report("launch", "app", "first_launch", params);
      prefs.edit().putBoolean("first_launch_recorded", true).commit();
    }
  }

  public static void setNotificationService(SatelliteNotificationService service) {
    notificationService = service;
  }
}
