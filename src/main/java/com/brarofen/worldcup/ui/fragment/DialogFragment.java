/*
 * Dialog fragment base whose dialogs have no title bar and use the app's Theme_Dialog style. The
 * style is set in onCreate, before the dialog is built.
 */
package com.brarofen.worldcup.ui.fragment;

import android.os.Bundle;

import com.brarofen.worldcup.R;

public class DialogFragment extends android.support.v4.app.DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
  }
}
