package com.brarofen.worldcup.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

/**
 * Binds the action bar views of MainActivity. Every view is required, so a missing id makes
 * injection fail instead of leaving null fields.
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // Tapping the date area scrolls the calendar back to the selected day.
    view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate' and method 'backToToday'");
    target.layoutDate = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.backToToday();
        }
      });
    target.titleToWatch = finder.findRequiredView(source, R.id.title_to_watch, "field 'titleToWatch'");
    target.titleDate = (TextView) finder.findRequiredView(source, R.id.title_date, "field 'titleDate'");
    // The to-watch button switches the pager to page 0.
    view = finder.findRequiredView(source, R.id.btn_to_watch, "field 'btnToWatch' and method 'goToWatch'");
    target.btnToWatch = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.goToWatch();
        }
      });
    target.textToWatchCount = (TextView) finder.findRequiredView(source, R.id.text_to_watch_count, "field 'textToWatchCount'");
    target.btnBackToToday = finder.findRequiredView(source, R.id.btn_back_to_today, "field 'btnBackToToday'");
  }

  /**
   * Clears only fields; click listeners stay on the views.
   */
  public static void reset(MainActivity target) {
    target.layoutDate = null;
    target.titleToWatch = null;
    target.titleDate = null;
    target.btnToWatch = null;
    target.textToWatchCount = null;
    target.btnBackToToday = null;
  }
}
