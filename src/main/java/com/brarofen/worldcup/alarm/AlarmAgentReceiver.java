/*
 * Abstract broadcast receiver for the system alarm. It takes the Alarm from the "alarm" extra and
 * fires the alarm's own PendingIntent. It then deletes one-shot alarms from storage, or moves
 * repeating ones past the current time and saves them again. The work runs on a thread pool
 * instead of inside onReceive itself.
 */
package com.brarofen.worldcup.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AlarmAgentReceiver extends BroadcastReceiver{
	
	private static final String TAG = AlarmAgentReceiver.class.getName();
	
	/**
	 * onReceive hands its work to this pool and returns at once.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	private Alarm getAlarmFromIntent(Intent intent){
		return intent == null ? null : (Alarm) intent.getSerializableExtra("alarm");
	}
	
	/**
	 * True when more than ten minutes (600000 ms) have passed since the trigger time; for example,
	 * a trigger at 0 with the clock at 700000 counts as expired.
	 */
	private boolean isExpired(Alarm alarm){
		return System.currentTimeMillis() - alarm.getTriggerAtMillis() > 1000 * 60 * 10;
	}
	
	/**
	 * Subclasses can override this to change how a late alarm is delivered. If the target
	 * PendingIntent has been cancelled, that is only logged.
	 */
	protected void sendAlarm(Context context, Alarm alarm){
		try {
			alarm.getOperation(context).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Alarm alarm = getAlarmFromIntent(intent);
				// Late alarms go through the overridable sendAlarm; alarms on time are sent
				// directly.
				if(isExpired(alarm)){
					sendAlarm(context.getApplicationContext(), alarm);
				}else{
					try {
						alarm.getOperation(context.getApplicationContext()).send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
				
				// One-shot alarms are deleted from storage so restoreAlarms will not schedule them
				// again.
				if(alarm.getAlarmType() == Alarm.ALARM_ONLY_ONCE || alarm.getAlarmType() == Alarm.ALARM_EXACT_ONLY_ONCE){
					AlarmManager.removeAlarm(context.getApplicationContext(), alarm);
				}else{
					// 跳过已经错过的周期，得到下一次触发时间
					long nextAlarmTime = alarm.getTriggerAtMillis();
					// Example: trigger 1000, interval 500 and clock 2200 step through 1500 and
					// 2000, then stop at 2500.
					while(System.currentTimeMillis() > nextAlarmTime)
						nextAlarmTime += alarm.getIntervalMillis();
					alarm.setTriggerAtMillis(nextAlarmTime);
					// This only updates the stored copy; the system repeating alarm keeps its own
					// schedule, and restoreAlarms later uses the stored time.
					AlarmManager.saveAlarm(context.getApplicationContext(), alarm);
				}
			}
		});
	}
}
