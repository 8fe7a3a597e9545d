/*
 * Connects CalendarFragment's week calendar, weekday labels, event list and state view to views
 * found in source. It also makes the empty-subscription text open the subscribe screen through
 * startSubscribeActivity. reset clears the four view fields, so the fragment keeps no references
 * to views after its view is torn down. The text view is never stored, so reset has nothing to
 * clear for it.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.ui.widget.WeekCalendarView;
import com.brarofen.worldcup.ui.widget.WeekDayLabelView;

public class CalendarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brarofen.worldcup.ui.fragment.CalendarFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_calendar_view, "field 'weekCalendarView'");
    target.weekCalendarView = (WeekCalendarView) view;
    view = finder.findRequiredView(source, R.id.week_day_label_view, "field 'weekDayLabelView'");
    target.weekDayLabelView = (WeekDayLabelView) view;
    view = finder.findRequiredView(source, R.id.event_list, "field 'eventList'");
    target.eventList = (ListView) view;
    view = finder.findRequiredView(source, R.id.state_view, "field 'stateView'");
    target.stateView = (StateView) view;
    // Only a listener is attached here; the view itself is not kept in a field.
    view = finder.findRequiredView(source, R.id.text_empty_subscribe, "method 'startSubscribeActivity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.startSubscribeActivity();
        }
      });
  }

  public static void reset(com.brarofen.worldcup.ui.fragment.CalendarFragment target) {
    target.weekCalendarView = null;
    target.weekDayLabelView = null;
    target.eventList = null;
    target.stateView = null;
  }
}
