package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

/**
 * Binds the dialog's views and wires the play and detail clicks. A missing id throws.
 */
public class DramaEventDetailFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment target, Object source) {
    View view;
    target.coverImage = (android.widget.ImageView) finder.findRequiredView(source, 2131296294, "field 'image'");
    target.coverSmallImage = (android.widget.ImageView) finder.findRequiredView(source, 2131296419, "field 'imageSmall'");
    target.titleText = (android.widget.TextView) finder.findRequiredView(source, 2131296302, "field 'title'");
    target.subTitleText = (android.widget.TextView) finder.findRequiredView(source, 2131296299, "field 'subTitle'");
    target.updateTimeText = (android.widget.TextView) finder.findRequiredView(source, 2131296426, "field 'textUpdateTime'");
    target.updateTimeLayout = (android.view.View) finder.findRequiredView(source, 2131296425, "field 'layoutUpdateTime'");
    target.countdownText = (android.widget.TextView) finder.findRequiredView(source, 2131296431, "field 'textCountdown'");
    target.infoLayout = (android.view.View) finder.findRequiredView(source, 2131296430, "field 'layoutInfo'");
    target.playLayout = (android.view.View) finder.findRequiredView(source, 2131296432, "field 'layoutPlay'");
    // The play view is only a click target. It gets no field, so reset leaves nothing for it to
    // clear.
    view = (android.view.View) finder.findRequiredView(source, 2131296433, "method 'play'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.play();
        }
      }
    );
    view = (android.view.View) finder.findRequiredView(source, 2131296428, "method 'viewDramaDetail'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.viewDramaDetail();
        }
      }
    );
  }
  /**
   * Clears every bound field. Click listeners stay on the views, which are dropped with them.
   */
  public static void reset(com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment target) {
    target.coverImage = null;
    target.coverSmallImage = null;
    target.titleText = null;
    target.subTitleText = null;
    target.updateTimeText = null;
    target.updateTimeLayout = null;
    target.countdownText = null;
    target.infoLayout = null;
    target.playLayout = null;
  }
}
