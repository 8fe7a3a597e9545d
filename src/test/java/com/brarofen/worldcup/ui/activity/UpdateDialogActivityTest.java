/*
 * Exercises the app update flow against the release set with StandIn.release.
 * UpdateUtils.checkUpdate or forceUpdate consults StandIn, and when a newer version is offered an
 * UpdateDialogActivity is started. Its intent is then used to build the dialog. In these tests the
 * type extra is 0 for an online offer and 1 for a package already downloaded, which also carries
 * the file. The @After method resets the release to 1 / 1.0, so later tests see no pending update.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.util.UpdateUtils;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateDialogActivityTest {

  @After
  public void currentReleaseAgain() throws Exception {
    StandIn.release(1, "1.0");
  }

  /** The next activity the check starts, or null if it starts none within a second. */
  private static Intent started() throws Exception {
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // The await result is ignored, so a timeout simply yields a null next activity instead of
    // failing.
    StandIn.await(() -> app.peekNextStartedActivity() != null);
    return app.getNextStartedActivity();
  }

  private static ActivityController<UpdateDialogActivity> dialog(Intent intent) {
    // setup() runs create, start and resume, so the dialog's views exist when a test looks them
    // up.
    return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup();
  }

  @Test
  public void aNewerVersionOnTheStandInOpensTheUpdateDialogAndNoneDoesNot() throws Exception {
    StandIn.release(2, "2.0");
    UpdateUtils.checkUpdate();
    Intent intent = started();
    assertEquals(UpdateDialogActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(0, intent.getIntExtra("type", -1));
    UpdateDialogActivity activity = dialog(intent).get();
    assertEquals("Version 2.0", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
    assertTrue(((TextView) activity.findViewById(R.id.content_view)).getText().toString().contains("Faster sync"));

    StandIn.release(1, "1.0");
    UpdateUtils.checkUpdate();
    // With the release back at 1.0, no dialog may start; started() then returns null after its
    // wait.
    assertEquals(null, started());
  }

  @Test
  public void updateDownloadsTheNamedFileAndInstallsIt() throws Exception {
    StandIn.release(3, "3.0");
    UpdateUtils.forceUpdate();
    ActivityController<UpdateDialogActivity> controller = dialog(started());
    controller.get().findViewById(R.id.btn_update).performClick();
    // The dialog is destroyed before the install intent is read, so the download and install must
    // go on without the activity.
    controller.destroy();
    Intent install = started();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // The install intent's data path is the downloaded file, named from the version: 3.0 gives
    // worldcup-3.0.apk.
    File file = new File(install.getData().getPath());
    assertEquals("worldcup-3.0.apk", file.getName());
    assertTrue(file.length() > 0);

    // a downloaded package is offered for install
    UpdateUtils.checkUpdate();
    Intent intent = started();
    // type 1 marks the downloaded-file offer, where the first test saw 0 for the online offer.
    assertEquals(1, intent.getIntExtra("type", -1));
    assertEquals(file, intent.getSerializableExtra("file"));
  }

  @Test
  public void anIgnoredVersionIsOfferedOnlyWhenTheUserChecks() throws Exception {
    StandIn.release(4, "4.0");
    UpdateUtils.checkUpdate();
    ActivityController<UpdateDialogActivity> controller = dialog(started());
    // Ticks ignore and then cancels. checkUpdate then skips the ignored 4.0, while forceUpdate
    // still offers it, as read back from the updateInfo extra.
    controller.get().findViewById(R.id.check_ignore).performClick();
    controller.get().findViewById(R.id.btn_cancel).performClick();
    controller.destroy();

    UpdateUtils.checkUpdate();
    assertEquals(null, started());
    UpdateUtils.forceUpdate();
    assertEquals("4.0", ((UpdateResponse) started().getSerializableExtra("updateInfo")).version);
  }
}
