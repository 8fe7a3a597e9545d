package com.brarofen.worldcup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.brarofen.base.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceUtilsTest {

  @Test
  public void aKeyWrittenIsReadBackFromTheDefaultPreferences() {
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    PreferenceUtils.putBoolean("pref_key_update", true);
    assertTrue(PreferenceUtils.getBoolean("pref_key_update", false));
    PreferenceUtils.putLong("pref_key_sync_time", 42L);
    assertEquals(42L, PreferenceUtils.getLong("pref_key_sync_time", 0L));
    // the settings screen writes the default preferences
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("pref_week_start_day", "2").commit();
    assertEquals("2", PreferenceUtils.getString("pref_week_start_day", "1"));
  }
}
