/*
 * Subclass of the base NotificationManager whose constructor only narrows the service to a
 * SatelliteNotificationService.
 */
package com.brarofen.satellite.notification;

import android.content.Context;

public class NotificationManager extends com.brarofen.notification.NotificationManager {

  public NotificationManager(Context context, SatelliteNotificationService service) {
    super(context, service);
  }

}
