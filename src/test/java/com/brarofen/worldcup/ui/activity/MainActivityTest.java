/*
 * Drives the main screen under Robolectric against the calendar API server whose base the static
 * block sets. Each test first waits for the start-up sync. It then either makes a first launch,
 * which follows the calendars and waits for seven stored events, or relaunches after a torn-down
 * first launch so the events are there from the start. The tests check the week strip, the event
 * list and cards, the detail dialogs, the to-watch page and its swipe, the menu targets, the
 * week-start setting and the empty state. Helpers poll the main looper, find fragments and rows,
 * and skip the update dialog among started activities.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.stubs.calendarapi.CalendarApiServer;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.ShadowSyncStatus;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.sync.GenericAccountService;
import com.brarofen.worldcup.ui.adapter.EventListAdapter;
import com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment;
import com.brarofen.worldcup.ui.fragment.WCEventDetailFragment;
import com.brarofen.worldcup.ui.util.CalendarCacheReset;
import com.brarofen.worldcup.ui.util.CalendarHelper;
import com.brarofen.worldcup.ui.widget.DayView;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.ui.widget.WeekCalendarView;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The main screen with the calendars and events synced from the calendar API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  // Before the Application is created, so the app's start already talks to the stand-in; one
  // stand-in serves every test of the run.
  static {
    // Starts a server only when no earlier class has set the property; an IOException becomes an
    // ExceptionInInitializerError, so the class fails to load.
    try {
      if (System.getProperty("worldcup.api.base") == null) {
        System.setProperty("worldcup.api.base", CalendarApiServer.start());
      }
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * The default zone at class load, put back after each test because
   * theWeekStartsOnTheDayChosenInTheSettings switches the process-wide default to Europe/Berlin.
   */
  private static final TimeZone ZONE = TimeZone.getDefault();

  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    CalendarCacheReset.clear();
    // The app's start syncs the calendars it follows: none yet.
    await(() -> PreferenceUtils.getLong("pref_key_sync_time", 0) > 0);
  }

  @After
  public void tearDown() {
    // Runs even when a test fails, since TimeZone.setDefault would otherwise carry into later
    // tests.
    TimeZone.setDefault(ZONE);
  }

  /**
   * Pumps the main looper and sleeps 10 ms per round, for up to 500 rounds (about five seconds),
   * then asserts the condition, so a timeout fails the test; StandIn.await returns false instead.
   */
  static void await(Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 500 && !done.call(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(done.call());
  }

  /**
   * Counts event rows matching a raw provider selection, where null selects every event, and
   * closes the cursor before returning.
   */
  private static int count(String selection, String... args) {
    Cursor cursor = GlobalConfig.getAppContext().getContentResolver()
        .query(CalendarContract.Event.eventsUri, null, selection, args, null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /** The first launch: it follows every calendar of the list and syncs their events. */
  private ActivityController<MainActivity> firstLaunch(Intent intent) throws Exception {
    // Taken before the launch, so the sync time check below accepts only a sync that finished
    // after this launch began.
    final long started = System.currentTimeMillis();
    ActivityController<MainActivity> first =
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    // Seven events is what the followed calendars yield; together with the newer sync time this
    // means the launch's sync stored them.
    await(() -> count(null) == 7 && PreferenceUtils.getLong("pref_key_sync_time", 0) > started);
    return first;
  }

  /** A later launch, with the events there from the start. */
  private MainActivity launch(Intent intent) throws Exception {
    // A full first launch, then torn down, leaves the calendars followed, the events stored and
    // the first-launch flag off.
    firstLaunch(null).pause().stop().destroy();
    // Drains every activity started so far, such as the welcome screen, so later nextStarted calls
    // see only what the new screen starts.
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
    }
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Seven rows means the new screen has loaded the stored events.
    await(() -> listView().getCount() == 7);
    return activity;
  }

  private ListView listView() {
    return (ListView) activity.findViewById(R.id.event_list);
  }

  /**
   * Scans the adapter for the card with the event id and selects it. After one looper pass the row
   * sits at the top, so child 0 is that row.
   */
  private View showRow(String eventId) throws Exception {
    EventListAdapter adapter = (EventListAdapter) listView().getAdapter();
    int position = 0;
    while (!eventId.equals(adapter.getCardModel(position).getEvent().getEventId())) {
      position++;
    }
    listView().setSelection(position);
    ShadowLooper.idleMainLooper();
    return listView().getChildAt(0);
  }

  /**
   * Dialog fragments get their views only after the looper runs, so this waits until the fragment
   * is added and has a view.
   */
  private <T extends Fragment> T shown(Class<T> type) throws Exception {
    await(() -> find(type) != null && find(type).getView() != null);
    return find(type);
  }

  private <T extends Fragment> T find(Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
    }
    return null;
  }

  /** The next activity started, passing over the update offer that a start may open any time. */
  private Intent nextStarted() {
    Intent next;
    // Keeps taking started intents while they target UpdateDialogActivity, and returns the first
    // other one, or null once the queue is empty.
    do {
      next = shadowOf(activity).getNextStartedActivity();
    } while (next != null && next.getComponent() != null
        && next.getComponent().getClassName().equals(UpdateDialogActivity.class.getName()));
    return next;
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void theStartReachesTheMainScreenWithTheFollowedCalendarsEvents() throws Exception {
    // Resolves which activity the launcher intent reaches, so the test covers the manifest entry
    // as well as the launch.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String name = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
    assertEquals(MainActivity.class.getName(), name);
    activity = firstLaunch(launcher).get();
    // A first launch also opens the welcome screen and clears the first-launch flag.
    assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertFalse(PreferenceUtils.getBoolean("pref_key_first_launch", true));
    await(() -> listView().getCount() == 7);
    // The StateView around the list shows the list, not the loading or error view.
    assertEquals(R.id.event_list, ((StateView) listView().getParent()).getState());
    assertTrue(listView().getChildCount() > 0);
    // After the sync one event counts as to watch, and the action bar's badge must show 1.
    await(() -> text(activity.getSupportActionBar().getCustomView(), R.id.text_to_watch_count)
        .equals("1"));
  }

  @Test
  public void opensOnTheCalendarWithTheWeekStripAndTodaysEvents() throws Exception {
    launch(null);
    // Page 1 of the pager is the calendar; page 0 is the to-watch list that the to-watch button
    // opens.
    assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    Calendar today = TimeUtils.getToday();
    // The shown, selected DayView in the week strip must be today and carry the day of the month
    // as its label.
    DayView selected = selectedDay(activity.findViewById(R.id.week_calendar_view));
    assertTrue(TimeUtils.isSameDay(today, selected.getDay()));
    assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
        ((TextView) selected.getChildAt(0)).getText());
    EventListAdapter adapter = (EventListAdapter) listView().getAdapter();
    // The list opens at today's first position, which in the synced data is match m2.
    assertEquals(adapter.findPositionByTime(today), listView().getFirstVisiblePosition());
    assertEquals("m2",
        adapter.getCardModel(listView().getFirstVisiblePosition()).getEvent().getEventId());
    // The title is year and month; Calendar months count from zero, so June gives 5 + 1 and shows
    // as 2014-06.
    assertEquals(String.format("%d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1),
        text(activity.getSupportActionBar().getCustomView(), R.id.title_date));
  }

  /**
   * Depth-first search for the first DayView that is selected and shown; isShown passes over
   * selected days inside hidden views.
   */
  private static DayView selectedDay(View view) {
    if (view instanceof DayView && view.isSelected() && view.isShown()) {
      return (DayView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        DayView day = selectedDay(((ViewGroup) view).getChildAt(i));
        if (day != null) {
          return day;
        }
      }
    }
    return null;
  }

  @Test
  public void aMatchCardAndAnEpisodeCardOpenTheirDetails() throws Exception {
    launch(null);
    // Clicking the m2 card opens the match dialog, whose team texts fill in once its data is read.
    showRow("m2").findViewById(R.id.card).performClick();
    View match = shown(WCEventDetailFragment.class).getView();
    await(() -> text(match, R.id.text_team1).equals("Germany"));
    assertEquals("Japan", text(match, R.id.text_team2));
    ((DialogFragment) find(WCEventDetailFragment.class)).dismiss();

    // The row's date text must equal the date text the adapter builds for the first visible
    // position, which showRow made this row.
    View row = showRow("d101-ev2");
    EventListAdapter adapter = (EventListAdapter) listView().getAdapter();
    assertEquals(adapter.getCardModel(listView().getFirstVisiblePosition()).getDateText(),
        text(row, R.id.date));
    row.findViewById(R.id.card).performClick();
    View episode = shown(DramaEventDetailFragment.class).getView();
    await(() -> text(episode, R.id.title_view).equals("Harbor Lights"));
    // For a stored episode the info section is visible.
    assertTrue(episode.findViewById(R.id.layout_info).isShown());
  }

  @Test
  public void aNotifiedEpisodeHasItsFlagClearedAndItsDetailOpened() throws Exception {
    launch(null);
    // Reads the stored row of d101-ev2 into an Event, to pass it in the events extra as a
    // notification would.
    Cursor cursor = GlobalConfig.getAppContext().getContentResolver().query(
        CalendarContract.Event.eventsUri, null, "event_id=?", new String[] {"d101-ev2"}, null);
    cursor.moveToFirst();
    ArrayList<Event> events = new ArrayList<Event>();
    events.add(new Event(cursor));
    cursor.close();
    // The synced row starts with notify true.
    assertEquals(1, count("event_id=? AND notify=?", "d101-ev2", "true"));
    // A screen started with the events extra opens that episode's dialog and must set its notify
    // flag to false.
    activity = Robolectric.buildActivity(MainActivity.class,
        new Intent(activity, MainActivity.class).putExtra("events", events)).setup().get();
    View episode = shown(DramaEventDetailFragment.class).getView();
    await(() -> text(episode, R.id.title_view).equals("Harbor Lights"));
    await(() -> count("event_id=? AND notify=?", "d101-ev2", "false") == 1);
  }

  @Test
  public void playStartsThePlayInfosIntent() throws Exception {
    launch(null);
    showRow("d101-ev1").findViewById(R.id.card).performClick();
    View episode = shown(DramaEventDetailFragment.class).getView();
    await(() -> text(episode, R.id.title_view).equals("Harbor Lights"));
    episode.findViewById(R.id.btn_play).performClick();
    Intent play = nextStarted();
    assertEquals(Intent.ACTION_VIEW, play.getAction());
    // The play intent's data is the server base followed by play/ and the episode id.
    assertEquals(System.getProperty("worldcup.api.base") + "play/d101-e1", play.getDataString());
  }

  @Test
  public void anEventOfAnotherContentTypeStaysOutOfTheList() throws Exception {
    launch(null);
    final EventListAdapter adapter = (EventListAdapter) listView().getAdapter();
    final Cursor shown = adapter.getCursor();
    Calendar now = Calendar.getInstance();
    // A news event at the current time is stored. The adapter gets a new cursor once the provider
    // notifies, but the count stays seven because this content type is not listed.
    Rows.event("n1", now.getTimeInMillis(), "Match day news", "news", "n1");
    await(() -> adapter.getCursor() != shown);
    listView().setSelection(adapter.findPositionByTime(now));
    ShadowLooper.idleMainLooper();
    assertEquals(7, listView().getCount());
  }

  @Test
  public void theToWatchPageListsHappenedMatchesAndASwipeMarksOneHandled() throws Exception {
    launch(null);
    assertEquals("1",
        text(activity.getSupportActionBar().getCustomView(), R.id.text_to_watch_count));
    // The to-watch button switches the pager to page 0.
    activity.findViewById(R.id.btn_to_watch).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    final ListView toWatch = (ListView) activity.findViewById(R.id.listview);
    assertEquals(1, toWatch.getCount());
    View row = toWatch.getChildAt(0);
    // The only happened match, m1, is listed with its two teams in revert_text.
    assertEquals("Brazil vs Serbia", text(row, R.id.revert_text));
    // A 300 px swipe to the right; idleFor then advances the looper clock by three seconds, so
    // work posted with a delay after the swipe runs.
    swipe(row, 300);
    shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
    await(() -> count("handled=?", "true") == 1);
    assertEquals(1, count("event_id=? AND handled=?", "m1", "true"));
    await(() -> ((StateView) toWatch.getParent()).getState() == R.id.text_empty);
    // A swipe also turns off the swipe tutorial preference.
    assertFalse(PreferenceUtils.getBoolean("pref_key_show_swipe_tutorial", true));
  }

  /**
   * Sends down at x 10, a move to x 40, a move to 10 + distance and an up there, all at the row's
   * mid-height with one timestamp; with distance 300 the finger ends at x 310.
   */
  private static void swipe(View row, int distance) {
    long time = SystemClock.uptimeMillis();
    float y = row.getHeight() / 2f;
    for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
        {MotionEvent.ACTION_MOVE, 10 + distance}, {MotionEvent.ACTION_UP, 10 + distance}}) {
      MotionEvent event = MotionEvent.obtain(time, time, step[0], step[1], y, 0);
      row.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  @Test
  public void theMenuItemsOpenTheirScreens() throws Exception {
    launch(null);
    // Parallel arrays: clicking items[i] must start screens[i].
    Class<?>[] screens = {SubscribeActivity.class, FeedbackActivity.class, WCSupportActivity.class};
    int[] items = {R.id.action_subscribe, R.id.action_feedback, R.id.action_support};
    for (int i = 0; i < items.length; i++) {
      shadowOf(activity).clickMenuItem(items[i]);
      assertEquals(screens[i].getName(),
          nextStarted().getComponent().getClassName());
    }
    shadowOf(activity).clickMenuItem(R.id.action_settings);
    ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
    // Settings is opened for a result with request code 0; the week-start test answers it with
    // RESULT_OK.
    assertEquals(0, settings.requestCode);
    shadowOf(activity).clickMenuItem(R.id.action_player_statistics);
    // The two statistics items open fixed web pages.
    assertEquals("http://sports1.sina.cn/worldcup/playerrank",
        nextStarted().getDataString());
    shadowOf(activity).clickMenuItem(R.id.action_team_statistics);
    assertEquals("http://sports1.sina.cn/worldcup/score",
        nextStarted().getDataString());
    final long synced = PreferenceUtils.getLong("pref_key_sync_time", 0);
    // Sleeps 2 ms, so the new sync time is strictly greater than the stored one even at
    // millisecond resolution.
    Thread.sleep(2);
    shadowOf(activity).clickMenuItem(R.id.action_sync);
    await(() -> PreferenceUtils.getLong("pref_key_sync_time", 0) > synced);
  }

  @Test
  public void theWeekStartsOnTheDayChosenInTheSettings() throws Exception {
    // With this zone and the default setting the week starts on Monday; the zone also has daylight
    // saving time, which the June check below relies on.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    launch(null);
    View labels = activity.findViewById(R.id.week_day_label_view);
    assertEquals("Mon", ((TextView) ((ViewGroup) labels).getChildAt(0)).getText());
    assertEquals(Calendar.MONDAY, weekStart());
    // Picks the second entry of the week-start list, which the labels below show as Sunday, then
    // answers the settings screen with RESULT_OK so the main screen rereads the setting.
    PreferenceUtils.putString("pref_week_start_day", activity.getResources()
        .getStringArray(R.array.list_pref_week_start_day)[1]);
    shadowOf(activity).clickMenuItem(R.id.action_settings);
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, null);
    ShadowLooper.idleMainLooper();
    assertEquals("Sun", ((TextView) ((ViewGroup) labels).getChildAt(0)).getText());
    assertEquals(Calendar.SUNDAY, weekStart());
    // a summer Sunday, under daylight saving time, is on the page of its week
    WeekCalendarView week = (WeekCalendarView) activity.findViewById(R.id.week_calendar_view);
    // June 16 2014 was a Monday and June 15 the Sunday before. With Sunday first both fall in one
    // week, so the page must not change across the daylight-saving offset.
    week.setSelectedDay(2014, Calendar.JUNE, 16, false);
    int page = week.getCurrentItem();
    week.setSelectedDay(2014, Calendar.JUNE, 15, false);
    assertEquals(page, week.getCurrentItem());
  }

  /** The weekday of the first day in the week that shows the selected day. */
  private int weekStart() {
    // Takes the selected DayView, checks that it is today, and reads the weekday of the first
    // DayView in the same parent, which is the start of its week.
    DayView selected = selectedDay(activity.findViewById(R.id.week_calendar_view));
    assertTrue(TimeUtils.isSameDay(TimeUtils.getToday(), selected.getDay()));
    return ((DayView) ((ViewGroup) selected.getParent()).getChildAt(0)).getDay()
        .get(Calendar.DAY_OF_WEEK);
  }

  @Test
  public void withoutCalendarsTheEmptyStateLeadsToSubscribeUntilOneIsFollowed() throws Exception {
    // Skipping the first-launch path leaves no calendar followed, so the list shows the
    // network_error state with its subscribe link.
    PreferenceUtils.putBoolean("pref_key_first_launch", false);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    StateView state = (StateView) listView().getParent();
    assertEquals(R.id.network_error, state.getState());
    activity.findViewById(R.id.text_empty_subscribe).performClick();
    assertEquals(SubscribeActivity.class.getName(),
        nextStarted().getComponent().getClassName());
    // Requesting a sync and signalling an active sync through ShadowSyncStatus moves the state to
    // loading.
    ContentResolver.requestSync(GenericAccountService.getAccount(), "com.brarofen.worldcup",
        new Bundle());
    ShadowSyncStatus.notifyStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
    ShadowLooper.idleMainLooper();
    assertEquals(R.id.loading, state.getState());
    final long started = System.currentTimeMillis();
    // Following drama-101 switches the state to the list at once; the sync that follows stores the
    // drama's three events.
    CalendarHelper.subscribeCalendar(
        new com.brarofen.worldcup.bean.Calendar("drama-101", 0, 0, null, "drama", "d101"));
    assertEquals(R.id.event_list, state.getState());
    await(() -> listView().getCount() == 3
        && PreferenceUtils.getLong("pref_key_sync_time", 0) > started);
  }
}
