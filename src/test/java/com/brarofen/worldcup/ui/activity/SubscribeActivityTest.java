/*
 * Exercises the subscribe screen. Its first page lists the calendars StandIn returns, its second
 * page searches them, and each row's follow button adds or removes a calendar and its events in
 * the app's calendar content provider. setUp resets StandIn, loads the expected Calendar beans
 * from the list endpoint and clears the calendar cache through CalendarCacheReset. The helpers
 * read rows through the list adapter, read the ViewAnimator's current child as the page state, and
 * query provider columns into sets. Every assertion about list or provider contents is polled with
 * Screens.waitFor, because those contents appear some time after the triggering action.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.ui.fragment.SubscribeFragment;
import com.brarofen.worldcup.ui.fragment.WCSearchFragment;
import com.brarofen.worldcup.ui.model.ISubscribeModel;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.ui.util.CalendarCacheReset;
import com.brarofen.worldcup.ui.util.CalendarHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscribeActivityTest {

  /**
   * Set by open(); stays null until a test calls it.
   */
  private SubscribeActivity activity;
  /**
   * Filled in setUp in the order the list endpoint returns the calendars. The first test compares
   * the row titles against this exact order.
   */
  private final List<Calendar> calendars = new ArrayList<Calendar>();

  @Before
  public void setUp() throws Exception {
    StandIn.base();
    for (JsonElement calendar : Screens.json("worldcup/calendar/list?page=1&maxResults=50")
        .getAsJsonObject().getAsJsonArray("item")) {
      // Each element of the item array is parsed into a Calendar bean with Gson.
      calendars.add(new Gson().fromJson(calendar, Calendar.class));
    }
    CalendarCacheReset.clear();
  }

  private void open() {
    activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
  }

  /**
   * Finds the page fragment by type and then its listview. Screens.fragment throws AssertionError
   * if no such page is attached, and a null fragment view gives a NullPointerException.
   */
  private ListView list(Class<? extends Fragment> page) {
    return (ListView) Screens.fragment(activity, page).getView().findViewById(R.id.listview);
  }

  /**
   * Returns the id of the child the state_view animator is showing, such as R.id.listview or
   * R.id.text_empty. This lets a test tell a loaded list from the empty state.
   */
  private int state(Class<? extends Fragment> page) {
    return ((ViewAnimator) Screens.fragment(activity, page).getView().findViewById(R.id.state_view))
        .getCurrentView().getId();
  }

  private static List<String> titles(ListView list) {
    List<String> titles = new ArrayList<String>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each adapter item is cast to ISubscribeModel, so an adapter holding any other item type
      // throws ClassCastException.
      titles.add(((ISubscribeModel) adapter.getItem(i)).getTitle());
    }
    return titles;
  }

  /** Clicks the follow button of the row with this title, as the list binds the row. */
  private static void clickFollow(ListView list, String title) {
    // Binds a fresh row for the title's position instead of using an on-screen child, so the click
    // works even on rows ListView has not laid out. An absent title gives position -1, which is
    // passed straight to getView.
    View row = list.getAdapter().getView(titles(list).indexOf(title), null, list);
    row.findViewById(R.id.btn_subscribe).performClick();
  }

  private static Set<String> column(android.net.Uri uri, String column) {
    // Queries every row of the URI with no projection or selection and collects one column as
    // strings. Duplicate values collapse and order is lost.
    Set<String> values = new HashSet<String>();
    Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
        .query(uri, null, null, null, null);
    while (cursor.moveToNext()) {
      values.add(cursor.getString(cursor.getColumnIndex(column)));
    }
    cursor.close();
    return values;
  }

  /** The event ids the stand-in syncs for a calendar. */
  private static Set<String> events(String calendarId) throws Exception {
    Set<String> ids = new HashSet<String>();
    for (JsonElement event : Screens.json("worldcup/calendar/sync/" + calendarId
        + "?version=0&updateTime=0").getAsJsonObject().getAsJsonArray("item")) {
      // Reads eventId from each element of the sync answer's item array.
      ids.add(event.getAsJsonObject().get("eventId").getAsString());
    }
    // An empty set would make the later containsAll and disjoint checks pass trivially, so it is
    // rejected here.
    assertFalse(ids.isEmpty());
    return ids;
  }

  private static Set<String> providerCalendars() {
    return column(CalendarContract.Calendar.calendarsUri, "calendar_id");
  }

  private static Set<String> providerEvents() {
    return column(CalendarContract.Event.eventsUri, "event_id");
  }

  private boolean keyboardShown() {
    // Reads the soft-keyboard visibility that Robolectric's InputMethodManager shadow records.
    return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .isSoftInputVisible();
  }

  @Test
  public void listsTheCalendarsAndSearchesOnTheSecondPageWithTheKeyboard() throws Exception {
    open();
    final List<String> expected = new ArrayList<String>();
    for (Calendar calendar : calendars) {
      expected.add(calendar.getTitle());
    }
    // The list fills asynchronously, so its titles are polled until they equal the setUp order
    // exactly.
    Screens.waitFor(() -> titles(list(SubscribeFragment.class)).equals(expected));
    ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
    View bar = activity.getSupportActionBar().getCustomView();

    bar.findViewById(R.id.tab_search).performClick();
    // Idles the main looper 600 ms forward, running any work the tab click posted within that
    // window before the pager, tab and keyboard are checked.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertEquals(1, pager.getCurrentItem());
    assertTrue(bar.findViewById(R.id.tab_search).isSelected());
    assertTrue(keyboardShown());

    // On the search page, back returns to the first page and hides the keyboard instead of
    // finishing the activity, as the isFinishing check confirms.
    activity.onBackPressed();
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertEquals(0, pager.getCurrentItem());
    assertTrue(bar.findViewById(R.id.tab_subscribe).isSelected());
    assertFalse(keyboardShown());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void followingACalendarAddsItToTheProviderAndSyncsItsEvents() throws Exception {
    // The expected event ids are fetched before the activity opens, and events() fails at once if
    // drama-101 has none.
    final Set<String> events = events("drama-101");
    open();
    final ListView list = list(SubscribeFragment.class);
    // The row is found by title. The provider checks below rely on Harbor Lights being the title
    // of drama-101 in StandIn's data.
    Screens.waitFor(() -> titles(list).contains("Harbor Lights"));

    clickFollow(list, "Harbor Lights");
    // The toast is checked right after the click, so it must be shown synchronously. The provider
    // writes are then polled.
    assertEquals(activity.getString(R.string.toast_calendar_subscribed),
        ShadowToast.getTextOfLatestToast());
    // Both the calendar row and every synced event id are polled together, since the writes land
    // after the click returns.
    Screens.waitFor(() -> providerCalendars().contains("drama-101")
        && providerEvents().containsAll(events));
  }

  @Test
  public void unfollowingACalendarRemovesItAndItsEvents() throws Exception {
    final Set<String> events = events("drama-101");
    // Follows drama-101 directly through CalendarHelper, without the screen, and waits for its
    // events. The unfollow then starts from a fully synced calendar.
    for (Calendar calendar : calendars) {
      if (calendar.getCalendarId().equals("drama-101")) {
        CalendarHelper.subscribeCalendar(calendar);
      }
    }
    Screens.waitFor(() -> providerEvents().containsAll(events));
    open();
    final ListView list = list(SubscribeFragment.class);
    Screens.waitFor(() -> titles(list).contains("Harbor Lights"));

    clickFollow(list, "Harbor Lights");
    assertEquals(activity.getString(R.string.toast_calendar_unsubscribed),
        ShadowToast.getTextOfLatestToast());
    // disjoint requires that none of the calendar's events remain, not just some of them.
    Screens.waitFor(() -> !providerCalendars().contains("drama-101")
        && Collections.disjoint(providerEvents(), events));
  }

  @Test
  public void searchListsOnlyMatchingCalendarsAndAWordWithNoMatchShowsTheEmptyState()
      throws Exception {
    final List<String> expected = new ArrayList<String>();
    for (JsonElement calendar : Screens.json("worldcup/search?word=brazil&page=1&maxResults=50")
        .getAsJsonObject().getAsJsonArray("item")) {
      expected.add(calendar.getAsJsonObject().get("title").getAsString());
    }
    // The search endpoint's answer for brazil gives the expected titles, and the size check makes
    // sure that answer is exactly one match.
    assertEquals(1, expected.size());
    open();
    EditText editText = (EditText) Screens.fragment(activity, WCSearchFragment.class).getView()
        .findViewById(R.id.edit_text);
    assertEquals("Search calendars", editText.getHint().toString());
    editText.setText("brazil");
    // Fires the keyboard's search action on the field; the button click further down is the second
    // trigger the test covers.
    editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Both the titles and the state view are polled, so the list must be the visible child and not
    // just filled.
    Screens.waitFor(() -> titles(list(WCSearchFragment.class)).equals(expected)
        && state(WCSearchFragment.class) == R.id.listview);

    editText.setText("zzzz");
    Screens.fragment(activity, WCSearchFragment.class).getView().findViewById(R.id.btn_search)
        .performClick();
    Screens.waitFor(() -> state(WCSearchFragment.class) == R.id.text_empty);
  }

  @Test
  public void followingACalendarAlreadyFollowedKeepsOneRow() throws Exception {
    // Subscribes the first calendar twice without opening the screen. The second call must add no
    // provider row and leave CalendarCache's count unchanged.
    Calendar calendar = calendars.get(0);
    CalendarHelper.subscribeCalendar(calendar);
    Screens.waitFor(() -> providerCalendars().contains(calendar.getCalendarId()));
    // Count after the first subscription has landed; the second subscription must not change it.
    int count = CalendarCache.getCount();

    CalendarHelper.subscribeCalendar(calendar);
    // The follow task runs on AsyncTask's serial executor; this runs after it.
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    // Waits at most 5 seconds; a false result means the executor never reached the marker task.
    assertTrue(done.await(5, TimeUnit.SECONDS));
    // Selects by calendar_id, so a duplicate row for the same calendar would show as a count above
    // 1.
    Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
        CalendarContract.Calendar.calendarsUri, null, "calendar_id=?",
        new String[] {calendar.getCalendarId()}, null);
    assertEquals(1, cursor.getCount());
    cursor.close();
    assertEquals(count, CalendarCache.getCount());
  }
}
