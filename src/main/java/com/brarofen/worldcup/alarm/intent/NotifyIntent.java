/*
 * BaseIntent that carries the fields of a notification: title and content strings plus a
 * WrapperPendingIntent under "main_action". Subclasses call this getIntent first and then add
 * their own extras, so every notify intent shares these keys.
 */
package com.brarofen.worldcup.alarm.intent;

import android.content.Context;
import android.content.Intent;

import com.brarofen.worldcup.alarm.BaseIntent;
import com.brarofen.worldcup.alarm.WrapperPendingIntent;

public class NotifyIntent extends BaseIntent{
	
	private static final long serialVersionUID = 0L;

	private String title;
	private String content;
	/**
	 * Put into the intent as a Serializable extra; a live PendingIntent is obtained from it
	 * through getPendingIntent.
	 */
	private WrapperPendingIntent mainAction;
	
	@Override
	public Intent getIntent(Context context) {
		// The base class returns null when the target class cannot be loaded.
		Intent intent = super.getIntent(context);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("main_action", mainAction);
		return intent;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setMainAction(WrapperPendingIntent action) {
		this.mainAction = action;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
