package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;

import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

  @Test
  public void showsTheVersionAndStoresTheWeekStartDayForTheCalendarPage() throws Exception {
    StandIn.base();
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    assertEquals("1.0", activity.findPreference("pref_version").getSummary().toString());

    ListPreference weekStart = (ListPreference) activity.findPreference("pref_week_start_day");
    // what the list dialog does when Sunday is picked
    if (weekStart.getOnPreferenceChangeListener().onPreferenceChange(weekStart, "sunday")) {
      weekStart.setValue("sunday");
    }

    assertEquals("sunday", PreferenceUtils.getString("pref_week_start_day", null));
    assertEquals("sunday", weekStart.getSummary().toString());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void checkForUpdateOffersTheStandInsNewerVersion() throws Exception {
    StandIn.call("update", "{\"versionCode\":5,\"version\":\"5.0\",\"path\":\""
        + StandIn.base() + "files/worldcup-5.0.apk\"}");
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    activity.onPreferenceClick(activity.findPreference("pref_check_update"));
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    assertTrue(StandIn.await(() -> app.peekNextStartedActivity() != null));
    assertEquals(UpdateDialogActivity.class.getName(),
        app.getNextStartedActivity().getComponent().getClassName());
  }
}
