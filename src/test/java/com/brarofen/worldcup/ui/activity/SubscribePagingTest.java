/*
 * Checks that the subscribe list pages. With 60 calendars and 50 per page, scrolling to the last
 * loaded row fetches page 2, and scrolling to the end again fetches nothing more. A
 * CalendarApiServer started in the test answers the list route by slicing a generated range,
 * reports the total, and counts requests in an AtomicInteger. The worldcup.api.base property
 * points at that server while the activity is built. The finally block restores or clears the
 * property and stops the server, even when an assertion fails.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.fragment.SubscribeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paging needs more calendars than one page holds (50), so this test lengthens the calendar list
 * of a stand-in of its own. The instrumentedPackages value (no such package) only gives it a
 * Robolectric sandbox of its own, where RequestManager, which reads worldcup.api.base once, is
 * loaded afresh and talks to that stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class,
    instrumentedPackages = "com.brarofen.worldcup.ui.activity.paging")
public class SubscribePagingTest {

  /**
   * 60 is more than one page of 50 but less than two, so page 2 holds only 10 calendars.
   */
  private static final int TOTAL = 60;

  @Test
  public void theListLoadsTheNextPageAtItsEndAndStopsAfterTheLastPage() throws Exception {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    // Counts every list request, so the test can show that reaching the end of the list triggers
    // no third one.
    final AtomicInteger requests = new AtomicInteger();
    CalendarApiServer server = CalendarApiServer.startServer();
    server.route("GET /worldcup/calendar/list", r -> {
      requests.incrementAndGet();
      // A missing page or maxResults parameter defaults to page 1 and 50 results.
      int page = Integer.parseInt(r.param("page", "1"));
      int size = Integer.parseInt(r.param("maxResults", "50"));
      JsonArray item = new JsonArray();
      // Page 1 gives paged-0 to paged-49. Page 2 runs i from 50 to min(100, 60) = 60, giving 10
      // rows, paged-50 to paged-59. Any page past the end gives an empty item array.
      for (int i = (page - 1) * size; i < Math.min(page * size, TOTAL); i++) {
        JsonObject calendar = new JsonObject();
        calendar.addProperty("calendarId", "paged-" + i);
        calendar.addProperty("title", "Calendar " + i);
        item.add(calendar);
      }
      JsonObject reply = new JsonObject();
      reply.add("item", item);
      reply.addProperty("totalCount", TOTAL);
      return reply;
    });
    // Saved so the finally block can put back the earlier value, or clear the property if there
    // was none.
    String saved = System.getProperty("worldcup.api.base");
    System.setProperty("worldcup.api.base", server.base());
    try {
      SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
      final ListView list = (ListView) Screens.fragment(activity, SubscribeFragment.class).getView()
          .findViewById(R.id.listview);
      // The first load fills exactly one page.
      Screens.waitFor(() -> list.getAdapter().getCount() == 50);

      // Selects row 49, the last row of page 1, which is what triggers the next-page request.
      list.setSelection(49);
      Screens.waitFor(() -> list.getAdapter().getCount() == TOTAL);
      assertEquals(2, requests.get());

      list.setSelection(TOTAL - 1);
      // No count change can be awaited here, so the loop idles the main looper 20 times with 10 ms
      // sleeps, about 200 ms. This gives any stray third request time to arrive before the counts
      // are checked.
      for (int i = 0; i < 20; i++) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
      }
      assertEquals(TOTAL, list.getAdapter().getCount());
      assertEquals(2, requests.get());
    } finally {
      if (saved == null) {
        System.clearProperty("worldcup.api.base");
      } else {
        System.setProperty("worldcup.api.base", saved);
      }
      server.stop();
    }
  }
}
