/*
 * ButterKnife binder for WelcomeActivity: inject assigns the required logo view found in the
 * source to the target's field, and reset sets it back to null.
 */
package com.brarofen.worldcup.ui.activity;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    target.logo = finder.findRequiredView(source, R.id.logo, "field 'logo'");
  }

  public static void reset(WelcomeActivity target) {
    target.logo = null;
  }
}
