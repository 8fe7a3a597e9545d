package com.brarofen.worldcup.io.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.bean.Drama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestManagerTest {

  static {
    try {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Lets one lambda stand for any RequestManager method that takes a success listener and an error
   * listener.
   */
  private interface Call<T> {
    void send(Listener<T> listener, ErrorListener errorListener);
  }

  /** Sends one queued request and waits for its reply on the main looper. */
  private static <T> T reply(Call<T> call) throws Exception {
    // Holds either the response or the VolleyError, whichever arrives; null means still waiting.
    final AtomicReference<Object> reply = new AtomicReference<Object>();
    call.send(new Listener<T>() {
      @Override
      public void onResponse(T response) {
        reply.set(response);
      }
    }, new ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        reply.set(error);
      }
    });
    // Volley delivers replies on the main thread, so the main looper is idled each round, for up
    // to 1000 rounds of 10 ms.
    for (int i = 0; i < 1000 && reply.get() == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    @SuppressWarnings("unchecked")
    T result = (T) reply.get();
    return result;
  }

  private static long score(WCSupportResponse[] teams, String teamId) {
    for (WCSupportResponse team : teams) {
      if (team.getTeamId().equals(teamId)) {
        return team.getScore();
      }
    }
    // A team missing from the list fails the test with its id as the message.
    throw new AssertionError(teamId);
  }

  @Test
  public void listSearchDramaAndSupportCallsGetTheServersData() throws Exception {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    final Object tag = new Object();

    CalendarListResponse list = reply((l, e) -> RequestManager.fetchCalendarList(1, l, e, tag));
    assertEquals(5, list.getTotalCount());
    assertEquals(5, list.getItem().length);
    CalendarListResponse next = reply((l, e) -> RequestManager.fetchCalendarList(2, l, e, tag));
    assertEquals(0, next.getItem().length);
    CalendarListResponse found = reply((l, e) ->
        RequestManager.searchCalendar("mountain station", 1, l, e, tag));
    assertEquals("drama-102", found.getItem()[0].getCalendarId());

    Drama drama = reply((l, e) -> RequestManager.fetchDrama("d101", l, e, tag));
    assertEquals(3, drama.getEpisodes().size());
    assertEquals(2, drama.getEpisodes().get(1).getPlayInfo().size());

    long before = score(reply((l, e) -> RequestManager.fetchSupportList(l, e, tag)), "5");
    SupportResponse support = reply((l, e) -> RequestManager.support("5", l, e, tag));
    assertEquals("success", support.getStatus());
    WCSupportResponse[] teams = reply((l, e) -> RequestManager.fetchSupportList(l, e, tag));
    assertEquals(before + 1, score(teams, "5"));
    float rates = 0;
    for (WCSupportResponse team : teams) {
      rates += team.getRate();
    }
    // The rates across all teams are expected to add up to 1, within float rounding.
    assertTrue(Math.abs(rates - 1f) < 0.001f);
  }
}
