/*
 * Holds a subscription row's root view and the four views found in it. The root is stored before
 * ButterKnife.inject fills the package-private fields. Since all four lookups are required, after
 * construction every getter returns a bound view.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SubscribeView implements ISubscribeView {

  private View contentView;
  TextView title;
  TextView subTitle;
  TextView description;
  ImageView image;

  public SubscribeView(View contentView) {
    this.contentView = contentView;
    ButterKnife.inject(this, contentView);
  }

  public View getContentView() {
    return contentView;
  }

  public TextView getDescription() {
    return description;
  }

  public ImageView getImage() {
    return image;
  }

  public TextView getSubTitle() {
    return subTitle;
  }

  public TextView getTitle() {
    return title;
  }

}
