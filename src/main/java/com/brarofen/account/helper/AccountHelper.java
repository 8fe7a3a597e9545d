package com.brarofen.account.helper;

import android.content.Context;

/**
 * Holds a process-wide Context read by the runnables and the SMS observer; callers that
 * dereference getContext() assume it has been set.
 */
public class AccountHelper {

    private static Context context;

    /**
     * Returns the static Context, or null if nothing has assigned it.
     */
    public static Context getContext() {
        return AccountHelper.context;
    }
}
