/*
 * Fronts the account SDK for one client id. The constructor prepares shared config, string
 * resources, the server core and the device description. The blocking methods call AccountCore
 * directly. The asynchronous ones (registerAccount, loginAccount, oneKeyRegister, activatePhone,
 * verifyAccount) start a runnable on a new thread; it checks the network, calls back into the
 * matching blocking method and posts the result to a listener on the main thread. Register, login,
 * profile and bind calls build their credentials with buildCredentials, from clientId and either
 * the access token or the caller's value. A PERMISSION_DENIED result from phone activation starts
 * a logout that keeps the account.
 */
package com.brarofen.account.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.core.AccountCore;
import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.dto.DeviceBean;
import com.brarofen.account.dto.FIELDS;
import com.brarofen.account.dto.Platform;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.fragment.AccountBaseFragment;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.listener.IBindListener;
import com.brarofen.account.listener.ILog;
import com.brarofen.account.resources.AccountResourcesHelper;
import com.brarofen.account.runnable.ActiveTelRunnable;
import com.brarofen.account.runnable.LoginRunnable;
import com.brarofen.account.runnable.LogoutRunnable;
import com.brarofen.account.runnable.OneKeyRegisterRunnable;
import com.brarofen.account.runnable.ProfileRunnable;
import com.brarofen.account.runnable.RegisterRunnable;
import com.weibo.sdk.android.sso.SsoHandler;

public class WDJAccountManager {

    /**
     * Performs the server calls; the blocking methods here delegate to it, and the runnables reach
     * it only through those methods.
     */
    private AccountCore accountCore;
    /**
     * Built from the context once in the constructor and passed with the register, login, profile
     * and bind calls.
     */
    private DeviceBean deviceBean;
    /**
     * Receives phone activation results; its only reaction is to start a logout on
     * PERMISSION_DENIED.
     */
    private AccountOperationListener operationListener;
    private ILog logger;
    /**
     * When non-empty, buildCredentials uses it in place of the caller's value.
     */
    private String accessToken;
    private String clientId;

    private AccountBaseFragment.IAccountViewConfigure viewConfigure;
    private AccountBaseFragment.IFragmentListener fragmentListener;
    private AccountBaseFragment.IAccountCycleListener cycleListener;
    private AccountBaseFragment.OnRegisterButtonClickedListener registerButtonListener;
    private AccountBaseFragment.OnCheckBoxClickedListener checkBoxListener;
    private AccountBaseFragment.IWebViewFragmentListener webViewListener;
    private AccountBaseFragment.OnViewWidgetClickedListener viewWidgetListener;
    private AccountBaseFragment.OnLoginButtonClickedListener loginButtonListener;

    /**
     * A manager for the app's context and client id: it sets up the SDK's context and resources,
     * the account server calls, the device sent with them and the phone activation listener.
     */
    public WDJAccountManager(Context context, String clientId) {
        // AccountConfig must hold the context first: AccountHelper.getContext, the network check
        // in AccountOperation and the SMS observer all read it from there.
        AccountConfig.init(context);
        // Lets AccountResourcesHelper.getString resolve SDK strings, such as the server-error
        // message sent when a response is null.
        AccountResourcesHelper.setResources(context.getResources());
        this.clientId = clientId;
        this.accountCore = new AccountCore();
        this.deviceBean = new DeviceBean(context);
        this.operationListener = new AccountOperationListener();
        // The listener is a static nested class, so it needs this back-reference to start
        // LogoutRunnable; without it a PERMISSION_DENIED result would log nothing out.
        this.operationListener.accountManager = this;
    }

    /** The listener the account screens report sign-in, account and error events to. */
    public void setCycleListener(AccountBaseFragment.IAccountCycleListener cycleListener) {
        this.cycleListener = cycleListener;
    }

    /**
     * accountKey becomes the operation's account value and is passed as the user name sent to
     * the profile request.
     */
    private void fetchProfile(final String accountKey, final IAccountProcessListener listener) {
        // ProfileRunnable hands accountKey to fetchAccountInfo as credentials, so the request
        // joins it with clientId unless an access token is set; only BASIC_SOCIAL fields are
        // requested.
        new Thread(new ProfileRunnable(accountKey, listener, accountKey, this, FIELDS.BASIC_SOCIAL)).start();
    }

    /**
     * Joins clientId with a comma to either the access token or, when the token is null or empty,
     * the caller's value. Example: clientId "c1" and openUid "u7" give "c1,u7"; with accessToken
     * "t3" the result is "c1,t3" and openUid is dropped.
     */
    private String buildCredentials(String openUid) {
        return TextUtils.isEmpty(accessToken)? clientId + "," + openUid : clientId + "," + accessToken;
    }

    /**
     * The credentials argument becomes the openUid part of buildCredentials; the call runs on the
     * caller's thread.
     */
    public AccountResponse registerTelephone(String telephone, String password, String credentials) {
        return this.accountCore.oneKeyRegister(telephone, password, buildCredentials(credentials), deviceBean);
    }

    public AccountResponse register(String userName,
                                    String password,
                                    String registerType,
                                    String credentials)
    {
        return this.accountCore.register(userName, password, "", registerType, buildCredentials(credentials),null,  deviceBean);
    }

    /**
     * Blocking login.
     */
    public AccountResponse login(String userName,
                                 String password,
                                 String loginType,
                                 String credentials)
    {
        // LoginRunnable calls this on its own thread; a call on the main thread would hold the UI
        // until the server answers.
        return this.accountCore.login(userName, password, loginType, buildCredentials(credentials), deviceBean);
    }

    /**
     * Blocking profile fetch. An empty fields array is passed through unchanged.
     */
    public AccountResponse fetchAccountInfo(String credentials, FIELDS... fields) {
        // ProfileRunnable supplies its userName as credentials, which then pass through
        // buildCredentials.
        return this.accountCore.getProfile(buildCredentials(credentials), deviceBean, fields);
    }

    public ILog getLogger() {
        return logger;
    }

    public void bindPlatform(final Platform platform, final Context context, final IBindListener listener, String uid) {
        // uid is the openUid part of the credentials; the bind outcome goes to listener from
        // AccountCore, not through AccountOperation.
        this.accountCore.bind(platform, context, listener, buildCredentials(uid), deviceBean);
    }

    public void clearSession(String credentials) {
        // Unlike the other calls, credentials reach the core as given, without buildCredentials
        // adding clientId.
        accountCore.clearSession(credentials);
    }

    public void verifyAccount(String accountKey, IAccountProcessListener listener) {
        Log.d("wdjAccountManager", "Start verify account success");
        // Returns at once; ProfileRunnable reports to listener on the main thread, and sends only
        // onComplete when offline or when no token is stored.
        fetchProfile(accountKey, listener);
    }

    public void registerAccount(String userName, String password, String credentials, String openUid, IAccountProcessListener registerListener) {
        // registerType is fixed to "register". credentials become the openUid part of
        // buildCredentials, while openUid is only the account value echoed to listener.onSuccess.
        new Thread(new RegisterRunnable(userName, password, "register", credentials, openUid, registerListener,this)).start();
    }

    public void loginAccount(String userName, String password, String loginType, String credentials, String openUid, IAccountProcessListener loginListener) {
        // Same split as registerAccount: credentials feed buildCredentials, and openUid is echoed
        // back as the accountKey.
        new Thread(new LoginRunnable(userName, password, loginType, credentials, openUid, loginListener, this)).start();
    }

    /**
     * Marks the global config as logged out before the core call, whatever clearAccount is.
     */
    public void logout(boolean clearAccount) {
        AccountConfig.setLogout(true);
        this.accountCore.logout(clearAccount);
    }

    public SsoHandler getSsoHandler() {
        return accountCore.getSsoHandler();
    }

    /**
     * Sends the activation code from the SMS. The result goes to operationListener, which
     * starts a logout on a PERMISSION_DENIED failure.
     */
    public void activatePhone(String code) {
        // With the empty account, a success would carry an empty accountKey; operationListener
        // ignores successes anyway.
        new Thread(new ActiveTelRunnable(code, "", operationListener, this)).start();
    }

    /**
     * The phone number, password and credentials reach AccountCore.oneKeyRegister in that order.
     * Success also starts watching incoming SMS.
     */
    public void oneKeyRegister(String userName, String password, String credentials, String openUid, IAccountProcessListener registerListener) {
        // OneKeyRegisterRunnable takes credentials before password, so this order matches its
        // constructor.
        new Thread(new OneKeyRegisterRunnable(userName, credentials, password, openUid, registerListener, this)).start();
    }

    /**
     * Blocking phone activation, used by ActiveTelRunnable.
     */
    public AccountResponse activeTel(String code) {
        return this.accountCore.activeTel(code);
    }

    /**
     * Same as logoutKeepingAccount(), which calls logout(false).
     */
    public void logout() {
        logoutKeepingAccount();
    }

    public AccountBaseFragment.IAccountViewConfigure getViewConfigure() {
        return viewConfigure;
    }

    public AccountBaseFragment.IFragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public AccountBaseFragment.IAccountCycleListener getCycleListener() {
        return cycleListener;
    }

    public AccountBaseFragment.OnRegisterButtonClickedListener getRegisterButtonListener() {
        return registerButtonListener;
    }

    public AccountBaseFragment.OnCheckBoxClickedListener getCheckBoxListener() {
        return checkBoxListener;
    }

    public AccountBaseFragment.IWebViewFragmentListener getWebViewListener() {
        return webViewListener;
    }

    public AccountBaseFragment.OnViewWidgetClickedListener getViewWidgetListener() {
        return viewWidgetListener;
    }

    public AccountBaseFragment.OnLoginButtonClickedListener getLoginButtonListener() {
        return loginButtonListener;
    }

    /**
     * Goes through logout(boolean), so the global logout flag is set as well.
     */
    public void logoutKeepingAccount() {
        logout(false);
    }

    /**
     * Its empty onComplete and onSuccess mean every result except PERMISSION_DENIED has no effect.
     */
    static class AccountOperationListener implements IAccountProcessListener {
        @Override
        public void onFailure(WandouResponse err) {
            // A null response or any other error code is ignored; codes are compared as plain
            // values from getError.
            if (err == null || err.getError() != AccountError.PERMISSION_DENIED.getError()) return;
            // This runs on the main thread, since AccountOperation posts it there, so the logout
            // moves to a new thread; LogoutRunnable calls logout(), which keeps the account.
            new Thread(new LogoutRunnable(accountManager)).start();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(AccountBean bean, String accountKey) {}

        /**
         * Set right after construction by WDJAccountManager; if null, LogoutRunnable does nothing.
         */
        WDJAccountManager accountManager;
    }
}
