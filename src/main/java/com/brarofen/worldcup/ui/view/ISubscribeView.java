/*
 * Getters for a subscription row's root view and its text and image views; WCSubscribeView returns
 * null from getDescription.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ISubscribeView {
  View getContentView();

  TextView getTitle();

  TextView getDescription();

  TextView getSubTitle();

  ImageView getImage();
}
