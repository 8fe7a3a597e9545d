package com.brarofen.account.runnable;

import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

/**
 * Registers on a background thread and reports through dispatchResponse.
 */
public class RegisterRunnable extends AccountOperation implements Runnable {

    private final String phoneNumber;
    private final String password;
    private final String token;
    private final String registerType;

    public RegisterRunnable(String phoneNumber, String password, String registerType, String token, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.registerType = registerType;
        this.token = token;
    }

    @Override
    public void run() {
        // When offline or without a manager, only onComplete fires and no request is made.
        if (!isNetworkAvailable()) {
            dispatchComplete();
        } else if (accountManager == null) {
            dispatchComplete();
        } else {
            // token goes through buildCredentials, so a stored access token replaces it.
            AccountResponse response = accountManager.authenticateWithCode(phoneNumber, password, registerType, token);
            dispatchResponse(response);
        }
    }
}
