package com.brarofen.account.runnable;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.helper.AccountHelper;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;

public class OneKeyRegisterRunnable extends AccountOperation implements Runnable {
    /**
     * Created and started on the main thread, and set back to null when it finishes, so a later
     * success builds a new one.
     */
    CountDownTimer timer;
    private final String phoneNumber;
    private final String credentials;
    private final String password;
    SMSContentObserver smsObserver;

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
            // Only a SUCCESS response starts SMS watching; failures and a null response stop after
            // dispatch.
            if (response != null && response.getError() == AccountError.SUCCESS.getError()) {
                // One observer per runnable, so a repeated run reuses it.
                if (smsObserver == null) {
                    smsObserver = new SMSContentObserver(this, new Handler(Looper.getMainLooper()));
                }
                // A timer that already exists is cancelled and restarted, giving the ten-minute
                // window a fresh start.
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                } else {
                    // CountDownTimer needs a looper on the thread that creates it, which this
                    // worker thread lacks, so construction is posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // 600 * 1000 ms is 600000 ms, ten minutes, ticking each second; the
                            // ticks do nothing.
                            timer = new CountDownTimer(600 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // When the window ends, the observer stops receiving changes
                                    // even if no code was found.
                                    AccountHelper.getContext().getContentResolver().unregisterContentObserver(smsObserver);
                                    timer = null;
                                }
                            };
                            timer.start();
                        }
                    });

                }
                AccountHelper.getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
            }
        }

    }

    /**
     * A main-looper Handler makes onChange, and so the provider query, run on the main thread.
     */
    static class SMSContentObserver extends ContentObserver {

        final OneKeyRegisterRunnable runnable;

        public SMSContentObserver(OneKeyRegisterRunnable runnable, Handler handler) {
            super(handler);
            this.runnable = runnable;
        }

        private void extractVerificationCode(Uri uri) {
            String[] projection = new String[]{
                    "_id", "address", "person",
                    "body", // MessageBody
                    "date", "type" };
            ContentResolver resolver = AccountHelper.getContext().getContentResolver();
            // The sort clause carries "limit 1", so at most the newest message is read.
            Cursor cur = resolver.query(uri, projection, null, null, "date desc limit 1");

            if (cur != null) {
                int colAddress = cur.getColumnIndex("address");
                int colBody = cur.getColumnIndex("body");

                try {
                    while (cur.moveToNext()) {
                        String address = cur.getString(colAddress);
                        // A message whose sender address is empty or doesn't start with "106" is
                        // skipped; with one row read, that ends the search.
                        if (TextUtils.isEmpty(address) || !address.startsWith("106")) {
                            continue;
                        }
                        String body = cur.getString(colBody);
                        // Only a body holding the bracketed signature is parsed; otherwise the
                        // break below stops the loop.
                        if (!TextUtils.isEmpty(body) && body.contains("【豌豆荚】")) {
                            int start = body.indexOf("【豌豆荚】");
                            int end = body.lastIndexOf("http://");
                            if (start == -1 || end == -1) {
                                break;
                            }
                            // The code stands between the signature and the link.
                            if (start < end) {
                                start = body.indexOf("】", start) + 1;
                            }
                            // A link placed before the signature leaves no code between them, so
                            // parsing stops.
                            if (start > end) {
                                break;
                            }
                            String verifyCode = body.substring(start, end);
                            if (!TextUtils.isEmpty(verifyCode)) {
                                // activatePhone starts its own thread, and its result goes to the
                                // manager's operation listener rather than this runnable's
                                // listener. The observer unregisters only when a non-empty code is
                                // found; otherwise it stays registered until the timer ends.
                                runnable.accountManager.activatePhone(verifyCode.trim());
                                AccountHelper.getContext().getContentResolver().unregisterContentObserver(runnable.smsObserver);
                            }
                            break;
                        }
                        break;
                    }
                } finally {
                    // The cursor is closed even when parsing breaks or throws; an
                    // IllegalStateException from close is only printed.
                    try {
                        cur.close();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Whatever URI changed, the inbox is the one queried.
            extractVerificationCode(Uri.parse("content://sms/inbox"));
        }


    }
}
