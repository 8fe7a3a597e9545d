/*
 * Checks that IgnoreWashApps stores its ignored-package entries as JSON that a fresh instance
 * reads back, and that stored text which cannot be parsed is cleared. Writes go through one
 * instance, and reads go through new ones. The tests poll the stored text instead of reading right
 * after each call, so they still pass if the write lands a little later.
 */
package com.brarofen.shared_storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.shared_storage.IgnoreWashApps.IgnoreType;
import com.brarofen.shared_storage.IgnoreWashApps.IgnoreWashApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IgnoreWashAppsTest {

  @Before
  public void setUp() {
    // Runs before each test, so the context is in place before any IgnoreWashApps is created.
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
  }

  private List<IgnoreWashApp> stored() {
    String json = new IgnoreWashApps().readContent();
    // Decodes with the collection type that IgnoreWashApps itself reports, so the test reads the
    // same shape the class writes.
    Collection<IgnoreWashApp> lines = new Gson().fromJson(json, new IgnoreWashApps().getCollectionType());
    // Gson returns null when no text is stored, and that case becomes an empty list, so the size
    // checks still work.
    return lines == null ? new ArrayList<IgnoreWashApp>() : new ArrayList<IgnoreWashApp>(lines);
  }

  private void waitForStored(int count) throws InterruptedException {
    // Polls up to 300 times at 10 ms, about three seconds, then asserts, so a timeout fails
    // showing the real count.
    for (int i = 0; i < 300 && stored().size() != count; i++) Thread.sleep(10);
    assertEquals(count, stored().size());
  }

  @Test
  public void ignoredPackagesPersistAcrossInstancesAndRemovalDropsOne() throws Exception {
    IgnoreWashApps apps = new IgnoreWashApps();
    IgnoreWashApp first = new IgnoreWashApp("com.a");
    first.ignore(IgnoreType.WASH, "md5a");
    IgnoreWashApp second = new IgnoreWashApp("com.b");
    second.ignore(IgnoreType.WASH, "md5b1");
    // The second entry holds an md5 under each of two ignore types, so the check after removal
    // shows that both survive.
    second.ignore(IgnoreType.USELESS_APP, "md5b2");
    apps.addLine(first);
    apps.addLine(second);
    waitForStored(2);
    apps.removeLine("com.a");
    waitForStored(1);

    IgnoreWashApp kept = stored().get(0);
    assertEquals("com.b", kept.getKey());
    assertEquals("md5b1", kept.getMd5(IgnoreType.WASH));
    assertEquals("md5b2", kept.getMd5(IgnoreType.USELESS_APP));
  }

  @Test
  public void unparsableStoredTextClearsTheStorage() throws Exception {
    IgnoreWashApps apps = new IgnoreWashApps();
    // Plants text that is not a JSON list. The next addLine is expected to find it unreadable and
    // clear the storage, so the test waits for null rather than for a list holding com.a.
    apps.writeContent("{not a list");
    apps.addLine(new IgnoreWashApp("com.a"));
    for (int i = 0; i < 300 && apps.readContent() != null; i++) Thread.sleep(10);
    assertNull(apps.readContent());
  }
}
