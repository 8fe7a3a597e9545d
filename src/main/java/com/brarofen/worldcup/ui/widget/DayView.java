/*
 * Builds the cell for a single calendar day: the day-of-month number stacked above a dot image,
 * both centred horizontally by the overridden default layout params. The caller marks the cell
 * with setHasEvent, setIsToday and setSelected. Selection is forwarded to the text so its colour
 * state list can react, while setIsToday swaps between two colour lists.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.worldcup.R;

import java.util.Calendar;

public class DayView extends LinearLayout {

  private TextView dayText;
  private ImageView eventDot;
  private Calendar day;
  private ColorStateList normalColor;
  private ColorStateList todayColor;

  public DayView(Context context, Calendar day) {
    super(context);
    Resources res = getResources();
    setOrientation(VERTICAL);
    final int hPadding = 0;
    final int vPadding =
        res.getDimensionPixelOffset(R.dimen.space_8);
    setPadding(hPadding, vPadding, hPadding, 0);
    this.day = day;
    // Inflated with no parent, so the layout's root params are dropped and addView falls back to
    // generateDefaultLayoutParams, which centres it.
    dayText = (TextView) LayoutInflater.from(context).inflate(R.layout.day_view, null);
    normalColor = res.getColorStateList(R.color.day_text_color);
    todayColor = res.getColorStateList(R.color.day_text_today_color);
    dayText.setTextColor(normalColor);
    // Shows only the day of the month: a Calendar on the 7th gives "7".
    dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    addView(dayText);

    eventDot = new ImageView(context);
    eventDot.setImageResource(R.drawable.ic_day_dot);
    // INVISIBLE rather than GONE keeps the dot's space, so the cell is the same height with or
    // without an event.
    setHasEvent(false);
    LinearLayout.LayoutParams params = generateDefaultLayoutParams();
    params.topMargin =
        getResources().getDimensionPixelOffset(R.dimen.space_1);
    addView(eventDot, params);
  }

  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
    LinearLayout.LayoutParams params = super.generateDefaultLayoutParams();
    params.gravity = Gravity.CENTER_HORIZONTAL;
    return params;
  }

  public Calendar getDay() {
    return day;
  }

  public void setHasEvent(boolean hasEvent) {
    eventDot.setVisibility(hasEvent ? VISIBLE : INVISIBLE);
  }

  public void setIsToday(boolean today) {
    if (today) {
      dayText.setTextColor(todayColor);
    } else {
      dayText.setTextColor(normalColor);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    if (isSelected() != selected) {
      super.setSelected(selected);
      dayText.setSelected(selected);
    }
  }

}
