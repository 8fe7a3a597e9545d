/*
 * Tests follow the offline push path. The offline server holds entities for each device id, and
 * fetch starts PushService as its alarm does, then waits for the "content push" reports under
 * "LogReporter". Each entity's callback is POSTed before its notification is shown, and the tests
 * read the shown notifications from the shadow NotificationManager. They cover the app start
 * wiring, failed callbacks, duplicate entities, the throttle window stored in shared preferences,
 * unregistered message types, and clicks that lead to redirects through the click service and the
 * push service.
 */
package com.brarofen.satellite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.satellite.SatelliteSDK;
import com.brarofen.satellite.notification.SatelliteNotificationService;
import com.brarofen.stubs.push.OfflinePushServer;
import com.brarofen.udid.UDIDUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushServiceTest {

  /** The click service the app declares, as the SDK sees it. */
  public static class ClickService extends SatelliteNotificationService {
    /**
     * The name "click" is passed to SatelliteNotificationService.
     */
    public ClickService() {
      super("click");
    }
  }

  private OfflinePushServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = OfflinePushServer.start();
    // Points the service's fetch at the offline server's list endpoint.
    System.setProperty("push.offline.base", server.baseUrl() + "/v3/list");
    app = RuntimeEnvironment.getApplication();
    GlobalConfig.setAppContext(app);
    // Debug is turned off for every test in this class.
    GlobalConfig.setDebug(false);
    SatelliteSDK.setNotificationService(new ClickService());
  }

  @After
  public void tearDown() {
    server.stop();
    System.clearProperty("push.offline.base");
  }

  /**
   * The callback sends k=<title>, the notification text is "about <title>", and redirect is
   * inserted as raw JSON, such as "null" or an object.
   */
  private String entity(int msgType, String title, String callbackPath, String redirect) {
    return "{\"msgType\":" + msgType + ",\"destType\":2,\"srcChannel\":\"c\",\"callback\":{\"url\":\""
        + server.baseUrl() + callbackPath + "\",\"parameters\":[{\"key\":\"k\",\"value\":\"" + title
        + "\"}]},\"notification\":{\"type\":\"notify\",\"title\":\"" + title + "\",\"desc\":\"about "
        + title + "\",\"redirect\":" + redirect + "}}";
  }

  /**
   * Keeps the report messages in log order, so index 0 is the earliest report.
   */
  private List<String> pushReports() {
    List<String> reports = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogReporter")) {
      if (item.msg.startsWith("content push")) reports.add(item.msg);
    }
    return reports;
  }

  /** Starts the push service as its alarm does and waits until the entities fetched are reported. */
  private void fetch(int entities) throws Exception {
    // Counting from the earlier total lets a test fetch several times and wait only for the new
    // reports.
    int before = pushReports().size();
    Robolectric.buildService(PushService.class,
        new Intent(app, PushService.class).setAction("com.brarofen.push.start")).create().startCommand(0, 1);
    // Waits up to about 5 s, idling the looper, then asserts the exact number of new reports.
    for (int i = 0; i < 500 && pushReports().size() < before + entities; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertEquals(before + entities, pushReports().size());
    // One more idle runs anything posted alongside the last report before the caller inspects
    // notifications.
    ShadowLooper.idleMainLooper();
  }

  /**
   * Each entry is "title/text", for example "Final/about Final".
   */
  private List<String> titles() {
    List<String> titles = new ArrayList<String>();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification n : shadowOf(nm).getAllNotifications()) {
      titles.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
    return titles;
  }

  /**
   * Stores the last notification time as 7 hours ago (25,200,000 ms), outside the six-hour window,
   * so the next notification is not held back.
   */
  private void endThrottleWindow() {
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
        .putLong("notification_last_time", System.currentTimeMillis() - 7 * 3600 * 1000L).commit();
  }

  @Test
  @Config(application = com.brarofen.worldcup.Application.class)
  public void appStartInitialisesTheSdkSchedulesItsAlarmServiceAndStartsThePushService() {
    // the app's onCreate has run; a second first-launch record reports nothing
    SatelliteSDK.recordFirstLaunch();

    // Skips other started services until PushService's start is found.
    Intent started;
    do {
      started = shadowOf(app).getNextStartedService();
    } while (!PushService.class.getName().equals(started.getComponent().getClassName()));
    assertEquals("com.brarofen.push.start", started.getAction());
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    Intent alarmService = null;
    // Finds the scheduled alarm whose pending intent targets AlarmService and keeps its saved
    // intent.
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
      Intent saved = shadowOf(alarm.operation).getSavedIntent();
      if (saved.getComponent() != null && com.brarofen.worldcup.service.AlarmService.class.getName()
          .equals(saved.getComponent().getClassName())) alarmService = saved;
    }
    assertNotNull(alarmService);
    // the alarm service's checker starts the push service when no start of it is pending
    Robolectric.buildService(com.brarofen.worldcup.service.AlarmService.class, alarmService).create().startCommand(0, 1);
    assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    // Only one first_launch report is allowed, even though recordFirstLaunch ran twice.
    int firstLaunch = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogReporter")) {
      if (item.msg.startsWith("launch app first_launch")) firstLaunch++;
    }
    assertEquals(1, firstLaunch);
  }

  @Test
  public void pendingEntityBecomesANotificationAfterItsCallback() throws Exception {
    // Entities are stored under this device's udid, which the fetch is expected to ask for.
    server.deliver(UDIDUtil.getUdid(app), entity(1, "Final", "/callback/a", "null"));
    fetch(1);
    assertEquals(1, server.callbacks.size());
    assertEquals("POST", server.callbacks.get(0).method);
    // The callback's parameters arrive as a form body, k=Final.
    assertEquals("k=Final", server.callbacks.get(0).body);
    assertEquals("[Final/about Final]", titles().toString());
    assertTrue(pushReports().get(0).startsWith("content push received"));
  }

  @Test
  public void entityWhoseCallbackFailsIsReportedIgnoredAndNotShown() throws Exception {
    // The callback path is not one the server answers, so the callback fails.
    server.deliver(UDIDUtil.getUdid(app), entity(1, "Final", "/missing", "null"));
    fetch(1);
    assertTrue(pushReports().get(0), pushReports().get(0).startsWith("content push ignore"));
    // The ignore report names CALLBACK_FAILED, and no notification is shown.
    assertTrue(pushReports().get(0).contains("reason=CALLBACK_FAILED"));
    assertEquals(0, titles().size());
  }

  @Test
  public void sameEntityIsNotShownTwiceAndItsRepeatKeepsTheThrottleWindow() throws Exception {
    String did = UDIDUtil.getUdid(app);
    server.deliver(did, entity(1, "Final", "/callback/a", "null"));
    fetch(1);
    // The throttle window is ended, so only the duplicate check can keep the repeat hidden.
    endThrottleWindow();
    server.deliver(did, entity(1, "Final", "/callback/a", "null"));
    fetch(1);
    // The repeated entity is reported but not shown a second time.
    assertEquals(1, titles().size());
    server.deliver(did, entity(2, "Semi", "/callback/b", "null"));
    // A different entity is shown without ending the window again, so the hidden repeat did not
    // update the last notification time.
    fetch(1);
    assertEquals(2, titles().size());
    assertTrue(titles().contains("Semi/about Semi"));
  }

  @Test
  public void secondNotificationWithinSixHoursIsHeldBack() throws Exception {
    String did = UDIDUtil.getUdid(app);
    server.deliver(did, entity(1, "Final", "/callback/a", "null"));
    fetch(1);
    server.deliver(did, entity(1, "Semi", "/callback/b", "null"));
    // Fetched inside the six-hour window started by "Final", so "Semi" is held back.
    fetch(1);
    assertEquals("[Final/about Final]", titles().toString());
    endThrottleWindow();
    // The held-back entity is delivered again and shown once the window has ended.
    server.deliver(did, entity(1, "Semi", "/callback/b", "null"));
    fetch(1);
    assertEquals(2, titles().size());
  }

  @Test
  public void entitiesWithoutARegisteredMsgTypeAreDroppedAndTheRestShown() throws Exception {
    String did = UDIDUtil.getUdid(app);
    server.deliver(did, entity(0, "Zero", "/callback/z", "null"));
    server.deliver(did, entity(7, "Seven", "/callback/s", "null"));
    server.deliver(did, entity(1, "One", "/callback/o", "null"));
    // Three entities are delivered but only one report is expected: msgType 0 and 7 produce
    // neither a report nor a callback.
    fetch(1);
    assertEquals("[One/about One]", titles().toString());
    assertEquals(1, server.callbacks.size());
  }

  /**
   * Finds the notification by title (the last match wins), runs its content intent through
   * ClickService, waits about 3 s for the redirect service start, reports the origin as sent, then
   * runs that redirect in PushService and returns the activity it started.
   */
  private Intent click(String title) throws Exception {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = null;
    for (Notification n : shadowOf(nm).getAllNotifications()) {
      if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) shown = n;
    }
    Intent clickIntent = shadowOf(shown.contentIntent).getSavedIntent();
    Robolectric.buildService(ClickService.class, clickIntent).create().startCommand(0, 1);
    Intent redirect = null;
    for (int i = 0; i < 300 && redirect == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
      Intent next = shadowOf(app).getNextStartedService();
      if (next != null && "com.brarofen.push.redirect".equals(next.getAction())) redirect = next;
    }
    assertNotNull(redirect);
    // the system's answer that the original intent was sent
    shadowOf((PendingIntent) clickIntent.getParcelableExtra("origin_pending_intent")).callLastOnFinished(redirect, 0, null, null);
    // Start id 2, since this PushService instance handles the redirect as its second command.
    Robolectric.buildService(PushService.class, redirect).create().startCommand(0, 2);
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void clickStartsTheRedirectIntentOrOpensTheRedirectUrlOfItsOwnNotification() throws Exception {
    String did = UDIDUtil.getUdid(app);
    // "Final" carries a redirect intent with an int extra, and "Semi" carries only a URL.
    server.deliver(did, entity(1, "Final", "/callback/a", "{\"intent\":{\"action\":\"com.brarofen.OPEN\","
        + "\"data\":\"match://7\",\"extras\":[{\"key\":\"n\",\"value\":\"5\",\"type\":\"int\"}]}}"));
    fetch(1);
    // Ends the window so "Semi" is shown rather than held back.
    endThrottleWindow();
    server.deliver(did, entity(1, "Semi", "/callback/b", "{\"url\":\"https://news.example/semi\"}"));
    fetch(1);

    Intent opened = click("Final");
    assertEquals("com.brarofen.OPEN", opened.getAction());
    assertEquals("match://7", opened.getDataString());
    // The extra's string value "5" with type int is put into the intent as the int 5.
    assertEquals(5, opened.getIntExtra("n", 0));
    opened = click("Semi");
    // A URL-only redirect opens an ACTION_VIEW intent with that URL as its data.
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://news.example/semi", opened.getDataString());
    int clicks = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogReporter")) {
      if (item.msg.startsWith("click notification click")) clicks++;
    }
    // Each of the two clicks is reported once.
    assertEquals(2, clicks);
  }
}
