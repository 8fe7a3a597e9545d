package com.brarofen.account.helper;

import android.content.Context;

import com.brarofen.account.AccountConfig;

/**
 * Holds a process-wide Context read by the runnables and the SMS observer; callers that
 * dereference getContext() assume it has been set.
 */
public class AccountHelper {

    /**
     * Returns the context AccountConfig holds, or null if no manager has been created.
     */
    public static Context getContext() {
        return AccountConfig.getContext();
    }
}
