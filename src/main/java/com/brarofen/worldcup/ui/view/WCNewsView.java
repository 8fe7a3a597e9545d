/*
 * Holds a news row's root view and the one TextView found in it, bound by ButterKnife.inject in
 * the constructor.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WCNewsView {

  private View contentView;
  TextView news;

  public WCNewsView(View contentView) {
    this.contentView = contentView;
    ButterKnife.inject(this, contentView);
  }

  public View getContentView() {
    return contentView;
  }

  public TextView getNews() {
    return news;
  }
}
