/*
 * Fills one support row from a WCSupportModel: title, score text, a rate bar scaled to the model's
 * rate, an image and the support buttons. The constructor builds the view holder and the button
 * controller from the same root view. bind can then be called again and again to reuse the row for
 * another model and position.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.model.WCSupportModel;
import com.brarofen.worldcup.ui.view.WCSupportView;

public class WCSupportController {
  private WCSupportView view;
  private int position;
  private Context context;
  private Object source;
  private WCSupportButtonController buttonController;
  private WCSupportModel model;

  public WCSupportController(Context context, View rootView, Object source) {
    this.source = source;
    this.context = context;
    this.view = newSupportView(rootView);
    buttonController = new WCSupportButtonController(rootView, source);
  }

  public void bind(final WCSupportModel model, int position, boolean hideSupport) {
    this.position = position;
    this.model = model;
    buttonController.setSupportModel(model);
    // This runs after setSupportModel has set visibility, so it overrides that call and hides
    // icSupport even for an unsupported model. icSupported keeps whatever visibility the model
    // gave it.
    if (hideSupport) {
      buttonController.icSupport.setVisibility(View.GONE);
    }

    view.getTitle().setText(model.getName());
    view.getSubTitle().setText(model.getScoreText());

    // The rate bar's width is the full bar width scaled by the model's rate.
    ViewGroup.LayoutParams layoutParams = view.getRate().getLayoutParams();
    // For example, a support_rate_width of 200 px and a rate of 0.5 give a 100 px bar. The int
    // cast drops any fraction.
    layoutParams.width =
        (int) (context.getResources().getDimensionPixelSize(R.dimen.support_rate_width)
            * model.getRate());
    view.getRate().setLayoutParams(layoutParams);

    model.getImage().display(view.getImage());
  }

  /**
   * Public factory for the view holder, called from the constructor. A subclass can override it to
   * supply a different holder.
   */
  public WCSupportView newSupportView(View rootView) {
    return new WCSupportView(rootView);
  }
}
