package com.brarofen.worldcup.ui.widget;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

/**
 * Binds the four optional state views of StateView; a layout without one leaves its field null.
 */
public class StateView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, StateView target, Object source) {
    target.normalView = finder.findOptionalView(source, R.id.normal_view);
    target.progressView = finder.findOptionalView(source, R.id.progress_view);
    target.errorView = finder.findOptionalView(source, R.id.error_view);
    target.emptyView = finder.findOptionalView(source, R.id.empty_view);
  }

  public static void reset(StateView target) {
    target.normalView = null;
    target.progressView = null;
    target.errorView = null;
    target.emptyView = null;
  }
}
