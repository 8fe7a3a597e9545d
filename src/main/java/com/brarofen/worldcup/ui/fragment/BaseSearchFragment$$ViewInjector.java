/*
 * Binds BaseSearchFragment's views after first running the PagedFragment bindings, so the
 * inherited fields are set as well. editText receives the text field, and the search button calls
 * search() when clicked. reset likewise clears the parent's fields before editText.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class BaseSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brarofen.worldcup.ui.fragment.BaseSearchFragment target, Object source) {
    PagedFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) view;
    // The search button is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.search();
        }
      });
  }

  public static void reset(com.brarofen.worldcup.ui.fragment.BaseSearchFragment target) {
    PagedFragment$$ViewInjector.reset(target);
    target.editText = null;
  }
}
