/*
 * Binds an ICardModel to a CommonCardView. The constructor wraps the row's View once through
 * newCardView. Each bind call then stores the model and pushes its texts, visibilities and first
 * image into the view. The two click listeners are created once per controller and read the model
 * field only when clicked, so after a recycled view is rebound they act on the newest model.
 * Subclasses can override newCardView to supply another ICardView.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.view.CommonCardView;
import com.brarofen.worldcup.ui.view.ICardView;

/**
 * the default Card Controller
 */
public class CommonCardController implements ICardController {

  Context context;

  protected ICardView view;
  protected ICardModel model;

  public CommonCardController(Context context, View v) {
    this.context = context;
    // newCardView is called from the constructor, so an override runs before the subclass's own
    // fields are assigned and must not depend on them.
    this.view = newCardView(v);
  }

  @Override
  public void bind(ICardModel model, boolean isFirst) {
    this.model = model;
    // The date, time and action views are optional in the layout, and each is touched only when
    // the view returns it non-null. The date shows only on the first card of a group, in bold when
    // the model is today.
    if (view.getDate() != null) {
      view.getDate().setVisibility(isFirst ? View.VISIBLE : View.GONE);
      view.getDate().setText(model.getDateText());
      if (model.isToday()){
        view.getDate().setTypeface(null, Typeface.BOLD);
      } else {
        view.getDate().setTypeface(null, Typeface.NORMAL);
      }
    }

    if (view.getTime() != null) {
      view.getTime().setText(model.getDateNote());
    }

    view.getCard().setOnClickListener(cardAction);

    if (view.getActionView() != null){
      // The action view appears only for happened models, and it runs the model's play action.
      view.getActionView().setVisibility(model.isHappened() ? View.VISIBLE : View.GONE);
      view.getActionView().setOnClickListener(action);
    }

    view.getTitle().setText(model.getTitle());
    view.getSubTitle().setText(model.getSubtitle());
    view.getDescription().setText(model.getDescription());

    // Only the first image is used, and it goes into the card's single image view.
    if (model.getImages() != null) {
      model.getImages().get(0).display(view.getImage());
    }
  }

  private final View.OnClickListener cardAction = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      model.getDetailAction(CommonCardController.this.context)
          .run();
    }
  };
  private final View.OnClickListener action = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      CommonCardController.this.model
          .getPlayAction(CommonCardController.this.context).run();
    }
  };

  @Override
  public ICardView newCardView(View v) {
    return new CommonCardView(v);
  }

}
