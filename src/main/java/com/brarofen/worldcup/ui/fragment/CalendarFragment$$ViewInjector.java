package com.brarofen.worldcup.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.ui.widget.WeekCalendarView;
import com.brarofen.worldcup.ui.widget.WeekDayLabelView;

/**
 * Binds the calendar views and the empty-view click by resource id; each id is required.
 */
public class CalendarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brarofen.worldcup.ui.fragment.CalendarFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296415, "field 'weekCalendarView'");
    target.weekCalendarView = (WeekCalendarView) view;
    view = finder.findRequiredView(source, 2131296414, "field 'weekDayLabelView'");
    target.weekDayLabelView = (WeekDayLabelView) view;
    view = finder.findRequiredView(source, 2131296295, "field 'eventList'");
    target.eventList = (ListView) view;
    view = finder.findRequiredView(source, 2131296416, "field 'stateView'");
    target.stateView = (StateView) view;
    // This view is only wired for clicks; no field holds it.
    view = finder.findRequiredView(source, 2131296289, "method 'startSubscribeActivity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.startSubscribeActivity();
        }
      });
  }

  /**
   * Clears only the four view fields; the adapter and listeners stay on the fragment.
   */
  public static void reset(com.brarofen.worldcup.ui.fragment.CalendarFragment target) {
    target.weekCalendarView = null;
    target.weekDayLabelView = null;
    target.eventList = null;
    target.stateView = null;
  }
}
