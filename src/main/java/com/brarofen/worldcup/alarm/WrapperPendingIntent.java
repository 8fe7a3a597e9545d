/*
 * Serializable description of a PendingIntent: its kind (activity, service or broadcast), its
 * request code and a WrapperIntent. getPendingIntent builds the live PendingIntent on demand.
 * filterHashCode gives the string key that AlarmManager uses to store and identify an alarm.
 */
package com.brarofen.worldcup.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class WrapperPendingIntent implements Serializable{
	
	/**
	 * These are the values of pendingIntentType; getPendingIntent throws AlarmException for any
	 * other.
	 */
	public static final int ACTIVITY_INTENT = 0;
	
	public static final int SERVICE_INTENT = 1;
	
	public static final int BROADCAST_INTENT = 2;
	
	private static final long serialVersionUID = 0L;

	private int pendingIntentType;
	
	private int requestCode;
	
	private WrapperIntent intent;
	
	public WrapperPendingIntent(int pendingIntentType, int requestCode, WrapperIntent intent){
		this.pendingIntentType = pendingIntentType;
		this.requestCode = requestCode;
		this.intent = intent;
	}
	
	public String filterHashCode(Context context) {
		// The key is the intent's filter hash and the request code joined by a space, for example
		// "12345 7". Intents that differ only in their extras give the same key.
		return String.valueOf(intent.getIntent(context).filterHashCode()) + " " + String.valueOf(requestCode);
	}
	
	public Intent getIntent(Context context) {
		return intent.getIntent(context);
	}

	public PendingIntent getPendingIntent(Context context) {
		PendingIntent pi = null;
		switch(pendingIntentType){
		case ACTIVITY_INTENT:
			// FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent with
			// this intent's extras.
			pi = PendingIntent.getActivity(context, requestCode, intent.getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case SERVICE_INTENT:
			pi = PendingIntent.getService(context, requestCode, intent.getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case BROADCAST_INTENT:
			pi = PendingIntent.getBroadcast(context, requestCode, intent.getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		default:
			throw new AlarmException("Not support PendingIntent type");
		}
		return pi;
	}
}
