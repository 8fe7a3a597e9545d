package com.brarofen.worldcup.ui;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** The calendar API stand-in for the screen tests: one per run, named by worldcup.api.base. */
public final class StandIn {

  public static synchronized String base() throws Exception {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    String base = System.getProperty("worldcup.api.base");
    if (base == null) {
      base = CalendarApiServer.start();
      System.setProperty("worldcup.api.base", base);
    }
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
