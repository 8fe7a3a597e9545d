/*
 * Two-page pager: page 0 is a SubscribeFragment and any other position a WCSearchFragment.
 * FragmentPagerAdapter calls getItem only for a page whose fragment is not already in the manager.
 */
package com.brarofen.worldcup.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarofen.worldcup.ui.fragment.SubscribeFragment;
import com.brarofen.worldcup.ui.fragment.WCSearchFragment;

public class WCSubscribePagerAdapter extends FragmentPagerAdapter {

  public WCSubscribePagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position) {
    return position == 0 ? new SubscribeFragment() : new WCSearchFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }

}
