/*
 * Header row of seven weekday labels, each as wide as the selected-day drawable, with weighted
 * spacers between them in the same pattern as the week rows so the labels spread evenly.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.worldcup.R;

import java.util.Calendar;

public class WeekDayLabelView extends LinearLayout {

  private int dayWidth;
  private TextView[] dayLabels;

  public WeekDayLabelView(Context context) {
    this(context, null);
  }

  public WeekDayLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Label width comes from the drawable's intrinsic width, so the labels follow the day-cell
    // graphic.
    dayWidth = getResources().getDrawable(R.drawable.week_day_selected).getIntrinsicWidth();
    dayLabels = new TextView[7];
    for (int i = 0; i < 7; i++) {
      TextView dayLabel =
          (TextView) LayoutInflater.from(context).inflate(R.layout.item_week_day_label, null);
      if (i != 0) {
        View fill = new View(context);
        LinearLayout.LayoutParams fillDayParams = generateDefaultLayoutParams();
        fillDayParams.width = 0;
        fillDayParams.height = 0;
        fillDayParams.weight = 1;
        addView(fill, fillDayParams);
      }
      addView(dayLabel);
      dayLabels[i] = dayLabel;
      dayLabel.setWidth(dayWidth);
    }
  }

  /**
   * A Monday start picks the mondayGap array and any other value the default one; each array must
   * hold at least seven labels, one per position.
   */
  public void setLabelType(int weekStart) {
    String[] labels;
    if (weekStart == Calendar.MONDAY) {
      labels = getResources().getStringArray(R.array.mondayGap);
    } else {
      labels = getResources().getStringArray(R.array.default_week_days);
    }
    for (int i = 0; i < 7; i++) {
      dayLabels[i].setText(labels[i]);
    }
  }
}
