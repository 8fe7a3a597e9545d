/*
 * Shows or hides the soft keyboard for one text field, through the input method service of the
 * field's own context.
 */
package com.brarofen.worldcup.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for one text field.
 */
public class KeyboardUtils {

  public static void showKeyboard(EditText editText) {
    // The input method serves the focused view, so focus is taken before asking it to show.
    editText.requestFocus();
    getInputMethodManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  public static void hideKeyboard(EditText editText) {
    getInputMethodManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  private static InputMethodManager getInputMethodManager(EditText editText) {
    return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
