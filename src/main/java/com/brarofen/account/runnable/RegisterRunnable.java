/*
 * Runs one blocking registration through WDJAccountManager.register on the executing thread and
 * posts the outcome to the listener on the main thread.
 */
package com.brarofen.account.runnable;

import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

public class RegisterRunnable extends AccountOperation implements Runnable {

    private final String userName;
    private final String password;
    private final String credentials;
    private final String registerType;

    public RegisterRunnable(String userName, String password, String registerType, String credentials, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.userName = userName;
        this.password = password;
        this.registerType = registerType;
        this.credentials = credentials;
    }

    @Override
    public void run() {
        // When offline, nothing is sent and the listener receives only onComplete.
        if (!isNetworkAvailable()) {
            dispatchComplete();
        } else if (accountManager == null) {
            dispatchComplete();
        } else {
            // credentials go through buildCredentials, so a stored access token replaces them.
            AccountResponse response = accountManager.register(userName, password, registerType, credentials);
            // With silentSuccess left true, a success without an AccountBean gives onComplete
            // rather than onSuccess; errors and a null response give onFailure.
            dispatchResponse(response);
        }
    }
}
