package com.brarofen.worldcup.ui;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.io.net.RequestManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** The calendar API stand-in for the screen tests, named by worldcup.api.base. */
public final class StandIn {

  public static synchronized String base() throws Exception {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    if (System.getProperty("worldcup.api.base") == null) {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    }
    // RequestManager reads the setting once a sandbox, and other test classes move it: the
    // screens, the stand-ins read per call and these tests all follow RequestManager's host.
    Field host = RequestManager.class.getDeclaredField("URI_HOST");
    host.setAccessible(true);
    String base = (String) host.get(null);
    System.setProperty("worldcup.api.base", base);
    return base;
  }

  /** GET (body null) or POST to a path under api/v2/. */
  public static String call(String path, String body) throws Exception {
    HttpURLConnection connection =
        (HttpURLConnection) new URL(base() + "api/v2/" + path).openConnection();
    if (body != null) {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes("UTF-8"));
      }
    }
    try (InputStream in = connection.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    }
  }

  /** Publishes a release on the stand-in; tests that publish one put back 1 ("1.0") after. */
  public static void release(int versionCode, String version) throws Exception {
    call("update", "{\"versionCode\":" + versionCode + ",\"version\":\"" + version
        + "\",\"updateLog\":\"Faster sync\",\"path\":\"" + base() + "files/worldcup-"
        + version + ".apk\"}");
  }

  /**
   * Runs the action, then the main looper until RequestManager's queue has finished a request
   * tagged so: answered, failed or dropped when cancelled.
   */
  public static boolean awaitRequestEnd(final Object tag, Runnable action) throws Exception {
    Field field = RequestManager.class.getDeclaredField("REQUEST_QUEUE");
    field.setAccessible(true);
    RequestQueue queue = (RequestQueue) field.get(null);
    final AtomicBoolean finished = new AtomicBoolean();
    RequestQueue.RequestFinishedListener<Object> listener =
        new RequestQueue.RequestFinishedListener<Object>() {
          @Override
          public void onRequestFinished(Request<Object> request) {
            if (request.getTag() == tag) {
              finished.set(true);
            }
          }
        };
    queue.addRequestFinishedListener(listener);
    try {
      action.run();
      return await(finished::get);
    } finally {
      queue.removeRequestFinishedListener(listener);
    }
  }

  /** Runs the main looper until the condition holds, for at most five seconds. */
  public static boolean await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.call()) {
        return true;
      }
      Thread.sleep(10);
    }
    return false;
  }
}
