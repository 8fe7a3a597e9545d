/*
 * Holds a support row's root view plus the title, subtitle, rate and image views bound by
 * ButterKnife.inject. It has the same getters as ISubscribeView, plus getRate, without
 * implementing that interface. getDescription always returns null.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WCSupportView {

  private View contentView;
  TextView title;
  TextView subTitle;
  View rate;
  ImageView image;

  public WCSupportView(View contentView) {
    this.contentView = contentView;
    ButterKnife.inject(this, contentView);
  }

  public View getContentView() {
    return contentView;
  }

  public TextView getDescription() {
    return null;
  }

  public ImageView getImage() {
    return image;
  }

  public View getRate() {
    return rate;
  }

  public TextView getSubTitle() {
    return subTitle;
  }

  public TextView getTitle() {
    return title;
  }

}
