/*
 * Binds DramaDetailFragment's view fields to the views in an inflated layout, and clears them
 * again. inject looks up each id in source through the Finder, casts the view to the field's type
 * and stores it in the target. reset sets the same fields back to null. The target's fields are
 * package-private, so this class can write them from the same package.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brarofen.worldcup.R;

public class DramaDetailFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error quoting the description string when an id is absent from
   * source, so every listed id must exist in the inflated layout. The target is final so that the
   * click listener below can call back into it.
   */
  public static void inject(Finder finder, final com.brarofen.worldcup.ui.fragment.DramaDetailFragment target, Object source) {
    View view;
    target.coverImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, "field 'coverImage'");
    target.coverSmallImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_small, "field 'coverSmallImage'");
    target.ratingBar = (android.widget.RatingBar) finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_rating, "field 'ratingText'");
    target.categoriesLayout = finder.findRequiredView(source, R.id.layout_categories, "field 'categoriesLayout'");
    target.categoriesText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_categories, "field 'categoriesText'");
    target.updateTimeText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_update_time, "field 'updateTimeText'");
    target.updateTimeLayout = finder.findRequiredView(source, R.id.layout_update_time, "field 'updateTimeLayout'");
    target.originNameText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_origin_name, "field 'originNameText'");
    target.descriptionText = (android.widget.TextView) finder.findRequiredView(source, R.id.text_description, "field 'descriptionText'");
    target.subscribeButton = finder.findRequiredView(source, R.id.btn_subscribe, "field 'subscribeButton'");
    target.episodeContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_layout, "field 'episodeContainer'");
    target.stateView = (com.brarofen.worldcup.ui.widget.StateView) finder.findRequiredView(source, R.id.state_view, "field 'stateView'");
    // The error text is both stored in a field and made clickable, so tapping the error message
    // retries the load.
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText' and method 'loadDrama'");
    target.errorText = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.loadDrama();
        }
      }
    );
  }
  /**
   * Only the fields are nulled. The click listener set in inject is not removed from the error
   * text.
   */
  public static void reset(com.brarofen.worldcup.ui.fragment.DramaDetailFragment target) {
    target.coverImage = null;
    target.coverSmallImage = null;
    target.ratingBar = null;
    target.ratingText = null;
    target.categoriesLayout = null;
    target.categoriesText = null;
    target.updateTimeText = null;
    target.updateTimeLayout = null;
    target.originNameText = null;
    target.descriptionText = null;
    target.subscribeButton = null;
    target.episodeContainer = null;
    target.stateView = null;
    target.errorText = null;
  }
}
