/*
 * A horizontally paging week strip: each page is a fragment holding a row of seven day cells, and
 * the pages span weeks from about a century before today to a century after it. setup must run
 * first; it aligns the range to the chosen first day of the week, counts the weeks and installs
 * the adapter, which builds each page from its start date. A tap on a day or a call to
 * setSelectedDay goes through selectDate, which stores the day, scrolls to its week, redraws the
 * day states and notifies the date listener. Page-change events pass through a wrapper, so the
 * current page is redrawn whenever scrolling settles.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.util.EventDayCache;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.TimeUtils;
import com.brarofen.worldcup.util.ViewPagerUtils;

import java.util.Calendar;
import java.util.Map;

public class WeekCalendarView extends ViewPager {

  /**
   * One week row: seven DayViews for consecutive dates from the given start day, sharing one click
   * handler that selects the tapped day through the pager.
   */
  private static class WeekView extends LinearLayout
      implements OnClickListener {

    private WeekCalendarView calendarView;
    /**
     * Parallel arrays: dayViews[i] shows days[i], which is the week's start plus i days.
     */
    private DayView[] dayViews = new DayView[7];
    private Calendar[] days = new Calendar[7];

    public WeekView(Context context, WeekCalendarView calendarView,
        Calendar weekStartDay) {
      super(context);
      this.calendarView = calendarView;
      int padding = getResources().getDimensionPixelOffset(R.dimen.week_calendar_widget_day_padding);
      setPadding(padding, 0, padding, 0);
      setGravity(Gravity.CENTER_HORIZONTAL);

      for (int i = 0; i < 7; i++) {
        days[i] = Calendar.getInstance();
        days[i].setTime(weekStartDay.getTime());
        days[i].add(Calendar.DAY_OF_MONTH, i);

        dayViews[i] = new DayView(context, days[i]);
        dayViews[i].setOnClickListener(this);
        // Six zero-size spacers with weight 1 sit between the seven cells, so leftover width is
        // shared evenly while each cell keeps its own width.
        if (i != 0) {
          View fill = new View(context);
          LinearLayout.LayoutParams fillDayParams = generateDefaultLayoutParams();
          fillDayParams.width = 0;
          fillDayParams.height = 0;
          fillDayParams.weight = 1;
          addView(fill, fillDayParams);
        }

        addView(dayViews[i]);
      }

      updateDayStates();
    }

    /**
     * Rebuilds every cell from the pager's shared state. Flags are cleared first so a day that was
     * selected or today earlier loses its mark, then set again by same-day comparison with
     * selectedDay and today; the event mark comes from EventDayCache.
     */
    public void updateDayStates() {
      for (int i = 0; i < 7; i++) {
        Calendar day = days[i];
        DayView dayView = dayViews[i];
        dayView.setSelected(false);
        dayView.setIsToday(false);
        if (TimeUtils.isSameDay(calendarView.selectedDay, day)) {
          dayView.setSelected(true);
        }
        if (TimeUtils.isSameDay(calendarView.today, day)) {
          dayView.setIsToday(true);
        }
        dayView.setHasEvent(EventDayCache.hasEvent(day));
      }
    }

    @Override
    public void onClick(View view) {
      Calendar day = ((DayView) view).getDay();
      // The false asks for no smooth scroll; the selection goes out as a user change, since the
      // userTriggered flag is true.
      calendarView.setSelectedDayInner(day.get(Calendar.YEAR),
          day.get(Calendar.MONTH),
          day.get(Calendar.DAY_OF_MONTH),
          false);
      // Redraws this row once more after selectDate has moved the pager.
      updateDayStates();
    }

  }

  /**
   * Page fragment for one week; its start date arrives as a serialized Calendar under
   * KEY_START_DAY.
   */
  public static class WeekFragment extends Fragment {

    private WeekCalendarView calendarView;
    private Calendar startDay;
    private WeekView weekView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Bundle arguments = getArguments();
      // The pager is looked up by the id R.id.week_calendar_view in the activity, so the fragment
      // expects exactly that id.
      calendarView = (WeekCalendarView) getActivity().findViewById(R.id.week_calendar_view);
      startDay = (Calendar) arguments.get(KEY_START_DAY);
      weekView = new WeekView(getActivity(), calendarView, startDay);
      return weekView;
    }

    /**
     * Null until onCreateView has run, which is why callers check it.
     */
    public WeekView getWeekView() {
      return weekView;
    }

  }

  /**
   * Creates week pages on demand and keeps a position-to-fragment map of the pages it has handed
   * out, so a selection change can redraw every live row.
   */
  private class WeekAdapter extends FragmentStatePagerAdapter {

    final WeekCalendarView calendarView;

    private final Map<Integer, WeekFragment> weekFragments;

    public WeekAdapter(WeekCalendarView calendarView,
        FragmentManager fm) {
      super(fm);
      this.calendarView = calendarView;
      // Initial capacity is taken from the pager's offscreen page limit.
      this.weekFragments = new ArrayMap<Integer, WeekFragment>(calendarView.getOffscreenPageLimit());
    }

    @Override
    public Fragment getItem(int position) {
      WeekFragment weekFragment = new WeekFragment();
      Calendar weekStart = Calendar.getInstance();
      weekStart.setTime(calendarView.startDay.getTime());
      // Page p starts p * 7 days after startDay, so page 0 is startDay itself.
      weekStart.add(Calendar.DATE, position * 7);
      Bundle args = new Bundle();
      args.putSerializable(KEY_START_DAY, weekStart);
      weekFragment.setArguments(args);
      weekFragments.put(position, weekFragment);
      return weekFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // Drops the entry so refreshWeekViews only walks pages the pager still holds.
      weekFragments.remove(position);
    }

    @Override
    public int getCount() {
      return calendarView.weekCount;
    }

    public void refreshWeekViews() {
      for (WeekFragment fragment : weekFragments.values()) {
        if (fragment.getWeekView() != null) {
          fragment.getWeekView().updateDayStates();
        }
      }
    }

  }

  private static final String KEY_START_DAY = "key_start_day";

  private Calendar endDay;
  /**
   * Position of the page reached when scrolling last went idle; DEFAULT_VALUE (-1) until the first
   * settle.
   */
  int lastSettledItem = DEFAULT_VALUE;
  int weekCount;
  private WeekAdapter weekAdapter;

  private int touchSlop;
  private int activePointerId = -1;
  private float lastTouchX;
  private float lastTouchY;
  private float initialTouchX;
  private float initialTouchY;

  /**
   * Set once when the view is built; nothing in this class changes it later.
   */
  Calendar today = TimeUtils.getToday();
  Calendar selectedDay;
  Calendar startDay;
  private OnDateChangedListener dateChangedListener;

  /**
   * The client's listener; the pager's own listener slot holds the forwarding wrapper set in the
   * constructor.
   */
  OnPageChangeListener pageChangeListener;

  private static final int DEFAULT_VALUE = -1;

  public WeekCalendarView(Context context) {
    this(context, null);
  }

  public WeekCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.week_calendar_widget_week_padding_bottom);
    setOffscreenPageLimit(3);
    setPadding(0, 0, 0, paddingBottom);
    selectedDay = Calendar.getInstance();
    startDay = Calendar.getInstance();
    endDay = Calendar.getInstance();

    // Paging slop from the system configuration; it is halved on pre-Honeycomb devices, where
    // onInterceptTouchEvent does its own slop check.
    touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    if (!CommonUtils.isHoneycombOrLater()) {
      touchSlop /= 2;
    }

    // Calls super directly because this class's setOnPageChangeListener only stores the client
    // listener. The wrapper forwards each event and, once scrolling goes idle, redraws the current
    // week and records it in lastSettledItem.
    super.setOnPageChangeListener(new OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        if (pageChangeListener != null) {
          pageChangeListener.onPageSelected(position);
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
          pageChangeListener.onPageScrolled(position, positionOffset,
              positionOffsetPixels);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
          pageChangeListener.onPageScrollStateChanged(state);
        }

        if (state == ViewPager.SCROLL_STATE_IDLE) {
          getWeekFragment(getCurrentItem()).getWeekView().updateDayStates();
          lastSettledItem = getCurrentItem();
        }
      }

    });
  }

  /**
   * An EXACTLY spec is used as given; otherwise the height is padding plus the child's measured
   * height, capped by an AT_MOST size. Example: AT_MOST 500, bottom padding 16 and child 120 give
   * 136.
   */
  private int resolveMeasuredSize(int measureSpec, View v) {
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    int result = 0;

    if (mode != MeasureSpec.EXACTLY) {
      // The child's height leaves out the pager's padding, so top and bottom padding are added
      // back before the AT_MOST cap.
      result = getPaddingTop() + getPaddingBottom();
      if (v != null) {
        result += v.getMeasuredHeight();
      }
      if (mode == MeasureSpec.AT_MOST) {
        result = Math.min(result, size);
      }
    } else {
      result = size;
    }

    return result;
  }

  /**
   * Order matters: the new day is stored first, then all live rows are redrawn to drop the old
   * highlight, the pager moves to the day's week, and the now-current row is redrawn in case it
   * was not a live page before the move. The listener hears last, and userTriggered tells taps
   * apart from setSelectedDay calls.
   */
  private void selectDate(
      int year, int month, int dayOfMonth,
      boolean doSmoothScroll,
      boolean userTriggered) {
    selectedDay.set(year, month, dayOfMonth);

    weekAdapter.refreshWeekViews();
    setCurrentItem(getItemForDay(year, month, dayOfMonth), doSmoothScroll);
    WeekFragment fragment = getWeekFragment(getCurrentItem());
    if (fragment != null && fragment.getWeekView() != null) {
      fragment.getWeekView().updateDayStates();
    }

    if (dateChangedListener != null) {
      dateChangedListener.onDateChanged(userTriggered, year, month, dayOfMonth);
    }
  }

  /**
   * Clears every field, date included, so the calendar holds midnight of the epoch day until setup
   * sets the year.
   */
  private void clearTime(Calendar calendar) {
    calendar.clear();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
  }

  final WeekFragment getWeekFragment(int position) {
    return position >= 0 && position <= weekAdapter.getCount()
        ? (WeekFragment) ViewPagerUtils.getPageItem(weekAdapter, this, position) : null;
  }

  /**
   * Weeks from startDay to midnight of the given date; with startDay on the week's first day, a
   * date 10 days after it lands on item 1.
   */
  private int getItemForDay(int year, int month, int dayOfMonth) {
    Calendar tempDay = Calendar.getInstance();
    tempDay.clear();
    tempDay.set(year, month, dayOfMonth);

    return getWeeksInDuration(startDay, tempDay);
  }

  /**
   * Whole weeks between two dates, truncated: 13 days gives 1 and 14 days gives 2. Both calendars
   * should sit at midnight; the days are rounded, so a daylight-saving hour between them keeps the
   * day.
   */
  private int getWeeksInDuration(Calendar from, Calendar to) {
    long diff = to.getTimeInMillis() - from.getTimeInMillis();
    return (int) Math.round(diff / 86400000.0) / 7;
  }

  final void setSelectedDayInner(int year, int month, int day, boolean doSmoothScroll) {
    selectDate(year, month, day, doSmoothScroll, true);
  }

  public void setup(FragmentManager fm, int firstDayOfWeek) {
    clearTime(selectedDay);
    clearTime(startDay);
    clearTime(endDay);

    // After clearTime this is 1 January of the year a century back, and it is then moved back to
    // the week's first day. Example: if that date is a Thursday (5) and weeks start on Monday (2),
    // dist is 3; with a Saturday (7) start, dist is -2 + 7 = 5.
    startDay.set(Calendar.YEAR, today.get(Calendar.YEAR) - 100);
    int dist = (startDay.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek);
    if (dist < 0) {
      dist += 7;
    }
    startDay.add(Calendar.DAY_OF_MONTH, -dist);
    // The end is set the same way a century ahead, so both ends sit on a week start and the week
    // count comes out whole.
    endDay.set(Calendar.YEAR, today.get(Calendar.YEAR) + 100);
    dist = (endDay.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek);
    if (dist < 0) {
      dist += 7;
    }
    endDay.add(Calendar.DAY_OF_MONTH, -dist);

    weekCount = getWeeksInDuration(startDay, endDay);
    weekAdapter = new WeekAdapter(this, fm);
    setAdapter(weekAdapter);
  }

  public Calendar getSelectedDay() {
    return selectedDay;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Honeycomb and later keep the stock ViewPager behaviour; older versions also claim the
    // gesture once the horizontal drift passes touchSlop.
    if (CommonUtils.isHoneycombOrLater()) {
      return super.onInterceptTouchEvent(ev);
    } else {
      boolean result = super.onInterceptTouchEvent(ev);

      final int action = ev.getAction();

      switch (action & MotionEventCompat.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        initialTouchX = ev.getX();
        lastTouchX = ev.getX();

        initialTouchY = ev.getY();
        lastTouchY = ev.getY();

        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        if (activePointerId == -1) {
          break;
        }

        final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        final float x = MotionEventCompat.getX(ev, activePointerIndex);
        final float dx = x - initialTouchX;
        // Only horizontal distance from the first touch counts; past the slop, parents are told
        // not to intercept and the pager takes the events.
        if (Math.abs(dx) > touchSlop) {
          requestDisallowInterceptTouchEvent(true);
          result = true;
        }

        break;
      }
      }

      return result;
    }
  }

  /**
   * Measures the first child with the pager's own specs and sizes the pager's height to it, so the
   * strip can wrap its content height instead of filling the given height.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    View v = getChildAt(0);
    if (v != null) {
      v.measure(widthMeasureSpec, heightMeasureSpec);
    }
    int height = resolveMeasuredSize(heightMeasureSpec, v);
    setMeasuredDimension(getMeasuredWidth(), height);
  }

  public void setOnDateChangedListener(OnDateChangedListener l) {
    this.dateChangedListener = l;
  }

  /**
   * Stores the listener instead of passing it to super, which keeps the internal wrapper in place.
   */
  @Override
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    this.pageChangeListener = listener;
  }

  /**
   * Selection from code, reported to the date listener with userTriggered false.
   */
  public void setSelectedDay(int year, int monthOfYear, int dayOfMonth,
      boolean smoothScroll) {
    selectDate(year, monthOfYear, dayOfMonth, smoothScroll, false);
  }

}
