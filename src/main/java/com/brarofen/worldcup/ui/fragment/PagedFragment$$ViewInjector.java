/*
 * Binds a PagedFragment layout's views to the fragment's package-private fields and attaches click
 * handlers. ButterKnife.inject calls it when the view is created, and onDestroyView calls reset.
 * The list, state view, error text and empty text must exist in the layout, but the add-all button
 * may be absent. Clicking either the error text or the empty text calls reload, which starts again
 * from page one.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class PagedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brarofen.worldcup.ui.fragment.PagedFragment target, Object source) {
    View view;
    target.listView = (android.widget.ListView) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.stateView = (com.brarofen.worldcup.ui.widget.StateView) finder.findRequiredView(source, R.id.state_view, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.text_error, "field 'errorText' and method 'reload'");
    target.errorText = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0) {
          target.reload();
        }
      });
    // findOptionalView returns null instead of failing, so the listener is attached only when the
    // layout has this button.
    view = finder.findOptionalView(source, R.id.btn_add_all);
    if (view != null) {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
              android.view.View p0) {
            target.addAllToCalendar();
          }
        });
    }
    finder.findRequiredView(source, R.id.text_empty, "method 'reload'").setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0) {
          target.reload();
        }
      });
  }

  public static void reset(com.brarofen.worldcup.ui.fragment.PagedFragment target) {
    target.listView = null;
    target.stateView = null;
    target.errorText = null;
  }
}
