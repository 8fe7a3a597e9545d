/*
 * An ISubscribeView for layouts without a description. The root view is stored, and the title,
 * subtitle and image are bound by ButterKnife.inject. getDescription always returns null, so
 * callers must check its result.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WCSubscribeView implements ISubscribeView {

  private View contentView;
  TextView title;
  TextView subTitle;
  ImageView image;

  public WCSubscribeView(View contentView) {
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

  public TextView getSubTitle() {
    return subTitle;
  }

  public TextView getTitle() {
    return title;
  }

}
