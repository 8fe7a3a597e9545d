/*
 * Serializable factory for an Intent, so that a description of an intent can be stored and rebuilt
 * with a fresh Context.
 */
package com.brarofen.worldcup.alarm;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public interface WrapperIntent extends Serializable{

	public Intent getIntent(Context context);
}
