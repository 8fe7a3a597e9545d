/*
 * Hosts WCSupportFragment in a plain fragment container and gives it the launching intent's extras
 * as arguments. The action bar gets the support title with no up arrow.
 */
package com.brarofen.worldcup.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.fragment.WCSupportFragment;

public class WCSupportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The support screen offers no up navigation, so leaving it uses back.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.support_title);

        setContentView(R.layout.activity_fragment);

        WCSupportFragment f = new WCSupportFragment();
        f.setArguments(getIntent().getExtras());

        // replace with the class name as tag swaps in a fresh fragment each time onCreate runs,
        // including after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, f, WCSupportFragment.class.getName()).commit();
    }

}
