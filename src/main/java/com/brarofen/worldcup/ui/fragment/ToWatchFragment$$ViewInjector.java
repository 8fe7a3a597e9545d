package com.brarofen.worldcup.ui.fragment;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

/**
 * stateView and listView are both required. reset nulls them, and swipeTutorialTask checks listView
 * for null before using it.
 */
public class ToWatchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.brarofen.worldcup.ui.fragment.ToWatchFragment target, Object source) {
    target.stateView = (com.brarofen.worldcup.ui.widget.StateView) finder.findRequiredView(source, R.id.state_view, "field 'stateView'");
    target.listView = (com.brarofen.worldcup.ui.widget.RemovableListView) finder.findRequiredView(source, R.id.listview, "field 'listView'");
  }

  public static void reset(com.brarofen.worldcup.ui.fragment.ToWatchFragment target) {
    target.stateView = null;
    target.listView = null;
  }
}
