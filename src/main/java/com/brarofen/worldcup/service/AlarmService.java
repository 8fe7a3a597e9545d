package com.brarofen.worldcup.service;

import com.brarofen.base.services.AlarmService$ScheduleChecker;

import java.util.List;

/**
 * Uses the base schedule checkers unchanged.
 */
public class AlarmService extends com.brarofen.satellite.alarm.AlarmService
{
  @Override
  protected List<AlarmService$ScheduleChecker> getScheduleCheckers()
  {
    return super.getScheduleCheckers();
  }
}
