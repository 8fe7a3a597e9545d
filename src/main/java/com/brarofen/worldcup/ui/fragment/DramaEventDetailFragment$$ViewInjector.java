/*
 * Binds DramaEventDetailFragment's view fields to an inflated layout and hooks up its play and
 * drama-detail buttons. inject finds each id in source through the Finder, casts the view and
 * stores it in the target. The two buttons are looked up only to attach click listeners that call
 * play and viewDramaDetail. reset nulls the stored fields.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brarofen.worldcup.R;

public class DramaEventDetailFragment$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with an error that quotes the field or method named
   * in its description string.
   */
  public static void inject(Finder finder, final com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment target, Object source) {
    View view;
    target.coverImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, "field 'coverImage'");
    target.coverSmallImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_small, "field 'coverSmallImage'");
    target.titleText = (android.widget.TextView) finder.findRequiredView(source, R.id.title_view, "field 'titleText'");
    target.subTitleText = (android.widget.TextView) finder.findRequiredView(source, R.id.sub_title, "field 'subTitleText'");
    target.updateTimeText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_update_time, "field 'updateTimeText'");
    target.updateTimeLayout = finder.findRequiredView(source, R.id.layout_update_time, "field 'updateTimeLayout'");
    target.countdownText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_countdown, "field 'countdownText'");
    target.infoLayout = finder.findRequiredView(source, R.id.layout_info, "field 'infoLayout'");
    target.playLayout = finder.findRequiredView(source, R.id.layout_play, "field 'playLayout'");
    // The button is not kept in a field, so the shared local is reused for the second button.
    view = finder.findRequiredView(source, R.id.btn_play, "method 'play'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.play();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_drama_detail, "method 'viewDramaDetail'");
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
   * Neither button has a field, so only the stored views are cleared; the button listeners are
   * left in place.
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
