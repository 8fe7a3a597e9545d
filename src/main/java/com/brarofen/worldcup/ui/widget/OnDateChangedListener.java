package com.brarofen.worldcup.ui.widget;

public interface OnDateChangedListener {

  /**
   * aboutSelected is passed through as is; the date parts are separate ints.
   */
  void onDateChanged(boolean aboutSelected, int year, int month, int dayOfMonth);
}
