/*
 * A single Robolectric test builds a click pending intent through CalendarNotificationService,
 * wrapping an origin intent, a type string and a position. It runs the saved click intent through
 * the service, reports the origin as sent, and expects the last "NotificationService" log entry to
 * carry both the type and the position.
 */
package com.brarofen.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.service.CalendarNotificationService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationServiceTest {

  @Test
  public void clickHookReceivesTheNotificationId() {
    Application app = RuntimeEnvironment.getApplication();
    // The app context is set before getInstance and createClickPendingIntent use it.
    GlobalConfig.setAppContext(app);
    PendingIntent origin = PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_VIEW),
        PendingIntent.FLAG_IMMUTABLE);
    PendingIntent click = CalendarNotificationService.getInstance()
        .createClickPendingIntent(app, origin, "com.brarofen.worldcup.timetable", 7);
    // The intent saved in the click pending intent is handled once by a freshly created service.
    Robolectric.buildIntentService(CalendarNotificationService.class, shadowOf(click).getSavedIntent())
        .create().handleIntent();
    // the system reports the origin intent as sent
    shadowOf(origin).callLastOnFinished(null, 0, null, null);
    // Only the last entry under the tag is compared, so earlier log lines do not affect the
    // result.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NotificationService");
    assertEquals("notification has been clicked, [type]:com.brarofen.worldcup.timetable ; [position]:7",
        logs.get(logs.size() - 1).msg);
  }
}
