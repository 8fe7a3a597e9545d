/*
 * Schedules Alarm objects with the platform alarm service and keeps a copy of each in the
 * "private_alarm" SharedPreferences, stored as Base64 text of Java serialization and keyed by
 * filterHashCode. Each set method first stamps alarmType, then schedules a broadcast to
 * receiverClass that carries the Alarm, then saves it. restoreAlarms replays the saved entries by
 * their stored type, and cancelAlarm undoes both the schedule and the saved copy. The receiver
 * also calls the static save and remove methods after an alarm fires.
 */
package com.brarofen.worldcup.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

public class AlarmManager {
	
	private static final String TAG = AlarmManager.class.getName();
	
	private android.app.AlarmManager systemAlarmManager;
	
	private Context context;
	
	/**
	 * Component the system broadcast is sent to; it has to read the Alarm from the "alarm" extra,
	 * as AlarmAgentReceiver does.
	 */
	private Class<?> receiverClass;
	
	public AlarmManager(Context context, Class<?> receiverClass){
		this.systemAlarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.receiverClass = receiverClass;
		// Keeps the application context instead of the caller's context.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Reverses saveAlarm, turning Base64 text into bytes and then into an Alarm. Any read or cast
	 * failure is logged and gives null, which restoreAlarms skips.
	 */
	private Alarm deserializeAlarm(String flattenAlarm) {
		if(flattenAlarm != null){
			byte[] flattenAlarmByte = Base64.decode(flattenAlarm.getBytes(), Base64.DEFAULT);
			ObjectInputStream objectInput = null;
			ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(flattenAlarmByte);
			Alarm savedAlarm = null;
			try {
				objectInput = new ObjectInputStream(byteArrayInput);
				savedAlarm = (Alarm) objectInput.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return savedAlarm;
		}
		return null;
	}

	/**
	 * Overwrites any entry with the same key. commit writes synchronously, and serialization
	 * errors are only logged.
	 */
	static void saveAlarm(Context context, Alarm alarm) {
		SharedPreferences sp = context.getSharedPreferences("private_alarm", Context.MODE_PRIVATE);
		
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			ObjectOutputStream objectOutput = new ObjectOutputStream(byteOutput);
			objectOutput.writeObject(alarm);
			objectOutput.close();
			String flattenAlarm = new String(Base64.encode(byteOutput.toByteArray(), Base64.DEFAULT));	
			sp.edit().putString(alarm.filterHashCode(context), flattenAlarm).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void removeAlarm(Context context, Alarm alarm) {
		SharedPreferences sp = context.getSharedPreferences("private_alarm", Context.MODE_PRIVATE);
		sp.edit().remove(alarm.filterHashCode(context)).commit();
	}
	
	private PendingIntent createPendingIntent(Alarm alarm){
		Intent intent = new Intent(context, receiverClass);
		// The data URI built from the alarm key keeps intents for different alarms unequal.
		// Without it, request code 0 and FLAG_UPDATE_CURRENT would fold them into one
		// PendingIntent. cancelAlarm rebuilds the same URI so that it matches.
		intent.setData(Uri.parse("com.brarofen.alarm").buildUpon().appendEncodedPath(alarm.filterHashCode(context)).build());
		// The whole Alarm travels as a serializable extra, so the receiver can move it or remove
		// it without a lookup.
		intent.putExtra("alarm", alarm);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Reschedules each saved entry through the set method that matches its stored alarmType. Each
	 * set call saves the alarm again under the same key. An unknown type throws and stops the loop
	 * over the remaining keys.
	 */
	public void restoreAlarms(){
		SharedPreferences sp = context.getSharedPreferences("private_alarm", Context.MODE_PRIVATE);
		Set<String> keys = sp.getAll().keySet();
		for (String key : keys) {
			Alarm alarm = deserializeAlarm(sp.getString(key, null));
			if(alarm == null) continue;
			switch(alarm.getAlarmType()){
			case Alarm.ALARM_ONLY_ONCE:
				setOnceAlarm(alarm);
				break;
			case Alarm.ALARM_EXACT_ONLY_ONCE:
				setExactAlarm(alarm);
				break;
			case Alarm.ALARM_REPEATING:
				setRepeatingAlarm(alarm);
				break;
			case Alarm.ALARM_INEXACT_REPEATING:
				setInexactRepeatingAlarm(alarm);
				break;
			default:
				throw new AlarmException("Not support alarm type: " + alarm.getAlarmType());
			}
		}
	}
	
	/**
	 * Matching works through the rebuilt broadcast intent, so any Alarm whose key equals that of
	 * the scheduled one cancels it.
	 */
	public void cancelAlarm(Alarm alarm) {
		systemAlarmManager.cancel(createPendingIntent(alarm));
		removeAlarm(context, alarm);
	}

	/**
	 * On newer platforms set may be delayed or batched; setExactAlarm is the time-precise variant.
	 */
	public void setOnceAlarm(Alarm alarm) {
		alarm.setAlarmType(Alarm.ALARM_ONLY_ONCE);
		systemAlarmManager.set(alarm.getType(), alarm.getTriggerAtMillis(), createPendingIntent(alarm));
		saveAlarm(context, alarm);
	}

	public void setExactAlarm(Alarm alarm) {
		alarm.setAlarmType(Alarm.ALARM_EXACT_ONLY_ONCE);
		// setExact exists only from API 19 on. Older versions fall back to set, which fires at the
		// exact time on those versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			systemAlarmManager.setExact(alarm.getType(), alarm.getTriggerAtMillis(), createPendingIntent(alarm));
		else
			systemAlarmManager.set(alarm.getType(), alarm.getTriggerAtMillis(), createPendingIntent(alarm));
		saveAlarm(context, alarm);
	}

	public void setInexactRepeatingAlarm(Alarm alarm) {
		alarm.setAlarmType(Alarm.ALARM_INEXACT_REPEATING);
		// The stored trigger time stays the first one until the receiver moves it forward after a
		// firing.
		systemAlarmManager.setInexactRepeating(alarm.getType(), alarm.getTriggerAtMillis(), alarm.getIntervalMillis(), createPendingIntent(alarm));
		saveAlarm(context, alarm);
	}

	public void setRepeatingAlarm(Alarm alarm) {
		alarm.setAlarmType(Alarm.ALARM_REPEATING);
		systemAlarmManager.setRepeating(alarm.getType(), alarm.getTriggerAtMillis(), alarm.getIntervalMillis(), createPendingIntent(alarm));
		saveAlarm(context, alarm);
	}
}
