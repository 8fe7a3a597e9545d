/*
 * Tests start a push server and an offline push server for each test and point PushService at them
 * through system properties. The long-lived connection preference is enabled after PushConfig's
 * cached preferences are cleared. Each test starts the service through a ServiceController and
 * polls with await, which idles the main looper between checks so posted callbacks run. The tests
 * cover the login's device info, heartbeats, pushed entities becoming notifications,
 * server-ordered reconnects, a connect attempt that throws, idle-timer threads, and the back-off
 * after a dropped connection. tearDown destroys the service before it stops the servers.
 */
package com.brarofen.satellite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.MD5Utils;
import com.brarofen.cloud.protocol.ClientInfo;
import com.brarofen.cloud.protocol.ClientType;
import com.brarofen.satellite.SatelliteSDK;
import com.brarofen.stubs.cloud.PushServer;
import com.brarofen.stubs.push.OfflinePushServer;
import com.brarofen.udid.UDIDUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;

/** The long-lived connection of PushService against the push server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceCloudTest {

  /**
   * Not final, because the back-off test replaces it with a server restarted on the same port.
   */
  private PushServer server;
  private OfflinePushServer offline;
  /**
   * Set by startService and cleared by a test that destroys the service itself, so tearDown does
   * not destroy it again.
   */
  private ServiceController<PushService> controller;
  private Context context;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    GlobalConfig.setAppContext(context);
    // The notification service is set before any push can turn into a notification.
    SatelliteSDK.setNotificationService(new PushServiceTest.ClickService());
    server = PushServer.start();
    offline = OfflinePushServer.start();
    System.setProperty("push.server", server.getAddress());
    // Callbacks in pushed entities are aimed at the offline server, so it must run even though
    // fetching is not tested here.
    System.setProperty("push.offline.base", offline.baseUrl() + "/v3/list");
    // Cleared before the preference is written, so PushConfig's first read in this test sees the
    // new value.
    forgetPushConfig();
    // commit() writes synchronously, so the preference is stored before the service starts.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean("use_long_lived_connection", true).commit();
  }

  /** PushConfig keeps the first preferences it saw: let it read the current test's. */
  private static void forgetPushConfig() throws Exception {
    // prefs is static, so reflection sets it to null with a null target.
    Field cached = PushConfig.class.getDeclaredField("prefs");
    cached.setAccessible(true);
    cached.set(null, null);
  }

  @After
  public void tearDown() throws Exception {
    // The service is destroyed while its servers are still up.
    if (controller != null) controller.destroy();
    server.stop();
    offline.stop();
    System.clearProperty("push.server");
    System.clearProperty("push.offline.base");
    // Cleared again so the next test class does not start with this test's preferences.
    forgetPushConfig();
  }

  private PushService startService() {
    // Starts the service with flags 0 and start id 1, using the action its start intent carries.
    controller = Robolectric.buildService(PushService.class,
        new Intent("com.brarofen.push.start")).create().startCommand(0, 1);
    return controller.get();
  }

  /**
   * Checks the condition before the deadline, so a condition that holds on any pass succeeds;
   * otherwise the test fails with "timed out" once millis have passed, checking every 20 ms.
   */
  private static void await(long millis, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  /**
   * Matches a "PushService" log message exactly, not by prefix.
   */
  private static Callable<Boolean> logged(final String message) {
    return new Callable<Boolean>() {
      public Boolean call() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushService")) {
          if (item.msg.equals(message)) return true;
        }
        return false;
      }
    };
  }

  private static Callable<Boolean> loggedIn(final PushServer server) {
    return new Callable<Boolean>() {
      public Boolean call() {
        return !server.getLogins().isEmpty();
      }
    };
  }

  /**
   * At least count, since the server's logins accumulate over every connection.
   */
  private static Callable<Boolean> logins(final PushServer server, final int count) {
    return new Callable<Boolean>() {
      public Boolean call() {
        return server.getLogins().size() >= count;
      }
    };
  }

  /**
   * The trailing space after the address stops a longer address that starts with the same text
   * from being counted.
   */
  private static Callable<Boolean> connectAttempts(final String address, final int count) {
    return new Callable<Boolean>() {
      public Boolean call() {
        int attempts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CloudConnection")) {
          if (item.msg.startsWith("Connect to " + address + " ")) attempts++;
        }
        return attempts >= count;
      }
    };
  }

  /**
   * Counts live threads whose names start with the prefix Netty gives its hashed wheel timer
   * threads.
   */
  private static int idleTimerThreads() {
    int count = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.isAlive() && thread.getName().startsWith("Hashed wheel timer")) count++;
    }
    return count;
  }

  @Test
  public void connectsAndLogsInWithDeviceInfo() throws Exception {
    startService();
    await(8000, loggedIn(server));
    // The first login is checked, since the service has connected only once at this point.
    ClientInfo info = server.getLogins().get(0);
    String udid = UDIDUtil.getUdid(context);
    assertEquals(udid, info.clientName);
    // deviceId is the MD5 of the same udid that is sent as clientName.
    assertEquals(MD5Utils.md5(udid), info.deviceId);
    assertEquals(ClientType.CT_ANDROID, info.clientType);
    assertEquals(Build.MODEL, info.deviceModel);
    // The login's reply reaches the command's listener.
    await(2000, logged("Command received success"));
  }

  @Test
  public void heartbeatIsAnsweredAfterIdleTime() throws Exception {
    // The idle time is the client's setting; one second instead of five minutes.
    startService().cloudClient.setIdleTimeout(1);
    // With a one-second idle time, the heartbeat is expected well within 8 s.
    await(8000, logged("heartbeat succeed"));
    assertTrue(server.getHeartbeats() > 0);
  }

  @Test
  public void pushedEntityBecomesANotification() throws Exception {
    startService();
    await(8000, loggedIn(server));
    // One entity, with a callback to the offline server and a notification titled "Final".
    server.push("[{\"msgType\":1,\"destType\":2,\"srcChannel\":\"c\",\"callback\":{\"url\":\""
        + offline.baseUrl() + "/callback/p\",\"parameters\":[{\"key\":\"k\",\"value\":\"v\"}]},"
        + "\"notification\":{\"type\":\"notify\",\"title\":\"Final\",\"desc\":\"tonight\"}}]");
    final NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    await(5000, new Callable<Boolean>() {
      public Boolean call() {
        return !Shadows.shadowOf(nm).getAllNotifications().isEmpty();
      }
    });
    Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
    assertEquals("Final", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
    // The callback runs exactly once before the notification appears.
    assertEquals(1, offline.callbacks.size());
  }

  @Test
  public void reconnectCommandMovesClientAfterItsWait() throws Exception {
    PushServer other = PushServer.start();
    try {
      startService();
      await(8000, loggedIn(server));
      // Taken before the command is sent, so the elapsed time below includes the whole wait.
      long sent = System.currentTimeMillis();
      // A wait longer than the client's own 2 s delay, so only the server's value explains it.
      server.reconnect(other.getAddress(), 3000);
      await(8000, loggedIn(other));
      // At least 3000 ms passed before logging in at the other server, matching the wait sent in
      // the command.
      assertTrue(System.currentTimeMillis() - sent >= 3000);
    } finally {
      other.stop();
    }
  }

  @Test
  public void connectAttemptThatThrowsIsFollowedByTheNext() throws Exception {
    startService();
    await(8000, loggedIn(server));
    // A port out of range makes the attempt itself throw; the client still tries again 2 s later.
    server.reconnect("127.0.0.1:70000", 0);
    // Two attempts at the bad address must appear within 5 s: the first right after the command
    // with its 0 ms wait, the next after the client's retry delay.
    await(5000, connectAttempts("127.0.0.1:70000", 2));
  }

  @Test
  public void reconnectsStartNoTimerThreadAndStopEndsThem() throws Exception {
    // Baseline taken before the service starts, since other tests may leave timer threads running.
    int before = idleTimerThreads();
    startService();
    await(8000, loggedIn(server));
    int connected = idleTimerThreads();
    // Every reconnect builds a new pipeline with its own idle check.
    for (int logins = 2; logins <= 3; logins++) {
      server.reconnect(server.getAddress(), 0);
      // Waits until the login count reaches 2, then 3, so each reconnect has finished before the
      // count below.
      await(8000, logins(server, logins));
    }
    // After two reconnects, the timer thread count is the same as after the first connection.
    assertEquals(connected, idleTimerThreads());
    controller.destroy();
    // Cleared so tearDown does not destroy the service a second time.
    controller = null;
    // Destroying the service brings the count back to the baseline.
    assertEquals(before, idleTimerThreads());
  }

  @Test
  public void droppedConnectionIsReestablishedWithBackoff() throws Exception {
    startService();
    await(8000, loggedIn(server));
    // The port is kept so the server can come back at the address the client retries.
    int port = server.getPort();
    long dropped = System.currentTimeMillis();
    server.stop();
    // The first retry, 2 s after the drop, finds no server; the next waits twice as long.
    Thread.sleep(4000);
    server = PushServer.start(port);
    await(8000, loggedIn(server));
    // A retry at 2 s that fails and a next one 4 s later put the login near 6 s after the drop, so
    // the 5500 ms bound leaves some slack.
    assertTrue(System.currentTimeMillis() - dropped >= 5500);
  }
}
