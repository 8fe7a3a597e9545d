/*
 * Fetches the account profile for the stored fields on the executing thread and posts the result
 * through AccountOperation to the listener.
 */
package com.brarofen.account.runnable;

import android.text.TextUtils;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.dto.FIELDS;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

public class ProfileRunnable extends AccountOperation implements Runnable {

    private String userName;
    private final FIELDS[] fields;

    public ProfileRunnable(String account, IAccountProcessListener listener, String userName, WDJAccountManager manager, FIELDS... fields) {
        super(account, listener, manager);
        this.fields = fields;
        this.userName = userName;
    }

    public FIELDS[] getFields() {
        return fields;
    }

    @Override
    public void run() {
        // The request is skipped, with only onComplete sent, when offline or when AccountConfig
        // holds no token (null or empty).
        if ((!isNetworkAvailable()) ||
                (TextUtils.isEmpty(AccountConfig.getToken()))) {
            dispatchComplete();
        } else if (accountManager != null) {
            // userName is passed as credentials, so buildCredentials joins it with clientId unless
            // an access token is set.
            AccountResponse response = accountManager.fetchAccountInfo(userName, getFields());
            dispatchResponse(response);
        } else {
            dispatchComplete();
        }
    }
}
