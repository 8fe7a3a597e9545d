/*
 * Resolves SDK strings from the Resources the manager stores, falling back to the context
 * AccountConfig holds, and returns null when neither is set.
 */
package com.brarofen.account.resources;

import android.content.res.Resources;

import com.brarofen.account.AccountConfig;

public class AccountResourcesHelper {

    private static Resources resources;

    /**
     * Format args are applied only when at least one is given; with none, the raw string is
     * returned and any format specifiers in it stay as written.
     */
    public static String getString(int resId, Object... args) {
        if (isResourcesAvailable()) {
            if (args != null && args.length > 0) {
                return resources.getString(resId, args);
            } else {
                return resources.getString(resId);
            }

        } else {
            if (AccountConfig.getContext() != null) {
                if (args != null && args.length > 0) {
                    return AccountConfig.getContext().getString(resId, args);
                } else {
                    return AccountConfig.getContext().getString(resId);
                }
            } else
                return null;

        }
    }

    public static void setResources(Resources res) {
        resources = res;
    }

    public static boolean isResourcesAvailable() {
        return resources != null;
    }
}
