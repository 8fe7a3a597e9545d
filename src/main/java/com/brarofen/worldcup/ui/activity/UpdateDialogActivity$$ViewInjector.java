/*
 * Binds UpdateDialogActivity's layout: inject stores the title and content text views and routes
 * the ignore checkbox, the update button and the cancel button to their handler methods. reset
 * nulls the two stored fields.
 */
package com.brarofen.worldcup.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class UpdateDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateDialogActivity target, Object source) {
    View view;
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.contentView = (TextView) finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // This view is only given a listener, never stored, so the description names just the method.
    // findRequiredView fails with this text when the id is missing.
    view = finder.findRequiredView(source, R.id.check_ignore, "method 'onIgnoreCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton button,
          boolean checked
        ) {
          target.onIgnoreCheckedChanged(button, checked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_update, "method 'startUpdate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.startUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelUpdate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.cancelUpdate();
        }
      });
  }

  public static void reset(UpdateDialogActivity target) {
    // Only the two assigned fields exist to clear. The listeners stay attached to their views.
    target.titleView = null;
    target.contentView = null;
  }
}
