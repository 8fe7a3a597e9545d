/*
 * Binds the two support buttons of a WCSupportButtonController to views found in source and routes
 * each button's click back to the matching controller method. reset clears both references. inject
 * has to run before setSupportModel, because that method dereferences both buttons.
 */
package com.brarofen.worldcup.ui.controller;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCSupportButtonController$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WCSupportButtonController target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so both buttons
    // must be in the layout.
    view = finder.findRequiredView(source, R.id.ic_support, "field 'icSupport' and method 'onSupportClick'");
    target.icSupport = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSupportClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ic_supported, "field 'icSupported' and method 'onSupportedClick'");
    target.icSupported = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSupportedClick();
        }
      });
  }

  public static void reset(WCSupportButtonController target) {
    target.icSupport = null;
    target.icSupported = null;
  }
}
