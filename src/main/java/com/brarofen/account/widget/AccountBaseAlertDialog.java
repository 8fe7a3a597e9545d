/*
 * Alert dialog built through its nested Builder. The setters only record the title, message, view,
 * buttons and cancelable flag. create() then makes a new dialog and applies only what was set, so
 * one Builder can produce several dialogs.
 */
package com.brarofen.account.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The account SDK's alert dialog: title, message or view, and a confirm and a cancel button. */
public class AccountBaseAlertDialog extends AlertDialog {

  /**
   * Protected, so other code goes through Builder.create() to get an instance.
   */
  protected AccountBaseAlertDialog(Context context) {
    super(context);
  }

  public static class Builder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Dialogs can be cancelled with the back key unless setCancelable(false) is called.
     */
    private boolean cancelable = true;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(int titleId) {
      // The resource id is turned into a string at once, using the Builder's context.
      return setTitle(context.getString(titleId));
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      return setPositiveButton(context.getString(textId), listener);
    }

    public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      this.positiveText = text;
      this.positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
      return setNegativeButton(context.getString(textId), listener);
    }

    public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
      this.negativeText = text;
      this.negativeListener = listener;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public AccountBaseAlertDialog create() {
      AccountBaseAlertDialog dialog = new AccountBaseAlertDialog(context);
      // Always called, so a Builder with no title passes null.
      dialog.setTitle(title);
      // Message and view are applied independently, so a dialog can show both.
      if (message != null) {
        dialog.setMessage(message);
      }
      if (view != null) {
        dialog.setView(view);
      }
      // A button is added only when its text was set; its listener may be null, in which case a
      // click just dismisses the dialog.
      if (positiveText != null) {
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
      }
      if (negativeText != null) {
        dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
      }
      // Applied last, so it holds whatever was set on the Builder.
      dialog.setCancelable(cancelable);
      return dialog;
    }
  }
}
