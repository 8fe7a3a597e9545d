/*
 * Carries one login request to a worker thread: run calls WDJAccountManager.login, which blocks,
 * and hands the response to AccountOperation for main-thread delivery.
 */
package com.brarofen.account.runnable;

import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

public class LoginRunnable extends AccountOperation implements Runnable {

    private final String userName;
    private final String password;
    private final String loginType;
    private final String credentials;

    public LoginRunnable(String userName, String password, String loginType, String credentials, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.userName = userName;
        this.password = password;
        this.loginType = loginType;
        this.credentials = credentials;
    }

    @Override
    public void run() {
        // Without network no request is made and the listener gets only onComplete.
        if (!isNetworkAvailable()) dispatchComplete();
        else if (accountManager == null) dispatchComplete();
        else {
            // credentials go through buildCredentials.
            AccountResponse response = accountManager.login(userName, password, loginType, credentials);
            // A successful login that returns an account reaches onSuccess with the account value
            // given at construction as accountKey.
            dispatchResponse(response);
        }
    }
}
