/*
 * Builds AccountBaseAlertDialog instances through its Builder for the account screens: a captcha
 * prompt plus three text dialogs that differ only in their buttons. Each method creates and
 * returns the dialog without showing it; showing it and handling taps are left to the caller and
 * the listeners it passes. The captcha dialog starts its image fetch while it is being built,
 * before it is shown. The three text dialogs are built with setCancelable(false), while the
 * captcha dialog keeps the builder's default.
 */
package com.brarofen.account.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.brarofen.account.R;
import com.brarofen.account.asynctask.FetchVCodePicTask;
import com.brarofen.account.widget.AccountBaseAlertDialog;

public class AccountDialogUtils {

  /**
   * The layout R.layout.account_sdk_captcha_dialog must contain the ImageView
   * R.id.account_captcha, or the cast and listener setup below fail.
   */
  public static AccountBaseAlertDialog createCaptchaDialog(Context context,
      DialogInterface.OnClickListener confirmClickListener,
      DialogInterface.OnClickListener cancelClickListener) {
    AccountBaseAlertDialog.Builder builder = new AccountBaseAlertDialog.Builder(context);

    LayoutInflater factory = LayoutInflater.from(context);
    // With a null parent, the layout root's own layout parameters are not applied at inflation
    // time.
    View detailView = factory.inflate(R.layout.account_sdk_captcha_dialog, null);
    final ImageView captchaImageView =
        (ImageView) detailView.findViewById(R.id.account_captcha);
    FetchVCodePicTask fetchTask = new FetchVCodePicTask(captchaImageView);
    fetchTask.execute();
    // Tapping the captcha image loads a new one.
    captchaImageView.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // Each tap creates a new task rather than re-running the first one.
        FetchVCodePicTask fetchTask = new FetchVCodePicTask(captchaImageView);
        fetchTask.execute();
      }
    });
    builder.setView(detailView);

    builder.setPositiveButton(R.string.account_sdk_confirm, confirmClickListener);
    builder.setNegativeButton(R.string.account_sdk_cancel, cancelClickListener);

    builder.setTitle(R.string.account_sdk_captcha_title);

    return builder.create();
  }

  /**
   * Has a single confirm button; its label is resolved to a String here, while the other dialogs
   * pass resource ids or caller strings.
   */
  public static AccountBaseAlertDialog createConfirmDialog(Context context, String title,
      String message, DialogInterface.OnClickListener confirmClickListener) {
    AccountBaseAlertDialog.Builder builder = new AccountBaseAlertDialog.Builder(context);
    builder.setTitle(title).setMessage(message)
        .setPositiveButton(context.getString(R.string.account_sdk_confirm), confirmClickListener)
        .setCancelable(false);
    return builder.create();
  }

  /**
   * The cancel label is fixed to account_sdk_cancel and only the confirm label comes from the
   * caller; createCustomButtonDialog lets both vary.
   */
  public static AccountBaseAlertDialog createTwoButtonDialog(Context context, String title,
      String message, String confirmButtonTitle,
      DialogInterface.OnClickListener confirmClickListener,
      DialogInterface.OnClickListener cancelCallback) {
    AccountBaseAlertDialog.Builder builder = new AccountBaseAlertDialog.Builder(context);
    builder.setTitle(title).setMessage(message)
        .setNegativeButton(R.string.account_sdk_cancel, cancelCallback)
        .setPositiveButton(confirmButtonTitle, confirmClickListener).setCancelable(false);
    return builder.create();
  }

  /**
   * The negative button gets cancelButtonTitle and cancelCallback, and the positive button gets
   * the confirm pair.
   */
  public static AccountBaseAlertDialog createCustomButtonDialog(Context context, String title,
      String message, String confirmButtonTitle,
      DialogInterface.OnClickListener confirmClickListener,
      String cancelButtonTitle,
      DialogInterface.OnClickListener cancelCallback) {
    AccountBaseAlertDialog.Builder builder = new AccountBaseAlertDialog.Builder(context);
    builder.setTitle(title).setMessage(message)
        .setNegativeButton(cancelButtonTitle, cancelCallback)
        .setPositiveButton(confirmButtonTitle, confirmClickListener).setCancelable(false);
    return builder.create();
  }
}
