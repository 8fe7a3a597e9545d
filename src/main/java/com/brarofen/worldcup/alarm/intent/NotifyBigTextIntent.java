/*
 * NotifyIntent that adds a longer text under the "description" extra, on top of the title, content
 * and main_action.
 */
package com.brarofen.worldcup.alarm.intent;

import android.content.Context;
import android.content.Intent;

public class NotifyBigTextIntent extends NotifyIntent{

	private static final long serialVersionUID = 0L;
	
	/**
	 * Null when setDescription was never called; in that case a null string is stored under
	 * "description".
	 */
	private String description;

	@Override
	public Intent getIntent(Context context) {
		Intent intent = super.getIntent(context);
		intent.putExtra("description", description);
		return intent;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}
