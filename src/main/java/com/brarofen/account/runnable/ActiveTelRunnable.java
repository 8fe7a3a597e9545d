/*
 * Runs WDJAccountManager.activeTel with the stored code on the executing thread and posts the
 * outcome through AccountOperation's main-thread dispatch.
 */
package com.brarofen.account.runnable;

import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

/**
 * Sends the phone activation code on a background thread.
 */
public class ActiveTelRunnable extends AccountOperation implements Runnable {

    private final String code;

    public ActiveTelRunnable(String code, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.code = code;
    }


    @Override
    public void run() {
        // When offline, the code is not sent and the listener gets only onComplete, the same
        // signal a success without account data gives.
        if (!isNetworkAvailable()) {
            dispatchComplete();
        } else if (accountManager == null) {
            dispatchComplete();
        } else {
            AccountResponse response = accountManager.activeTel(code);
            dispatchResponse(response);
        }
    }
}
