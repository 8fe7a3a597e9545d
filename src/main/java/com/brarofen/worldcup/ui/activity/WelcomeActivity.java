/*
 * Splash screen that shows the welcome layout and, after two seconds in the foreground, closes
 * itself and opens WCSupportActivity with a fade. The delayed launch is posted on the logo view in
 * onResume and removed in onPause, so leaving early cancels it and each return restarts the full
 * delay.
 */
package com.brarofen.worldcup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WelcomeActivity extends BaseActivity {

  private Runnable launchRunnable = new Runnable() {
    @Override
    public void run() {
      openSupportActivity();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    // Must follow setContentView so the logo view exists; onResume and onPause use logo.
    ButterKnife.inject(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    logo.removeCallbacks(launchRunnable);
  }

  @Override
  protected void onResume() {
    super.onResume();
    logo.postDelayed(launchRunnable, 2000l);
  }

  final void openSupportActivity() {
    finish();
    startActivity(new Intent(this, WCSupportActivity.class));
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  // Set by WelcomeActivity$$ViewInjector
  View logo;

}
