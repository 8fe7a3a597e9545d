package com.brarofen.account.runnable;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.brarofen.account.helper.AccountHelper;

/**
 * Reacts to SMS provider changes by reading the newest inbox message and passing any code it finds
 * to activatePhone.
 */
class OneKeyRegisterRunnable$SMSContentObserver extends ContentObserver {

        final OneKeyRegisterRunnable runnable;

        public OneKeyRegisterRunnable$SMSContentObserver(OneKeyRegisterRunnable runnable, Handler handler) {
            super(handler);
            this.runnable = runnable;
        }

        private void extractVerificationCode(Uri uri) {
            String[] projection = new String[]{
                    "_id", "address", "person",
                    "body", // MessageBody
                    "date", "type" };
            ContentResolver resolver = AccountHelper.getContext().getContentResolver();
            // Only the newest message, by date, is read on each change.
            Cursor cur = resolver.query(uri, projection, null, null, "date desc limit 1");

            if (cur != null) {
                int colAddress = cur.getColumnIndex("address");
                int colBody = cur.getColumnIndex("body");

                try {
                    while (cur.moveToNext()) {
                        String address = cur.getString(colAddress);
                        // Only senders whose address starts with "106" are considered. Any other
                        // newest message ends the scan through the break below.
                        if (TextUtils.isEmpty(address) || !address.startsWith("106")) {
                            continue;
                        }
                        String body = cur.getString(colBody);
                        if (!TextUtils.isEmpty(body) && body.contains("【豌豆荚】")) {
                            int start = body.indexOf("【豌豆荚】");
                            int end = body.lastIndexOf("http://");
                            // A body missing either marker stops processing.
                            if (start == -1 || end == -1) {
                                break;
                            }
                            // The code stands between the signature and the link.
                            if (start < end) {
                                start = body.indexOf("】", start) + 1;
                            }
                            if (start > end) {
                                break;
                            }
                            String verifyCode = body.substring(start, end);
                            if (!TextUtils.isEmpty(verifyCode)) {
                                // After a non-empty code is handed off, the observer unregisters
                                // so the code is not sent twice.
                                runnable.accountManager.activatePhone(verifyCode.trim());
                                AccountHelper.getContext().getContentResolver().unregisterContentObserver(runnable.smsObserver);
                            }
                            break;
                        }
                        break;
                    }
                } finally {
                    // close() is guarded so an IllegalStateException while closing does not escape
                    // the observer callback.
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
            extractVerificationCode(Uri.parse("content://sms/inbox"));
        }


    }
