/*
 * Binds views of BaseSubscribeActivity found in source to its fields by resource id and wires the
 * complete and skip buttons to finishTutorial; reset drops the field references again.
 */
package com.brarofen.worldcup.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class BaseSubscribeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final BaseSubscribeActivity target, Object source)
  {
    // Each description string names the target field, and the method where a listener is wired,
    // for the error findRequiredView raises when the id is absent.
    target.viewPager = ((ViewPager)finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"));
    target.layoutTutorial = finder.findRequiredView(source, R.id.layout_tutorial, "field 'layoutTutorial'");
    target.textSubscribeCount = ((TextView)finder.findRequiredView(source, R.id.text_subscribe_count, "field 'textSubscribeCount'"));
    View completeView = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'finishTutorial'");
    target.btnComplete = ((Button)completeView);
    completeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.finishTutorial();
      }
    });
    // Skip and complete both end the tutorial the same way.
    View skipView = finder.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'finishTutorial'");
    target.btnSkip = ((Button)skipView);
    skipView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.finishTutorial();
      }
    });
  }

  /**
   * Only fields are cleared; click listeners stay attached to the views.
   */
  public static void reset(BaseSubscribeActivity target)
  {
    target.viewPager = null;
    target.layoutTutorial = null;
    target.textSubscribeCount = null;
    target.btnComplete = null;
    target.btnSkip = null;
  }
}
