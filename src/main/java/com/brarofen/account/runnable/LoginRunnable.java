package com.brarofen.account.runnable;

import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

/**
 * Logs in on a background thread and reports through dispatchResponse.
 */
public class LoginRunnable extends AccountOperation implements Runnable {

    private final String userName;
    private final String password;
    private final String loginType;
    private final String token;

    public LoginRunnable(String userName, String password, String loginType, String token, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.userName = userName;
        this.password = password;
        this.loginType = loginType;
        this.token = token;
    }

    @Override
    public void run() {
        if (!isNetworkAvailable()) dispatchComplete();
        else if (accountManager == null) dispatchComplete();
        else {
            // token goes through buildCredentials.
            AccountResponse response = accountManager.authenticateWithToken(userName, password, loginType, token);
            dispatchResponse(response);
        }
    }
}
