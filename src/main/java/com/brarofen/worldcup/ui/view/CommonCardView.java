/*
 * Wraps a card layout and exposes its views through ICardView. The constructor fills the
 * package-private fields through CommonCardView$$ViewInjector. getDate and getTime can return
 * null, because those two views are optional in the layout.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommonCardView implements ICardView {

  TextView date;
  TextView time;
  View card;
  View actionView;

  TextView title;
  TextView subTitle;
  TextView description;
  ImageView image;

  public CommonCardView(View contentView) {
    ButterKnife.inject(this, contentView);
  }

  public View getActionView() {

    return actionView;
  }

  public View getCard() {
    return this.card;
  }

  public TextView getDate() {
    return this.date;
  }

  public TextView getDescription() {
    return this.description;
  }

  public ImageView getImage() {
    return this.image;
  }

  public TextView getSubTitle() {
    return this.subTitle;
  }

  public TextView getTime() {

    return time;
  }

  public TextView getTitle() {

    return this.title;
  }
}
