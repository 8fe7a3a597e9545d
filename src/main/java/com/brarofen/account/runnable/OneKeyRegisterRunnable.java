package com.brarofen.account.runnable;

import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.helper.AccountHelper;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

/**
 * Performs one-key registration. On success it watches the SMS provider for up to 10 minutes so
 * the activation code can be picked up.
 */
public class OneKeyRegisterRunnable extends AccountOperation implements Runnable {
    CountDownTimer timer;
    private final String phoneNumber;
    private final String credentials;
    private final String password;
    OneKeyRegisterRunnable$SMSContentObserver smsObserver;

    public OneKeyRegisterRunnable(String phoneNumber, String credentials, String password, String account, IAccountProcessListener listener, WDJAccountManager manager) {
        super(account, listener, manager);
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.credentials = credentials;
    }


    @Override
    public void run() {
        if (!isNetworkAvailable()) {
            dispatchComplete();
        } else if (accountManager == null) {
            dispatchComplete();
        } else {
            // Arguments map by position to telephone, password and credentials.
            AccountResponse response = accountManager.registerTelephone(phoneNumber, password, credentials);
            dispatchResponse(response);
            // The SMS watch starts only on a SUCCESS response.
            if (response != null && response.getError() == AccountError.SUCCESS.getError()) {
                // Reuses one observer per runnable so the unregister calls match the registered
                // instance.
                if (smsObserver == null) {
                    smsObserver = new OneKeyRegisterRunnable$SMSContentObserver(this, new Handler(Looper.getMainLooper()));
                }
                // A rerun restarts the existing 10-minute window instead of making a second timer.
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                } else {
                    // CountDownTimer needs a Looper, so it is created on the main thread. timer
                    // stays null until that post runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // 600 * 1000 ms is 10 minutes, ticking every second; only onFinish
                            // does anything.
                            timer = new CountDownTimer(600 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // Stops watching SMS when the window ends; clearing timer lets
                                    // a later run make a new one.
                                    AccountHelper.getContext().getContentResolver().unregisterContentObserver(smsObserver);
                                    timer = null;
                                }
                            };
                            timer.start();
                        }
                    });

                }
                // true also delivers changes for descendant URIs such as the inbox.
                AccountHelper.getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
            }
        }

    }
}
