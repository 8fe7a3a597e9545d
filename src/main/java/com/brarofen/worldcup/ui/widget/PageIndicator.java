/*
 * Page indicator that tracks a ViewPager's page changes and accepts a further listener.
 */
package com.brarofen.worldcup.ui.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
  void setViewPager(ViewPager view);

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
