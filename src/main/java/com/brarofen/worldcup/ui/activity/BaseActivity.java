/*
 * Base activity whose lifecycle callbacks report create, new-intent, restart, user-leave-hint and
 * destroy events to a launch logger and pause or resume Umeng analytics sessions. It also turns
 * the action bar home button into a back press. Subclasses must call super in overridden callbacks
 * to keep this reporting.
 */
package com.brarofen.worldcup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.log.toolkit.LaunchLogger;
import com.brarofen.satellite.log.LaunchLogExecutor;

public class BaseActivity
    extends ActionBarActivity
{
  private final LaunchLogger launchLogger;

  public BaseActivity()
  {
    // One logger is fetched per instance at construction, before any callback can use it.
    this.launchLogger = LaunchLogExecutor.getLogger();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.launchLogger.logCreate(this, getIntent(), savedInstanceState);
  }

  protected void onDestroy()
  {
    this.launchLogger.logDestroy(this);
    super.onDestroy();
  }

  protected void onNewIntent(Intent intent)
  {
    this.launchLogger.logNewIntent(this, intent);
    super.onNewIntent(intent);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
    // Routing home through onBackPressed lets a subclass's back handling apply to the up button
    // too.
    case android.R.id.home:
      onBackPressed();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  protected void onRestart()
  {
    this.launchLogger.logRestart(this, getIntent());
    super.onRestart();
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  protected void onUserLeaveHint()
  {
    this.launchLogger.logUserLeaveHint(this);
    super.onUserLeaveHint();
  }
}
