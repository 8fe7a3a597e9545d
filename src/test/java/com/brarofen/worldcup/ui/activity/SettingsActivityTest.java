/*
 * Drives the settings screen under Robolectric in two ways. The first test opens it from the main
 * screen's menu and checks the version summary. It then changes the week start to Sunday and hands
 * the result back, so the main calendar's first weekday label turns from Mon to Sun. The second
 * test sets a newer release on StandIn, taps the update-check preference and expects
 * UpdateDialogActivity to be started. The @After method puts the StandIn release back to 1 / 1.0,
 * so release 5 does not carry into later tests.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.worldcup.R;

import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

  @Test
  public void showsTheVersionAndAWeekStartChangeReachesTheCalendarPage() throws Exception {
    StandIn.base();
    PreferenceUtils.putBoolean("pref_key_first_launch", false);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs queued main-looper work so the weekday label row is bound before its first child is
    // read.
    ShadowLooper.idleMainLooper();
    TextView firstDay =
        (TextView) ((ViewGroup) main.findViewById(R.id.week_day_label_view)).getChildAt(0);
    assertEquals("Mon", firstDay.getText().toString());

    assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
    // The same intent is used both to build SettingsActivity and, later, to hand its result back
    // to main.
    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
    SettingsActivity activity =
        Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    assertEquals("1.0", activity.findPreference("pref_version").getSummary().toString());

    ListPreference weekStart = (ListPreference) activity.findPreference("pref_week_start_day");
    // what the list dialog does when Sunday is picked
    if (weekStart.getOnPreferenceChangeListener().onPreferenceChange(weekStart, "sunday")) {
      // The value is stored only if the listener accepts the change, which matches what the dialog
      // would do.
      weekStart.setValue("sunday");
    }
    assertEquals("sunday", weekStart.getSummary().toString());
    activity.finish();
    // Delivers the settings result code to main by hand with the original request intent. The idle
    // that follows lets main redraw, so the same TextView now reads Sun.
    shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), null);
    ShadowLooper.idleMainLooper();
    assertEquals("Sun", firstDay.getText().toString());
  }

  @After
  public void currentReleaseAgain() throws Exception {
    StandIn.release(1, "1.0");
  }

  @Test
  public void checkForUpdateOffersTheStandInsNewerVersion() throws Exception {
    StandIn.release(5, "5.0");
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    activity.onPreferenceClick(activity.findPreference("pref_check_update"));
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // The start is polled with StandIn.await rather than checked at once. await returning false on
    // timeout fails the assertTrue.
    assertTrue(StandIn.await(() -> app.peekNextStartedActivity() != null));
    assertEquals(UpdateDialogActivity.class.getName(),
        app.getNextStartedActivity().getComponent().getClassName());
  }
}
