/*
 * Shows one of two buttons depending on whether a WCSupportModel is supported, and forwards clicks
 * to the hosting WCSupportFragment. The constructor binds the buttons through ButterKnife.
 * setSupportModel should then be called before any click, so that the click handlers pass a model
 * on rather than null. When source is not a WCSupportFragment, clicks do nothing.
 */
package com.brarofen.worldcup.ui.controller;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brarofen.worldcup.ui.fragment.WCSupportFragment;
import com.brarofen.worldcup.ui.model.WCSupportModel;

public class WCSupportButtonController {
  private WCSupportModel model;

  public Button icSupport;
  public Button icSupported;

  private Object source;

  public WCSupportButtonController(View rootView, Object source) {
    this.source = source;
    ButterKnife.inject(this, rootView);
  }

  /**
   * Supported shows icSupported and hides icSupport, and unsupported does the reverse, so exactly
   * one button is visible after each call.
   */
  private void reset() {
    boolean isSupported = model.isSupported();
    icSupport.setVisibility(isSupported ? View.GONE : View.VISIBLE);
    icSupported.setVisibility(isSupported ? View.VISIBLE : View.GONE);
  }

  private void supportTeam() {
    if (source instanceof WCSupportFragment) {
      ((WCSupportFragment) source).onSupportClick(model);
    }
  }

  private void unsupportTeam() {
    if (source instanceof WCSupportFragment) {
      ((WCSupportFragment) source).cancelSupport(model);
    }
  }

  /**
   * Package-visible so the view injector in the same package can call it from the click listener.
   */
  void onSupportClick() {
    supportTeam();
  }

  void onSupportedClick() {
    unsupportTeam();
  }

  public void setSupportModel(WCSupportModel model) {
    this.model = model;
    reset();
  }
}
