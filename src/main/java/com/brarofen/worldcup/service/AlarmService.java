/*
 * Alarm service subclass whose getScheduleCheckers returns the parent's checkers unchanged, adding
 * none of its own.
 */
package com.brarofen.worldcup.service;

import com.brarofen.satellite.alarm.AlarmService.ScheduleChecker;

import java.util.List;

public class AlarmService extends com.brarofen.satellite.alarm.AlarmService
{
  @Override
  protected List<ScheduleChecker> getScheduleCheckers()
  {
    return super.getScheduleCheckers();
  }
}
