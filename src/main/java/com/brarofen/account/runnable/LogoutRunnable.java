/*
 * Calls WDJAccountManager.logout(), which keeps the stored account, on the executing thread; a
 * null manager makes it do nothing.
 */
package com.brarofen.account.runnable;

import com.brarofen.account.manage.WDJAccountManager;

public class LogoutRunnable implements Runnable {

    private WDJAccountManager accountManager;

    public LogoutRunnable(WDJAccountManager manager) {
        this.accountManager = manager;
    }

    @Override
    public void run() {
        if (accountManager != null) {
            accountManager.logout();
        }
    }
}
