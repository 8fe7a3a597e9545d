/*
 * Abstract two-page screen where page 0 of the pager is the subscribe page and page 1 the search
 * page, switched by custom action bar tabs, the page indicator or swipes. Subclasses supply the
 * pager adapter and the tutorial title. When started with the key_tutorial extra set, it shows a
 * tutorial panel with the current subscription count from CalendarCache and buttons that leave for
 * MainActivity. It observes CalendarCache from onResume until onDestroy so the count stays
 * current.
 */
package com.brarofen.worldcup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.fragment.BaseSearchFragment;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.ui.widget.PageIndicator;
import com.brarofen.worldcup.util.ViewPagerUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseSubscribeActivity extends BaseActivity
  implements View.OnClickListener, Observer
{
  /**
   * Package-private so the generated injector can assign them during ButterKnife.inject.
   */
  Button btnComplete;
  Button btnSkip;
  View layoutTutorial;
  private PageIndicator pageIndicator;
  private boolean tutorialMode;
  View tabSearch;
  View tabSubscribe;
  TextView textSubscribeCount;
  ViewPager viewPager;

  /**
   * Exactly one button is shown: a count of 0 gives the none text and Skip, while for example a
   * count of 3 formats subscribe_count with 3 and shows Complete.
   */
  private void updateSubscribeCount()
  {
    int count = CalendarCache.getCount();
    if (count == 0)
    {
      this.textSubscribeCount.setText(R.string.subscribe_none);
      this.btnSkip.setVisibility(View.VISIBLE);
      this.btnComplete.setVisibility(View.GONE);
      return;
    }
    this.textSubscribeCount.setText(String.format(getString(R.string.subscribe_count), count));
    this.btnComplete.setVisibility(View.VISIBLE);
    this.btnSkip.setVisibility(View.GONE);
  }

  protected abstract FragmentPagerAdapter createPagerAdapter();

  final BaseSearchFragment getSearchFragment()
  {
    // Index 1 is the search page; the cast assumes the subclass adapter places a
    // BaseSearchFragment there.
    return ((BaseSearchFragment)ViewPagerUtils.findFragment(getSupportFragmentManager(), this.viewPager, 1));
  }

  protected abstract int getTitleResId();

  public void finish()
  {
    super.finish();
    // Called after finish so every exit, finishTutorial included, uses the subscribe close
    // animation.
    overridePendingTransition(R.anim.subscribe_close_enter, R.anim.subscribe_close_exit);
  }

  void finishTutorial()
  {
    finish();
    startActivity(new Intent(this, MainActivity.class));
    // The current subscription count is sent as the event value.
    MobclickAgent.onEventValue(GlobalConfig.getAppContext(), "tutorial_finish", new HashMap(), CalendarCache.getCount());
  }

  public void onBackPressed()
  {
    // Back from the search page first slides to the subscribe page instead of leaving.
    if (this.viewPager.getCurrentItem() != 0)
    {
      this.viewPager.setCurrentItem(0, true);
      return;
    }
    // In the tutorial, going back finishes it once something has been subscribed
    if ((this.tutorialMode) && (CalendarCache.getCount() != 0))
    {
      finishTutorial();
      return;
    }
    super.onBackPressed();
  }

  public void onClick(View v)
  {
    this.tabSubscribe.setSelected(false);
    this.tabSearch.setSelected(false);
    switch (v.getId())
    {
    default:
      return;
    case R.id.tab_subscribe:
      this.viewPager.setCurrentItem(0, true);
      this.tabSubscribe.setSelected(true);
      return;
    // The search case breaks out of the switch and falls through to the code below, unlike default
    // and tab_subscribe, which return.
    case R.id.tab_search:
    }
    this.viewPager.setCurrentItem(1, true);
    this.tabSearch.setSelected(true);
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "subscribe_tab_search");
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subscribe);
    ButterKnife.inject(this);
    ActionBar actionBar = getSupportActionBar();
    this.tutorialMode = getIntent().getBooleanExtra("key_tutorial", false);
    if (this.tutorialMode)
    {
      this.layoutTutorial.setVisibility(View.VISIBLE);
      // Must follow ButterKnife.inject, which fills the count text and buttons this reads.
      updateSubscribeCount();
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setTitle(getTitleResId());
    }
    this.viewPager.setAdapter(createPagerAdapter());
    View customView = getLayoutInflater().inflate(R.layout.actionbar_subscribe, null);
    this.tabSubscribe = customView.findViewById(R.id.tab_subscribe);
    this.tabSearch = customView.findViewById(R.id.tab_search);
    this.tabSubscribe.setSelected(true);
    this.tabSearch.setSelected(false);
    this.pageIndicator = ((PageIndicator)customView.findViewById(R.id.page_indicator));
    this.pageIndicator.setViewPager(this.viewPager);
    this.tabSearch.setOnClickListener(this);
    this.tabSubscribe.setOnClickListener(this);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
    // Page changes arrive through the indicator's listener, keeping tab selection in step with
    // swipes and showing the keyboard only on the search page.
    this.pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      public void onPageScrollStateChanged(int state)
      {
      }

      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
      }

      public void onPageSelected(int position)
      {
        boolean searchSelected = position == 1;
        BaseSubscribeActivity.this.tabSubscribe.setSelected(!searchSelected);
        BaseSubscribeActivity.this.tabSearch.setSelected(searchSelected);
        if (searchSelected)
        {
          BaseSubscribeActivity.this.getSearchFragment().showKeyboard();
          MobclickAgent.onEvent(GlobalConfig.getAppContext(), "subscribe_swipe_to_search");
        }
        else
        {
          BaseSubscribeActivity.this.getSearchFragment().hideKeyboard();
        }
      }
    });
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Removed here rather than in onPause, so count updates still arrive while the activity is
    // paused or stopped.
    CalendarCache.removeObserver(this);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // In tutorial mode the home item is not handled at all, matching the hidden up arrow.
    if (this.tutorialMode)
      return false;
    return super.onOptionsItemSelected(item);
  }

  protected void onResume()
  {
    super.onResume();
    CalendarCache.addObserver(this);
  }

  /**
   * Any CalendarCache notification refreshes the count and buttons, whatever data carries.
   */
  public void update(Observable observable, Object data)
  {
    updateSubscribeCount();
  }
}
