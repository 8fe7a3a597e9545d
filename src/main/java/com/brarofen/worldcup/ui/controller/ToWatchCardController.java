/*
 * Extends the World Cup card binding for a swipe-to-dismiss card. After the parent binds the
 * common fields, it sets the model's match text on the revert text and attaches the dismiss
 * callback given at construction.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.view.View;

import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.model.ToWatchCardModel;
import com.brarofen.worldcup.ui.view.ICardView;
import com.brarofen.worldcup.ui.view.ToWatchCardView;
import com.brarofen.worldcup.ui.widget.SwipeDismissLayout;

public class ToWatchCardController extends WCCardController {

  private SwipeDismissLayout.OnDismissCallback onDismissCallback;

  public ToWatchCardController(Context context, View v, SwipeDismissLayout.OnDismissCallback onDismissCallback) {
    super(context, v);
    this.onDismissCallback = onDismissCallback;
  }

  @Override
  public void bind(ICardModel m, boolean isFirst) {
    super.bind(m, isFirst);

    // These casts hold because newCardView returns a ToWatchCardView; callers must pass a
    // ToWatchCardModel, or a ClassCastException is thrown.
    ToWatchCardView toWatchView = (ToWatchCardView)view;
    ToWatchCardModel toWatchModel = (ToWatchCardModel)m;

    toWatchView.getRevertText().setText(toWatchModel.getMatchText());
    toWatchView.getSwipeDismissLayout().setOnDismissCallback(onDismissCallback);
  }

  @Override
  public ICardView newCardView(View v) {
    return new ToWatchCardView(v);
  }
}
