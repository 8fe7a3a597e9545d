/*
 * NotifyIntent that adds a second serializable PendingIntent description under "sub_action", next
 * to the title, content and main_action extras.
 */
package com.brarofen.worldcup.alarm.intent;

import android.content.Context;
import android.content.Intent;

import com.brarofen.worldcup.alarm.WrapperPendingIntent;

public class NotifyActionViewIntent extends NotifyIntent{

	private static final long serialVersionUID = 0L;
	
	/**
	 * Travels unbuilt as a WrapperPendingIntent; whoever reads it calls getPendingIntent to get a
	 * live PendingIntent.
	 */
	private WrapperPendingIntent subAction;

	@Override
	public Intent getIntent(Context context) {
		Intent intent = super.getIntent(context);
		intent.putExtra("sub_action", subAction);
		return intent;
	}
	
	public void setSubAction(WrapperPendingIntent subAction) {
		this.subAction = subAction;
	}
}
