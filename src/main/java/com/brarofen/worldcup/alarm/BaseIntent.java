/*
 * Serializable recipe for an explicit Intent. It stores a class name and an optional action, and
 * rebuilds the Intent against whatever Context it is given. getIntent returns null when the class
 * cannot be loaded, and subclasses add extras on top of the result.
 */
package com.brarofen.worldcup.alarm;

import android.content.Context;
import android.content.Intent;

public class BaseIntent implements WrapperIntent{
	
	private static final long serialVersionUID = 0L;
	
	/**
	 * Set through setClass before getIntent is called.
	 */
	private String className;
	
	private String action;

	@Override
	public Intent getIntent(Context context) {
		Intent intent = new Intent();
		try {
			intent.setClass(context, Class.forName(className));
			if(action != null){
				intent.setAction(action);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			intent = null;
		}
		return intent;
	}
	
	public void setAction(String action){
		this.action = action;
	}
	
	/**
	 * Only the name is kept, and the class is loaded again with Class.forName each time getIntent
	 * runs.
	 */
	public void setClass(Class<?> clazz){
		this.className = clazz.getName();
	}
}
