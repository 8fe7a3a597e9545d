/*
 * Callbacks for account errors, sign-in state changes, received account data and successful
 * logins, each login tagged LOGIN or AUTO_LOGIN.
 */
package com.brarofen.account.listener;

import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.WandouResponse;

public interface IAccountListener {
    public void onError(WandouResponse response);

    public void onAccountStateChanged(boolean isLogin);

    public void onLoginSuccess(AccountBean bean, LoginType loginType);

    public void onAccountReceived(AccountBean bean);

    public enum LoginType {
        LOGIN,
        AUTO_LOGIN
    }
}
