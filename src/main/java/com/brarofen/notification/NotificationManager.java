/*
 * Posts notifications through the system notification service after routing each notification's
 * click intent through NotificationService, so a tap reaches that service before the original
 * target. Both showNotification overloads wrap, post, then log; cancelNotification removes a
 * posted notification by the same id.
 */
package com.brarofen.notification;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

public class NotificationManager {

  /**
   * The system service, fetched once in the constructor; the fully qualified type is needed
   * because this class has the same simple name.
   */
  private android.app.NotificationManager manager;

  private NotificationService service;

  private Context context;

  public NotificationManager(Context context, NotificationService service) {
    manager =
        (android.app.NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    this.service = service;
    this.context = context;
  }

  /**
   * 将原有的通知替换成开发平台接管的PendingIntent通道
   */
  private Notification wrapNotification(Notification notification,
      String notificationType) {
    logNotification(notification, "wrap notification", notificationType);
    // Notifications without a content intent are posted unchanged. The replacement is written into
    // the passed object, so the caller's notification is altered and the same instance is
    // returned; the id handed on is 0 whatever id is used to post it.
    if (notification.contentIntent != null) {
      notification.contentIntent =
          service.createClickPendingIntent(context, notification.contentIntent,
              notificationType, 0);
    }
    return notification;
  }

  /**
   * 打印日志
   */
  private void logNotification(Notification notification, String desc,
      String notificationType) {
    Log.d("NotificationManager", "Notification " + notificationType + ": at "
        + desc + " : tickerText:" + notification.tickerText);
  }

  /**
   * 取消当前通知
   */
  public void cancelNotification(int pushNotificationID) {
    // Matches only notifications posted without a tag; one posted through the tagged overload
    // needs its tag to be cancelled.
    manager.cancel(pushNotificationID);
  }

  /**
   * 显示并监听通知
   */
  public void showNotification(int pushNotificationID,
      Notification notification, String notificationType) {
    Notification wrappedNotification =
        wrapNotification(notification, notificationType);
    // Posting again with the same id replaces the notification already shown under it.
    manager.notify(pushNotificationID, wrappedNotification);
    logNotification(notification, "notify notification", notificationType);
  }

  /**
   * 显示并监听通知
   */
  public void showNotification(String tag, int pushNotificationID,
      Notification notification, String notificationType) {
    Notification wrappedNotification =
        wrapNotification(notification, notificationType);
    manager.notify(tag, pushNotificationID, wrappedNotification);
    logNotification(notification, "notify notification", notificationType);
  }
}
