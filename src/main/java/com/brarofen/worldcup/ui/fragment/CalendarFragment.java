/*
 * Main calendar screen: a week strip above a list of episode and match events loaded from the
 * calendar content provider, plus a state view that switches between the list, a loading state and
 * a network error. Tapping a day scrolls the list to that day, and scrolling the list moves the
 * selected day in the strip, so the two stay in step. onResume starts the loader and registers
 * observers on CalendarCache and on sync status, and onPause removes them. Both observers end in
 * updateStateView. The first completed load scrolls the list to today.
 */
package com.brarofen.worldcup.ui.fragment;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.sync.GenericAccountService;
import com.brarofen.worldcup.ui.activity.MainActivity;
import com.brarofen.worldcup.ui.activity.SubscribeActivity;
import com.brarofen.worldcup.ui.adapter.EventListAdapter;
import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.ui.util.EventDayCache;
import com.brarofen.worldcup.ui.widget.OnDateChangedListener;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.ui.widget.WeekCalendarView;
import com.brarofen.worldcup.ui.widget.WeekDayLabelView;
import com.brarofen.worldcup.util.ListViewUtils;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SystemBarUtils;
import com.brarofen.worldcup.util.TimeUtils;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class CalendarFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Observer {

  WeekCalendarView weekCalendarView;

  WeekDayLabelView weekDayLabelView;

  ListView eventList;

  StateView stateView;

  EventListAdapter eventListAdapter;

  /**
   * Set to today when the fragment is created and not changed in this class, so
   * scrollToSelectedDay always returns to that date.
   */
  private final Calendar selectedDay = TimeUtils.getToday();
  /**
   * Reused on every tap: cleared and then set to midnight of the tapped date before the position
   * lookup.
   */
  final Calendar tappedDay = Calendar.getInstance();

  /**
   * Written in the sync status callback and read by updateStateView.
   */
  boolean syncing;
  /**
   * Handle returned by addStatusChangeListener in onResume. onPause passes it back to remove that
   * same listener.
   */
  private Object syncStatusHandle;
  /**
   * Stays true until the first cursor arrives, so only that first load jumps the list to today and
   * later reloads keep the user's position.
   */
  private boolean firstLoad = true;

  /**
   * Feeds list scrolling back to the week strip. While the list is scrolling, each change of the
   * first visible row posts an update 20 ms later that selects that row's date. The pending
   * runnable is removed first, so a fast fling collapses into one update for the latest row.
   */
  private class EventListOnScrollListener implements AbsListView.OnScrollListener {

    private int scrollState;
    private int firstVisibleItem;
    private int lastFirstVisibleItem;
    private Runnable scrollRunnable;

    {
      // -1 is never a real position, so the first non-idle scroll event always counts as a change.
      firstVisibleItem = -1;
      scrollRunnable = new Runnable() {
        @Override
        public void run() {
          updateSelectedDay();
        }
      };
    }

    /**
     * Rows without a card model give null and are skipped, which leaves the strip's selection
     * unchanged.
     */
    final void updateSelectedDay() {
      ICardModel model = eventListAdapter.getCardModel(lastFirstVisibleItem);
      if (model == null) {
        return;
      }
      Calendar date = model.getCalendar();
      weekCalendarView.setSelectedDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
          date.get(Calendar.DAY_OF_MONTH), true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      // Callbacks while idle are ignored, so jumps made with setSelection while the list is idle
      // do not move the strip.
      if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
          && this.firstVisibleItem != firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
        this.lastFirstVisibleItem = firstVisibleItem;
        eventList.removeCallbacks(scrollRunnable);
        eventList.postDelayed(scrollRunnable, 20);
      }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      this.scrollState = scrollState;
    }
  }

  private EventListOnScrollListener scrollListener = new EventListOnScrollListener();

  /**
   * With no calendars cached, the state depends on syncing: loading while a sync runs or is
   * pending, the network error otherwise. Any count above zero shows the event list, whatever the
   * sync state.
   */
  final void updateStateView() {
    if (CalendarCache.getCount() == 0) {
      if (syncing) {
        stateView.setState(R.id.loading);
      } else {
        stateView.setState(R.id.network_error);
      }
    } else {
      stateView.setState(R.id.event_list);
    }
  }

  public WeekCalendarView getWeekCalendarView() {
    return weekCalendarView;
  }

  void startSubscribeActivity() {
    startActivity(new Intent(getActivity(), SubscribeActivity.class));
    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_empty_view_click");
  }

  /**
   * id and args are not used. onResume always asks for loader 0.
   */
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only the content types that the list has cards for.
    return new EventLoader(getActivity(), CalendarContract.Event.eventsUri, null,
        "event_content_type IN (?, ?)", new String[] {Event.TYPE_EPISODE, Event.TYPE_MATCH},
        "time_start ASC, event_description ASC");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's layout parameters are not resolved against
    // container.
    View rootView = inflater.inflate(R.layout.calendar_with_week, null);
    // Views must be injected before the setup below uses them; onDestroyView undoes the injection.
    ButterKnife.inject(this, rootView);
    SystemBarUtils.applyListPadding(getActivity(), eventList);

    weekCalendarView.setOnDateChangedListener(new OnDateChangedListener() {

      @Override
      public void onDateChanged(boolean userTriggered, int year, int monthOfYear, int dayOfMonth) {
        ((MainActivity) getActivity()).updateBackToTodayVisibility();
        if (userTriggered) {
          tappedDay.clear();
          tappedDay.set(year, monthOfYear, dayOfMonth);
          int position = eventListAdapter.findPositionByTime(tappedDay);
          eventList.setSelection(position);
          MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_calendar_day_click");
        }
      }
    });

    // Must follow injection because it configures both week views.
    updateWeekStartDay();

    eventListAdapter = new EventListAdapter(getActivity());
    eventList.setAdapter(eventListAdapter);
    eventList.setOnScrollListener(scrollListener);
    return rootView;
  }

  public void updateWeekStartDay() {
    String startDay = PreferenceUtils.getString("pref_week_start_day",
        getString(R.string.pref_week_start_day_default));
    int weekStart;
    // Only an exact match with the second entry of list_pref_week_start_day selects Sunday. Any
    // other stored value gives Monday.
    if (getResources().getStringArray(R.array.list_pref_week_start_day)[1].equals(startDay)) {
      weekStart = Calendar.SUNDAY;
    } else {
      weekStart = Calendar.MONDAY;
    }
    weekDayLabelView.setLabelType(weekStart);
    weekCalendarView.setup(getChildFragmentManager(), weekStart);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    eventListAdapter.swapCursor(null);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Guards against a cursor arriving when no adapter has been created for a view.
    if (eventListAdapter != null) {
      eventListAdapter.swapCursor(data);
    }

    if (firstLoad) {
      firstLoad = false;
      scrollToSelectedDay(false);
    }
  }

  /**
   * Selects today in the strip, passing scrolling through to it, and then puts the first row found
   * for today at the top of the list.
   */
  public void scrollToSelectedDay(boolean scrolling) {
    int position = eventListAdapter.findPositionByTime(selectedDay);
    weekCalendarView.setSelectedDay(selectedDay.get(Calendar.YEAR),
        selectedDay.get(Calendar.MONTH), selectedDay.get(Calendar.DAY_OF_MONTH), scrolling);
    ListViewUtils.sendTouchDown(eventList);
    eventList.setSelectionFromTop(position, 0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the injected view fields so the fragment no longer holds the destroyed views.
    ButterKnife.reset(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputes the list padding for the new configuration, as onCreateView does.
    SystemBarUtils.applyListPadding(getActivity(), eventList);
  }

  @Override
  public void onResume() {
    super.onResume();
    // On later resumes initLoader reuses the existing loader with id 0 instead of creating a new
    // one.
    this.getLoaderManager().initLoader(0, null, this);
    CalendarCache.addObserver(this);
    // Listen for both pending and active sync changes.
    syncStatusHandle = ContentResolver
        .addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING
                | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
            new SyncStatusObserver() {
              @Override
              public void onStatusChanged(int which) {
                syncing = which == ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
                Account account = GenericAccountService.getAccount();
                // Without an account, syncing is false and this callback does not refresh the
                // state view.
                if (account == null) {
                  syncing = false;
                } else {
                  // Pending syncs count too, so the loading state also shows while a sync is
                  // queued but not yet running.
                  syncing = ContentResolver.isSyncActive(account, "com.brarofen.worldcup")
                      || ContentResolver.isSyncPending(account, "com.brarofen.worldcup");
                  // updateStateView is posted to the list instead of called here, so the state
                  // view changes happen through the view's message queue.
                  eventList.post(new Runnable() {
                    @Override
                    public void run() {
                      updateStateView();
                    }
                  });
                }
              }
            });
    // Sets the state at once from the current values, without waiting for either observer to fire.
    updateStateView();

  }

  @Override
  public void onPause() {
    super.onPause();
    // Removes both observers added in onResume, so no state updates run while the fragment is
    // paused.
    CalendarCache.removeObserver(this);
    ContentResolver.removeStatusChangeListener(syncStatusHandle);
  }

  /**
   * Static, so the loader keeps no reference to the fragment across its background work.
   */
  private static class EventLoader extends CursorLoader {
    public EventLoader(Context context, Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
      super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    // Fills the day cache from the loaded cursor before handing it over.
    @Override
    public Cursor loadInBackground() {
      Cursor cursor = super.loadInBackground();
      EventDayCache.loadDayStarts(cursor);
      return cursor;
    }
  }

  /**
   * CalendarCache changes refresh the state view, which shows the empty state without calendars.
   */
  @Override
  public void update(Observable o, Object arg) {
    updateStateView();
  }
}
