/*
 * Shows the preference screen from R.xml.preferences. It fills in the version summary, turns a
 * click on the check-update entry into a forced update check, and keeps the week-start-day summary
 * equal to its value. A change to the week start day sets RESULT_OK, which MainActivity reads in
 * onActivityResult to reload the calendar, and is also logged to analytics with the new value.
 */
package com.brarofen.worldcup.ui.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.UpdateUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private void checkForUpdate() {

        UpdateUtils.forceUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, since those keys come from this resource.
        addPreferencesFromResource(R.xml.preferences);

        findPreference("pref_version").setSummary(
                CommonUtils.getVersionName(this));

        findPreference("pref_check_update").setOnPreferenceClickListener(this);

        Preference weekStartDayPref = findPreference("pref_week_start_day");
        weekStartDayPref.setOnPreferenceChangeListener(this);
        // The summary shows the stored value, or nothing when no value has been stored yet.
        weekStartDayPref.setSummary(PreferenceUtils.getString("pref_week_start_day", null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {

            // Home simply finishes, returning whatever result has been set so far.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference.getKey().equals("pref_week_start_day")) {
            preference.setSummary(String.valueOf(newValue));
            // RESULT_OK is set only on this key. Leaving settings without changing it leaves the
            // default result, which MainActivity ignores.
            setResult(RESULT_OK);

            Map<String, String> map = new HashMap<String, String>();
            map.put("value", String.valueOf(newValue));
            MobclickAgent.onEvent(GlobalConfig.getAppContext(), "settings_week_start_day", map);
        }

        // Returning true accepts the new value, so the preference framework persists it.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        String key = preference.getKey();
        // Only the check-update key is handled. A click on any other preference still counts as
        // handled.
        if (key.equals("pref_check_update")) {
            checkForUpdate();
        }
        return true;
    }
}
