/*
 * Common getters for a card's views; WCCardView returns null for each view its layout does not
 * have.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ICardView {
  TextView getTitle();
  TextView getTime();
  TextView getDate();
  TextView getDescription();
  TextView getSubTitle();
  ImageView getImage();
  View getCard();
  View getActionView();
}
