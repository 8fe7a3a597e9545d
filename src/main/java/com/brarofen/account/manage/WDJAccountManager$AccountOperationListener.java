package com.brarofen.account.manage;

import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.runnable.LogoutRunnable;

/**
 * Internal listener for phone activation. Only a PERMISSION_DENIED failure has an effect: it
 * starts a logout on a background thread. Success and completion are ignored.
 */
class WDJAccountManager$AccountOperationListener implements IAccountProcessListener {
        @Override
        public void onFailure(WandouResponse err) {
            // A null error, or any other error code, is ignored.
            if (err == null || err.getError() != AccountError.PERMISSION_DENIED.getError()) return;
            new Thread(new LogoutRunnable(accountManager)).start();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AccountBean bean, String accountKey) {}

        /**
         * Must be set before a failure arrives. LogoutRunnable does nothing when it is null.
         */
        WDJAccountManager accountManager;
    }
