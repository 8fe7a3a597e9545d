/*
 * Supplies the subscription screen's title and its pager adapter to BaseSubscribeActivity, which
 * builds the screen from those two values.
 */
package com.brarofen.worldcup.ui.activity;

import android.support.v4.app.FragmentPagerAdapter;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.adapter.WCSubscribePagerAdapter;

public class SubscribeActivity extends BaseSubscribeActivity {

    @Override
    protected int getTitleResId() {

        return R.string.subscribe_title;
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {

        return new WCSubscribePagerAdapter(getSupportFragmentManager());
    }
}
