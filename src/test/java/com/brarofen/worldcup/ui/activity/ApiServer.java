package com.brarofen.worldcup.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brarofen.stubs.calendarapi.CalendarApiServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * A calendar API stand-in for these tests. RequestManager reads worldcup.api.base once, so it may
 * talk to another test's stand-in, which serves the same data.
 */
final class ApiServer {
  private static CalendarApiServer server;

  static synchronized CalendarApiServer get() throws Exception {
    if (server == null) {
      server = CalendarApiServer.startServer();
    }
    System.setProperty("worldcup.api.base", server.base());
    return server;
  }

  /** What the stand-in answers on a path under its API prefix, to compare the screens with. */
  static JsonElement json(String path) throws Exception {
    try (InputStreamReader reader = new InputStreamReader(
        new URL(get().base() + "api/v2/" + path).openStream(), "UTF-8")) {
      return JsonParser.parseReader(reader);
    }
  }

  /** Runs the main looper until the condition holds (Volley answers on other threads). */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.call()) {
        return;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }

  static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private ApiServer() {
  }
}
