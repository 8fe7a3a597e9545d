/*
 * Shared base for the account runnables. It keeps the listener, the account value echoed back and
 * the manager. dispatchResponse turns a server response into a single listener callback posted to
 * the main thread.
 */
package com.brarofen.account.runnable;

import android.os.Handler;
import android.os.Looper;

import com.brarofen.account.R;
import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.helper.AccountHelper;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;
import com.brarofen.account.resources.AccountResourcesHelper;
import com.brarofen.account.util.NetworkUtil;

public class AccountOperation {

    /**
     * With the default true, a success carrying no AccountBean calls onComplete; when false it
     * calls onSuccess(null, account) instead.
     */
    protected boolean silentSuccess = true;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread runs
     * the operation.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final IAccountProcessListener listener;
    protected String account;
    protected WDJAccountManager accountManager;

    public AccountOperation(String account, IAccountProcessListener listener, WDJAccountManager manager) {
        this.listener = listener;
        this.account = account;
        this.accountManager = manager;
    }

    /**
     * Does nothing without a listener. A null response becomes onFailure with a fixed code and the
     * server-error string. A SUCCESS code goes to onSuccess or the silentSuccess branch. Any other
     * code becomes onFailure carrying the response's code and message.
     */
    protected void dispatchResponse(final AccountResponse response) {
        if (listener != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (response != null) {
                        if (response.getError() == AccountError.SUCCESS.getError()) {
                            if (response.getAccountBean() != null) {
                                listener.onSuccess(response.getAccountBean(), account);
                            } else if (silentSuccess) listener.onComplete();
                            else listener.onSuccess(null, account);

                        } else {
                            listener.onFailure(new WandouResponse(response.getError(), response.getMessage()));
                        }
                    } else {
                        listener.onFailure(new WandouResponse(1000003, AccountResourcesHelper.getString(R.string.account_sdk_netop_server_error)));
                    }
                }
            });
        }
    }

    /**
     * False when there is no manager, or when NetworkUtil reports no network for the context
     * AccountConfig holds.
     */
    public boolean isNetworkAvailable() {
        return accountManager != null && NetworkUtil.isNetworkAvailable(AccountHelper.getContext());
    }

    /**
     * Used when an operation is skipped, so the listener hears onComplete rather than a failure.
     */
    protected void dispatchComplete() {
        if (this.listener != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AccountOperation.this.listener != null) {
                        AccountOperation.this.listener.onComplete();
                    }
                }
            });
        }
    }

}
