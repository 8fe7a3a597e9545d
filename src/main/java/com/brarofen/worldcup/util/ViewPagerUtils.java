package com.brarofen.worldcup.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Reaches the pages of a ViewPager from outside its adapter.
 */
public class ViewPagerUtils {

  /** The fragment a FragmentPagerAdapter added for a position, found by the tag it gives it. */
  public static Fragment findFragment(FragmentManager fm, ViewPager pager, int position) {
    return fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
  }

  /** The adapter's item for a position: the live one if the adapter holds it, else made now. */
  public static Object getPageItem(PagerAdapter adapter, ViewPager pager, int position) {
    Object item = adapter.instantiateItem(pager, position);
    adapter.finishUpdate(pager);
    return item;
  }
}
