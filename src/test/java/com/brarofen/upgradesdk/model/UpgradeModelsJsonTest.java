/*
 * Checks that the upgrade models serialize under the names of their KEY_ constants and read back
 * through Gson. A LocalAppsInfo is written out and read again. An UpdateMarketApps is built from
 * raw JSON and must write back as the same text.
 */
package com.brarofen.upgradesdk.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeModelsJsonTest {

  @Test
  public void modelsGoToJsonAndBackUnderTheirKeyNames() throws Exception {
    Gson gson = new Gson();
    LocalAppInfo local = new LocalAppInfo("com.a", "7", "A", "cer", "file", "1.7");
    LocalAppsInfo apps = new LocalAppsInfo(Arrays.asList(local), Arrays.<LocalAppInfo>asList(), 19, "480x800", "m1");
    // Parsing Gson's output with org.json lets the test look fields up by the KEY_ constants, so a
    // field whose JSON name drifts from its constant fails here.
    JSONObject json = new JSONObject(gson.toJson(apps));
    assertEquals(19, json.getInt(LocalAppsInfo.KEY_SDK_VERSION));
    assertEquals("m1", json.getString(LocalAppsInfo.KEY_MODEL));
    JSONObject first = json.getJSONArray(LocalAppsInfo.KEY_USER_APPS).getJSONObject(0);
    assertEquals("com.a", first.getString(LocalAppInfo.KEY_PACKAGE_NAME));
    assertEquals("1.7", first.getString(LocalAppInfo.KEY_VERSION_NAME));
    LocalAppsInfo back = gson.fromJson(json.toString(), LocalAppsInfo.class);
    assertEquals("file", back.getUserApps().get(0).getFileMd5());
    // An empty system-app list must come back as an empty list, not null.
    assertEquals(0, back.getSysApps().size());

    JSONObject market = new JSONObject().put(UpdateMarketApps.KEY_USER_APPS, new org.json.JSONArray()
        .put(new JSONObject().put(MarketAppInfo.KEY_PACKAGE_NAME, "com.b").put(MarketAppInfo.KEY_VERSION_CODE, "9")));
    UpdateMarketApps update = gson.fromJson(market.toString(), UpdateMarketApps.class);
    assertEquals("9", update.getUserApps().get(0).getVersionCode());
    // Comparing whole strings also requires the same field order and no extra fields in Gson's
    // output.
    assertEquals(market.toString(), gson.toJson(update));
  }
}
