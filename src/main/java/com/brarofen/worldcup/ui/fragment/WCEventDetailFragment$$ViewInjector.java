/*
 * Binds every view that WCEventDetailFragment fills in bindEpisode to the fragment's
 * package-private fields, and ButterKnife.inject calls it from onCreateView. Every lookup is
 * required, so a missing id fails with the quoted field description instead of leaving a field
 * null. The topic button is both stored and wired to viewTopic. reset nulls the same nine fields
 * but leaves the click listener on the detached view.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCEventDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brarofen.worldcup.ui.fragment.WCEventDetailFragment target, Object source) {
    View view;
    target.textGroup = (android.widget.TextView) finder.findRequiredView(source, R.id.text_group, "field 'textGroup'");
    target.textTime = (android.widget.TextView) finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textState = (android.widget.TextView) finder.findRequiredView(source, R.id.text_state, "field 'textState'");
    target.icTeam1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.ic_team1, "field 'icTeam1'");
    target.icTeam2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.ic_team2, "field 'icTeam2'");
    target.textTeam1 = (android.widget.TextView) finder.findRequiredView(source, R.id.text_team1, "field 'textTeam1'");
    target.textTeam2 = (android.widget.TextView) finder.findRequiredView(source, R.id.text_team2, "field 'textTeam2'");
    // The description names both the field and the method, since one failed lookup breaks both.
    view = finder.findRequiredView(source, R.id.topic_btn, "field 'btnTopic' and method 'viewTopic'");
    target.btnTopic = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0) {
          target.viewTopic();
        }
      });
    target.listNews = (android.widget.ListView) finder.findRequiredView(source, R.id.news_list, "field 'listNews'");
  }

  public static void reset(com.brarofen.worldcup.ui.fragment.WCEventDetailFragment target) {
    target.textGroup = null;
    target.textTime = null;
    target.textState = null;
    target.icTeam1 = null;
    target.icTeam2 = null;
    target.textTeam1 = null;
    target.textTeam2 = null;
    target.btnTopic = null;
    target.listNews = null;
  }
}
