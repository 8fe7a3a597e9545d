/*
 * A WCCardView whose root view is a SwipeDismissLayout and which adds two revert text views.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.ui.widget.SwipeDismissLayout;

public class ToWatchCardView extends WCCardView {
  TextView revertText;
  TextView subRevertText;
  SwipeDismissLayout swipeDismissLayout;

  public ToWatchCardView(View contentView) {
    super(contentView);
    ButterKnife.inject(this, contentView);
    // The cast throws ClassCastException unless the inflated root view is itself a
    // SwipeDismissLayout.
    swipeDismissLayout = (SwipeDismissLayout) contentView;
  }

  public TextView getRevertText() {
    return revertText;
  }

  public TextView getSubRevertText() {
    return subRevertText;
  }

  public SwipeDismissLayout getSwipeDismissLayout() {
    return swipeDismissLayout;
  }

}
