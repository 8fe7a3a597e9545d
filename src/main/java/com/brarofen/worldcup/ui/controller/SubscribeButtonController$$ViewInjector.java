/*
 * Fills a SubscribeButtonController's view fields from a source through ButterKnife's Finder.
 * inject looks up the button and both icons as required views and the text as an optional view,
 * and it routes button clicks to onSubscribeClick. reset sets all four fields back to null.
 */
package com.brarofen.worldcup.ui.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brarofen.worldcup.R;

public class SubscribeButtonController$$ViewInjector {
  public static void inject(final Finder finder, final SubscribeButtonController target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onSubscribeClick'");
    target.btnSubscribe = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onSubscribeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ic_subscribe, "field 'icSubscribe'");
    target.icSubscribe = view;
    view = finder.findRequiredView(source, R.id.ic_subscribed, "field 'icSubscribed'");
    target.icSubscribed = view;
    // findOptionalView allows the id to be absent, so text can stay null when the layout has no
    // R.id.text, and the controller checks for that case.
    view = finder.findOptionalView(source, R.id.text);
    target.text = (TextView) view;
  }

  public static void reset(SubscribeButtonController target) {
    target.btnSubscribe = null;
    target.icSubscribe = null;
    target.icSubscribed = null;
    target.text = null;
  }
}
