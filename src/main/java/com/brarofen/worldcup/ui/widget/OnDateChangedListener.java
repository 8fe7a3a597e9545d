package com.brarofen.worldcup.ui.widget;

public interface OnDateChangedListener {

  /**
   * userTriggered is true for a day the user tapped; the date parts are separate ints.
   */
  void onDateChanged(boolean userTriggered, int year, int month, int dayOfMonth);
}
