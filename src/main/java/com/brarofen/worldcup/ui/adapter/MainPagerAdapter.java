/*
 * Two-page pager: page 0 is a ToWatchFragment and any other position a CalendarFragment. getItem
 * creates a new fragment, which FragmentPagerAdapter calls only when that page is not already in
 * the fragment manager.
 */
package com.brarofen.worldcup.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarofen.worldcup.ui.fragment.CalendarFragment;
import com.brarofen.worldcup.ui.fragment.ToWatchFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

  public MainPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position) {
    return position == 0 ? new ToWatchFragment() : new CalendarFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }

}
