/*
 * Wraps a match card layout with teams, time, state, goal and three news lines. It implements
 * ICardView, but only getCard and getDate return views. The title, time, subtitle, description,
 * image and action getters return null, and the match views have their own getters.
 */
package com.brarofen.worldcup.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WCCardView implements ICardView {

  /**
   * Must equal the number of textNewsN fields copied into textNews below, whose indexes run from 0
   * to 2.
   */
  private static final int NEWS_NUM = 3;

  TextView date;
  View card;
  TextView textGroup;
  TextView textTime;
  TextView textState;
  ImageView icTeam1;
  ImageView icTeam2;
  TextView textTeam1;
  TextView textTeam2;
  TextView textGoal;
  TextView textNews1;
  TextView textNews2;
  TextView textNews3;
  TextView[] textNews;

  public WCCardView(View contentView) {
    ButterKnife.inject(this, contentView);
    // The array is built after inject so that it holds the bound views; if it were filled before
    // inject, each slot would hold null.
    textNews = new TextView[NEWS_NUM];
    textNews[0] = textNews1;
    textNews[1] = textNews2;
    textNews[2] = textNews3;
  }

  @Override
  public View getActionView() {
    return null;
  }

  @Override
  public View getCard() {
    return card;
  }

  @Override
  public TextView getDate() {
    return date;
  }

  @Override
  public TextView getDescription() {
    return null;
  }

  public ImageView getIcTeam1() {
    return icTeam1;
  }

  public ImageView getIcTeam2() {
    return icTeam2;
  }

  @Override
  public ImageView getImage() {
    return null;
  }

  @Override
  public TextView getSubTitle() {
    return null;
  }

  public TextView getTextGoal() {
    return textGoal;
  }

  public TextView getTextGroup() {
    return textGroup;
  }

  public TextView[] getTextNews() {
    return textNews;
  }

  public TextView getTextState() {
    return textState;
  }

  public TextView getTextTeam1() {
    return textTeam1;
  }

  public TextView getTextTeam2() {
    return textTeam2;
  }

  public TextView getTextTime() {
    return textTime;
  }

  @Override
  public TextView getTime() {
    return null;
  }

  @Override
  public TextView getTitle() {
    return null;
  }
}
