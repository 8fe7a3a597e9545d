package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

/**
 * Binds the views of DramaDetailFragment by resource id and clears them again on reset.
 * findRequiredView throws if an id is missing from the layout, so each field named here must exist
 * in the inflated view.
 */
public class DramaDetailFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brarofen.worldcup.ui.fragment.DramaDetailFragment target, Object source) {
    View view;
    target.coverImage = (android.widget.ImageView) finder.findRequiredView(source, 2131296294, "field 'image'");
    target.coverSmallImage = (android.widget.ImageView) finder.findRequiredView(source, 2131296419, "field 'imageSmall'");
    target.ratingBar = (android.widget.RatingBar) finder.findRequiredView(source, 2131296421, "field 'ratingBar'");
    target.ratingText = (android.widget.TextView) finder.findRequiredView(source, 2131296422, "field 'textRating'");
    target.categoriesLayout = (android.view.View) finder.findRequiredView(source, 2131296423, "field 'layoutCategories'");
    target.categoriesText = (android.widget.TextView) finder.findRequiredView(source, 2131296424, "field 'textCategories'");
    target.updateTimeText = (android.widget.TextView) finder.findRequiredView(source, 2131296426, "field 'textUpdateTime'");
    target.updateTimeLayout = (android.view.View) finder.findRequiredView(source, 2131296425, "field 'layoutUpdateTime'");
    target.originNameText = (android.widget.TextView) finder.findRequiredView(source, 2131296420, "field 'textOriginName'");
    target.descriptionText = (android.widget.TextView) finder.findRequiredView(source, 2131296427, "field 'textDescription'");
    target.subscribeButton = (android.view.View) finder.findRequiredView(source, 2131296285, "field 'btnSubscribe'");
    target.episodeContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131296417, "field 'linearLayout'");
    target.stateView = (com.brarofen.worldcup.ui.widget.StateView) finder.findRequiredView(source, 2131296416, "field 'stateView'");
    // The error text is both a field and a click target. Tapping it retries loadDrama, so the
    // error state doubles as a retry button.
    view = (android.view.View) finder.findRequiredView(source, 2131296290, "field 'errorText' and method 'loadDrama'");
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
   * Nulls every bound field so the fragment holds no views after onDestroyView. Any field added to
   * inject needs a matching line here.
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
