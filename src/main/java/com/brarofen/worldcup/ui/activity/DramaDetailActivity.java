/*
 * Hosts a DramaDetailFragment in the shared fragment container, handing it the launching intent's
 * extras as arguments.
 */
package com.brarofen.worldcup.ui.activity;

import android.os.Bundle;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.fragment.DramaDetailFragment;

public class DramaDetailActivity extends BaseActivity
{
  private DramaDetailFragment dramaDetailFragment;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    this.dramaDetailFragment = new DramaDetailFragment();
    this.dramaDetailFragment.setArguments(getIntent().getExtras());
    // Replace, tagged with the class name, leaves one fragment in the container even when onCreate
    // runs again.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, this.dramaDetailFragment, DramaDetailFragment.class.getName()).commit();
  }
}
