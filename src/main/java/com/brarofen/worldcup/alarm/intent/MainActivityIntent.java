/*
 * BaseIntent that also puts a page index under "key_page_index" and an event list under "events"
 * each time the intent is built.
 */
package com.brarofen.worldcup.alarm.intent;

import android.content.Context;
import android.content.Intent;

import com.brarofen.worldcup.alarm.BaseIntent;
import com.brarofen.worldcup.bean.Event;

import java.util.ArrayList;

public class MainActivityIntent extends BaseIntent{
	
	/**
	 * Stays 0 if setPage is never called.
	 */
	private int page;
	
	/**
	 * Put into the intent as a Serializable extra each time getIntent runs.
	 */
	private ArrayList<Event> list;

	@Override
	public Intent getIntent(Context context) {
		Intent intent = super.getIntent(context);
		intent.putExtra("key_page_index", page);
		intent.putExtra("events", list);
		return intent;
	}
	
	public void setList(ArrayList<Event> list) {
		this.list = list;
	}
	
	public void setPage(int page){
		this.page = page;
	}
}
