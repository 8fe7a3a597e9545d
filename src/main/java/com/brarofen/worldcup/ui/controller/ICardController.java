/*
 * Contract for card controllers: build the card's view wrapper from a row View, then bind a model
 * to it, flagging the first card.
 */
package com.brarofen.worldcup.ui.controller;

import android.view.View;

import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.view.ICardView;

public interface ICardController {

  public ICardView newCardView(View v);

  public void bind(ICardModel m, boolean isFirst);

}
