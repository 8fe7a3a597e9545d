/*
 * Forwards an event to the manager's logger, and drops it without error when the manager or its
 * logger is null.
 */
package com.brarofen.account.helper;

import android.content.Context;

import com.brarofen.account.manage.WDJAccountManager;

import java.util.HashMap;

public class LogHelper {

    public static void log(WDJAccountManager wdjAccountManager, Context context, String eventId, HashMap<String, String> params) {
        if(wdjAccountManager != null && wdjAccountManager.getLogger() != null)
        {
            wdjAccountManager.getLogger().log(context, eventId, params);
        }
    }
}
