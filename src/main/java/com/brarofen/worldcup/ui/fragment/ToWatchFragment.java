/*
 * Shows unhandled, already-happened match events from the content provider as swipeable cards and
 * reports how many there are to MainActivity. A CursorLoader started in onResume feeds the
 * adapter. When rows arrive, the state view switches to the list or the empty text and the swipe
 * tutorial is scheduled. Swiping a card hides it at once; shortly after, its event is marked
 * handled and that flag is written on a background thread, so later queries leave it out.
 * swipeTutorialTask reposts itself on the list every four seconds until the tutorial preference
 * turns false or the view is destroyed.
 */
package com.brarofen.worldcup.ui.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.ui.activity.MainActivity;
import com.brarofen.worldcup.ui.adapter.ToWatchAdapter;
import com.brarofen.worldcup.ui.widget.RemovableListView;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.ui.widget.SwipeDismissLayout;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SystemBarUtils;

public class ToWatchFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
  StateView stateView;
  RemovableListView listView;

  ToWatchAdapter adapter;

  private boolean shouldShowSwipeTutorial() {
    return PreferenceUtils.getBoolean("pref_key_show_swipe_tutorial", true);
  }

  /**
   * Plays a translation animation on the first visible card as a hint; the null check covers a run
   * that fires after reset has cleared listView.
   */
  Runnable swipeTutorialTask = new Runnable() {
    @Override
    public void run() {
      if (listView == null) {
        return;
      }
      if (!PreferenceUtils.getBoolean("pref_key_show_swipe_tutorial", true)) {
        listView.removeCallbacks(swipeTutorialTask);
        return;
      }

      // Skips the animation while the list has no children but still reposts, so the hint starts
      // once rows appear.
      if (listView.getChildCount() > 0) {
        ((SwipeDismissLayout) listView.getChildAt(0)).playCardTranslationAnimation();
      }

      listView.postDelayed(this, 4000);
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_to_watch, null);
    ButterKnife.inject(this, rootView);
    SystemBarUtils.applyListPadding(getActivity(), listView);
    adapter = new ToWatchAdapter(getActivity(), listView);
    listView.setAdapter(adapter);
    listView.setOnItemRemoveListener(new RemovableListView.OnItemRemoveListener() {
      @Override
      public void onItemRemove(int position) {
        // Any swipe turns the tutorial off, so the next run of swipeTutorialTask stops repeating.
        PreferenceUtils.putBoolean("pref_key_show_swipe_tutorial", false);

        // setHiddenPosition hides the row right away; the write waits 200 ms and then runs on an
        // AsyncTask, so the provider update stays off the main thread.
        final Event event = adapter.getModel(position).getEvent();
        adapter.setHiddenPosition(position);
        listView.postDelayed(new Runnable() {
          @Override
          public void run() {
            event.setHandled(true);
            // 持久化诶
            new AsyncTask<Void, Void, Void>() {
              @Override
              protected Void doInBackground(Void... params) {
                ProviderOperationBuilder.create().addEventFlags(event).applyOperations();
                return null;
              }
            }.execute();
          }
        }, 200);
      }
    });
    listView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Any touch dismisses card animations that are in progress, such as the tutorial hint.
        // Returning false leaves the touch to the list for scrolling and swiping.
        final int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
          SwipeDismissLayout swipeDismissLayout = (SwipeDismissLayout) listView.getChildAt(i);
          if (swipeDismissLayout.isAnimating()) {
            swipeDismissLayout.dismiss();
          }
        }
        return false;
      }
    });
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes pending tutorial runs before reset, while listView is still set.
    listView.removeCallbacks(swipeTutorialTask);
    ButterKnife.reset(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Applies the same list padding as onCreateView again for the new configuration.
    SystemBarUtils.applyListPadding(getActivity(), listView);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // String.valueOf gives "false" and "true", so rows match only if the columns hold those
    // strings. Only matches: the to-watch cards read an event as a match. Sorted by title, then
    // start time, both descending.
    return new CursorLoader(getActivity(), CalendarContract.Event.eventsUri, null,
        "handled=? AND happened=?" + " AND event_content_type=?",
        new String[]{String.valueOf(false), String.valueOf(true), Event.TYPE_MATCH},
        "event_title DESC, time_start DESC");
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Ignores results that arrive before onCreateView has created the adapter.
    if (adapter == null) {
      return;
    }
    adapter.swapCursor(data);
    final int count = data.getCount();
    ((MainActivity) getActivity()).setToWatchCount(count);

    if (count == 0) {
      stateView.setState(R.id.text_empty);
      return;
    }
    stateView.setState(R.id.listview);
    showSwipeTutorial(shouldShowSwipeTutorial());
  }

  public void showSwipeTutorial(boolean show) {
    // Removing first keeps at most one run pending, so repeated loads do not stack tutorial loops;
    // passing false only stops it.
    listView.removeCallbacks(swipeTutorialTask);
    if (show) {
      listView.postDelayed(swipeTutorialTask, 4000);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Drops the cursor the loader is about to release and sets the count shown to zero.
    adapter.swapCursor(null);
    ((MainActivity) getActivity()).setToWatchCount(0);
  }

  @Override
  public void onResume() {
    super.onResume();
    // initLoader reuses loader 0 if it already exists, so each resume reconnects to it rather than
    // creating a new one.
    getLoaderManager().initLoader(0, null, this);
  }
}
