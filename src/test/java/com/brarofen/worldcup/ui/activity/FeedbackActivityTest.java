/*
 * Checks the feedback screen under Robolectric against the API server that StandIn.base() selects.
 * A filled form reaches the server and its contact is remembered, an empty form only shows a toast
 * and keeps the screen open, and a recreated screen holds one fragment.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackActivityTest {

  /**
   * Runs the activity through create, start and resume, so its menu and fields are ready for
   * clicks.
   */
  private FeedbackActivity open() {
    return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
  }

  @Test
  public void feedbackWithTextReachesTheStandIn() throws Exception {
    StandIn.base();
    FeedbackActivity activity = open();
    ((EditText) activity.findViewById(R.id.edit_contact_info)).setText("fan@example.org");
    // nanoTime makes the message unique, so finding it on the server proves this submission and
    // not one from an earlier run.
    String message = "feedback " + System.nanoTime();
    ((EditText) activity.findViewById(R.id.edit_message)).setText(message);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_submit));

    assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
    // The send completes asynchronously, so the test polls the server's feedback list through
    // StandIn.await for up to five seconds before checking the contact too.
    assertTrue(StandIn.await(() -> StandIn.call("feedback", null).contains(message)));
    assertTrue(StandIn.call("feedback", null).contains("fan@example.org"));
    // the contact is kept for the next time
    assertEquals("fan@example.org",
        ((EditText) open().findViewById(R.id.edit_contact_info)).getText().toString());
  }

  @Test
  public void emptyFeedbackOnlyShowsItsToast() throws Exception {
    StandIn.base();
    FeedbackActivity activity = open();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_submit));
    assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void aRecreatedScreenHasOneFeedbackForm() throws Exception {
    StandIn.base();
    ActivityController<FeedbackActivity> controller =
        Robolectric.buildActivity(FeedbackActivity.class).setup();
    // A count of 1 after recreate means the restored form is not joined by a newly added one.
    controller.recreate();
    assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
  }
}
