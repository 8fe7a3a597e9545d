/*
 * Binds a World Cup match model to a WCCardView. The constructor wraps the row View through
 * newCardView and casts it to WCCardView. bind fills the date, team names, group, state, score, up
 * to three news lines, the time label and both team icons. The click listeners are created once
 * and read the current model when clicked, so they follow the latest bind.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.model.WCCardModel;
import com.brarofen.worldcup.ui.view.ICardView;
import com.brarofen.worldcup.ui.view.WCCardView;
import com.brarofen.worldcup.util.PlayUtils;

/**
 * the Card Controller For World Cup
 */
public class WCCardController implements ICardController {

  /**
   * Number of news slots on a card; it matches the three entries of newsAction.
   */
  public static final int MAX_NEWS_NUM = 3;

  private static final int COLOR_RED = GlobalConfig.getAppContext().getResources().getColor(R.color.card_time_red);
  private static final int COLOR_BLACK = GlobalConfig.getAppContext().getResources().getColor(R.color.card_time);

  protected Context context;

  protected WCCardView view;
  protected WCCardModel model;

  public WCCardController(Context context, View v) {
    this.context = context;
    // newCardView, including any override, must return a WCCardView, or this cast throws.
    this.view = (WCCardView) newCardView(v);
  }

  @Override
  public void bind(ICardModel model, boolean isFirst) {
    // The model must be a WCCardModel, or the cast throws.
    this.model = (WCCardModel) model;

    //days
    if (view.getDate() != null) {
      view.getDate().setVisibility(isFirst ? View.VISIBLE : View.GONE);
      view.getDate().setText(this.model.getDateText());
      if (this.model.isToday()){
        view.getDate().setTypeface(null, Typeface.BOLD);
      } else {
        view.getDate().setTypeface(null, Typeface.NORMAL);
      }

    }

    view.getCard().setOnClickListener(cardAction);

    // teams, group and state
    view.getTextTeam1().setText(this.model.getTeams().get(0));
    // getTeams is read by index: 0 and 1 fill the team texts, 2 the group and 4 the state, while 3
    // feeds the time label further down.
    view.getTextTeam2().setText(this.model.getTeams().get(1));
    view.getTextGroup().setText(this.model.getTeams().get(2));
    view.getTextState().setText(this.model.getTeams().get(4));


    //score and news
    if (this.model.getExtra() != null) {
      String score = this.model.getExtra().getScore();
      // An empty score hides the goal text instead of showing it blank.
      if (score.isEmpty()) {
        view.getTextGoal().setVisibility(View.GONE);
      } else {
        view.getTextGoal().setVisibility(View.VISIBLE);
        view.getTextGoal().setText( score );
      }

      // news
      PlayInfo[] infos = this.model.getExtra().getInfos();
      // Example with two infos: slots 0 and 1 get the titles and play listeners, and slot 2 is
      // hidden because 2 is not below infos.length.
      for (int i = 0; i< MAX_NEWS_NUM; i++){
        if (i < infos.length && i < view.getTextNews().length){
          view.getTextNews()[i].setVisibility(View.VISIBLE);
          view.getTextNews()[i].setText(infos[i].getTitle());
          view.getTextNews()[i].setOnClickListener(newsAction[i]);
        } else {
          view.getTextNews()[i].setVisibility(View.GONE);
        }
      }

    } else {
      // Without extra data, the goal and every news slot are hidden, so a recycled view keeps
      // nothing from its previous match.
      view.getTextGoal().setVisibility(View.GONE);
      for (int i = 0; i< MAX_NEWS_NUM; i++){
        view.getTextNews()[i].setVisibility(View.GONE);
      }
    }

    TextView time = view.getTextTime();
    // Once the current time is past the event's start, a non-empty teams entry 3 replaces the date
    // note and is drawn red. Before the start, or while that entry is empty, the date note is
    // shown in the normal color.
    if (System.currentTimeMillis() > this.model.getEvent().getStartTime() && !TextUtils.isEmpty(this.model.getTeams().get(3))) {
      time.setText(this.model.getTeams().get(3));
      time.setTextColor(COLOR_RED);
    } else {
      time.setText(this.model.getDateNote());
      time.setTextColor(COLOR_BLACK);
    }

    // Image 0 goes to the team-1 icon and image 1 to the team-2 icon.
    if (this.model.getImages() != null) {
      this.model.getImages().get(0).display(view.getIcTeam1());
    }
    if (this.model.getImages() != null) {
      this.model.getImages().get(1).display(view.getIcTeam2());
    }

  }

  private final View.OnClickListener cardAction = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      model.getDetailAction(WCCardController.this.context).run();
    }
  };

  /**
   * Each news listener plays the info at a fixed index of the current model's extra data, looked
   * up only when clicked.
   */
  private final View.OnClickListener newsAction1 = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      PlayUtils.play(context, model.getExtra().getInfos()[0]);
    }
  };

  private final View.OnClickListener newsAction2 = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      PlayUtils.play(context, model.getExtra().getInfos()[1]);
    }
  };
  private final View.OnClickListener newsAction3 = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      PlayUtils.play(context, model.getExtra().getInfos()[2]);
    }
  };

  private final View.OnClickListener[] newsAction = {newsAction1, newsAction2, newsAction3};

  @Override
  public ICardView newCardView(View v) {
    return new WCCardView(v);
  }
}
