/*
 * Notification service that lets the base class handle a click first. It then logs the click type
 * and records a view log whose ViewInfo carries the type as its text, with element and action left
 * null. Binding is refused by throwing, so the service must be started rather than bound.
 */
package com.brarofen.satellite.notification;

import android.content.Intent;
import android.os.IBinder;

import com.brarofen.notification.NotificationService;
import com.brarofen.satellite.log.LogHelper;
import com.brarofen.satellite.log.model.ViewLogInfo;
import com.brarofen.satellite.log.model.ViewLogInfo$Builder;
import com.brarofen.satellite.log.model.packages.ViewInfo$Builder;
import com.brarofen.satellite.utils.Timber;

public class SatelliteNotificationService extends NotificationService {
  
  protected SatelliteNotificationService(String name) {
    super(name);
  }
  
  @Override
  protected void onNotificationClicked(String type, int id) {
    super.onNotificationClicked(type, id);
    Timber.log("notification click at satelliteSDK, type is " + type);
    ViewLogInfo logInfo = new ViewLogInfo$Builder().setViewInfo(new ViewInfo$Builder().setText(type).build()).buildViewLogInfo();
    LogHelper.logNotificationClick(logInfo);
  }

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

}
