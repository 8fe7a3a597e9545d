package com.brarofen.base.services;

import android.content.Context;

/**
 * One periodic check that an alarm service runs each time its alarm fires.
 */
public interface AlarmService$ScheduleChecker {

  void check(Context context);
}
