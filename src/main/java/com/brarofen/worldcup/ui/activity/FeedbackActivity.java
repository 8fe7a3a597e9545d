package com.brarofen.worldcup.ui.activity;

import android.os.Bundle;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.fragment.FeedbackFragment;

public class FeedbackActivity extends BaseActivity
{
  private FeedbackFragment feedbackFragment;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    // A recreated activity gets its fragment back from the saved state, so it is added only once.
    if (savedInstanceState != null) return;
    this.feedbackFragment = new FeedbackFragment();
    // The fragment is added without a tag, into the same container id that the detail screen uses.
    getSupportFragmentManager().beginTransaction().add(R.id.fragment, this.feedbackFragment).commit();
  }
}
