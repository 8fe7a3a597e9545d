/*
 * Serializable value object for one scheduled alarm: the platform alarm type, the first trigger
 * time, the repeat interval, and a serializable wrapper that rebuilds the PendingIntent to fire.
 * AlarmManager stamps alarmType when it schedules the alarm and stores the whole object in
 * preferences. The receiver reads it back from the broadcast to decide whether to remove it or
 * move it to a later time.
 */
package com.brarofen.worldcup.alarm;

import android.app.PendingIntent;
import android.content.Context;

import java.io.Serializable;

public class Alarm implements Serializable{
	
	/**
	 * These are values for alarmType. AlarmManager.restoreAlarms switches on these four and throws
	 * AlarmException for any other value.
	 */
	public static final int ALARM_ONLY_ONCE = 0;
	
	public static final int ALARM_EXACT_ONLY_ONCE = 1;
	
	public static final int ALARM_REPEATING = 2;
	
	public static final int ALARM_INEXACT_REPEATING = 3;
	
	/**
	 * Only the AlarmManager set methods fill this in; the constructors do not. A freshly built
	 * Alarm therefore reads 0, which equals ALARM_ONLY_ONCE.
	 */
	private int alarmType;
	
	private static final long serialVersionUID = 0L;
	
	/**
	 * Platform alarm type such as RTC_WAKEUP, passed straight to android.app.AlarmManager, unlike
	 * alarmType.
	 */
	private int type;
	
	private long triggerAtMillis;
	
	private long intervalMillis;
	
	private WrapperPendingIntent operation;
	
	public Alarm(){
		
	}
	
	public Alarm(int type, long triggerAtMillis, long intervalMillis, WrapperPendingIntent operation){
		this.type = type;
		this.triggerAtMillis = triggerAtMillis;
		this.intervalMillis = intervalMillis;
		this.operation = operation;
	}
	
	/**
	 * Leaves intervalMillis at 0, which the one-shot scheduling paths never read.
	 */
	public Alarm(int type, long triggerAtMillis, WrapperPendingIntent operation){
		this.type = type;
		this.triggerAtMillis = triggerAtMillis;
		this.operation = operation;
	}
	
	/**
	 * This is the key under which the alarm is saved, and also the path of the broadcast data URI.
	 * Two alarms with equal keys overwrite each other.
	 */
	public String filterHashCode(Context context) {
		return operation.filterHashCode(context);
	}

	public int getAlarmType() {
		return alarmType;
	}

	public long getIntervalMillis() {
		return intervalMillis;
	}

	public PendingIntent getOperation(Context context) {
		return operation.getPendingIntent(context);
	}

	public long getTriggerAtMillis() {
		return triggerAtMillis;
	}

	public int getType() {
		return type;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void setOperation(WrapperPendingIntent operation) {
		this.operation = operation;
	}

	public void setTriggerAtMillis(long triggerAtMillis) {
		this.triggerAtMillis = triggerAtMillis;
	}

	public void setType(int type) {
		this.type = type;
	}
}
