/*
 * Times the welcome screen's handoff on the main looper clock. WCSupportActivity starts and the
 * welcome activity finishes exactly 2000 ms after setup, not at 1900 ms. The second test pauses
 * 1500 ms in, idles 3000 ms with nothing happening, and then needs a full 2000 ms after resume.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brarofen.worldcup.ui.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelcomeActivityTest {

  @Test
  public void twoSecondsAfterTheLogoTheSupportScreenOpens() throws Exception {
    StandIn.base();
    WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Splitting 1900 + 100 brackets the 2000 ms delay from both sides.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(WCSupportActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pausingRestartsTheTwoSeconds() throws Exception {
    StandIn.base();
    ActivityController<WelcomeActivity> controller =
        Robolectric.buildActivity(WelcomeActivity.class).setup();
    ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    controller.pause();
    // Idling 3000 ms while paused is longer than the whole delay, so a finish here would mean the
    // timer kept running through the pause.
    ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    assertFalse(controller.get().isFinishing());
    controller.resume();
    ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
    assertFalse(controller.get().isFinishing());
    // After resume, 1900 ms is not enough, so the 1500 ms elapsed before the pause were not kept.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertTrue(controller.get().isFinishing());
  }
}
