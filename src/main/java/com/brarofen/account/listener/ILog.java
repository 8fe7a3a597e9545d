/*
 * Event logging hook; LogHelper forwards events to it through WDJAccountManager.
 */
package com.brarofen.account.listener;

import android.content.Context;

import java.util.HashMap;

public interface ILog {

    public void log(Context context, String eventId,
                    HashMap<String, String> map);
}
