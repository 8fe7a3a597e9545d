/*
 * Subclass of AlarmAgentReceiver whose sendAlarm only delegates, so alarms behave as the parent
 * defines.
 */
package com.brarofen.worldcup.receiver;

import android.content.Context;

import com.brarofen.worldcup.alarm.Alarm;
import com.brarofen.worldcup.alarm.AlarmAgentReceiver;

public class CalendarAlarmAgentReceiver extends AlarmAgentReceiver
{
  @Override
  protected void sendAlarm(Context context, Alarm alarm)
  {
    super.sendAlarm(context, alarm);
  }
}
