/*
 * Tests the team-support screen in WCSupportActivity against StandIn's team list. Rows show the
 * name, the vote count and a rate bar scaled from support_rate_width. Tapping support opens
 * WCSupportDialogFragment, whose share button sends a vote, stores pref_key_support_team and
 * starts a share chooser with an image. open() builds a fresh activity, finds the fragment by its
 * class-name tag and waits for the event_list state. Other tests cover cancelling a mark, error
 * and empty states, sharing the top teams, shares finishing after the screen is destroyed, and
 * reloading from the back stack.
 */
package com.brarofen.worldcup.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.net.WCSupportResponse;
import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.ui.activity.WCSupportActivity;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WCSupportFragmentTest {

  private ActivityController<WCSupportActivity> controller;
  private WCSupportActivity activity;
  private WCSupportFragment fragment;

  @Before
  public void setUp() throws Exception {
    StandIn.base();
    // Creates the public Pictures directory before each test; the share tests read image files
    // back through the stream URI.
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
  }

  private void open() throws Exception {
    controller = Robolectric.buildActivity(WCSupportActivity.class).setup();
    activity = controller.get();
    fragment = (WCSupportFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(WCSupportFragment.class.getName());
    // Fails the test if the list never reaches the event_list state within StandIn.await's wait.
    assertTrue(StandIn.await(() -> fragment.stateView.getState() == R.id.event_list));
  }

  /** The row as the list binds it now. */
  private View row(int position) {
    // A null convertView makes the adapter inflate a new row on each call, so the row reflects the
    // current model rather than a recycled view.
    return fragment.listView.getAdapter().getView(position, null, fragment.listView);
  }

  /**
   * Reads the team from StandIn's current answer, so calling it before and after a vote shows the
   * change. Returns null if the id is absent.
   */
  private static JsonObject team(String teamId) throws Exception {
    for (JsonElement team : JsonParser.parseString(StandIn.call("worldcup/team/list", null))
        .getAsJsonArray()) {
      if (teamId.equals(team.getAsJsonObject().get("teamId").getAsString())) {
        return team.getAsJsonObject();
      }
    }
    return null;
  }

  @Test
  public void theListShowsTheStandInsTeamsWithScoresAndRates() throws Exception {
    open();
    JsonArray teams = JsonParser.parseString(StandIn.call("worldcup/team/list", null)).getAsJsonArray();
    assertEquals(teams.size(), fragment.listView.getCount());
    JsonObject first = teams.get(0).getAsJsonObject();
    assertEquals(first.get("name").getAsString(),
        ((TextView) row(0).findViewById(R.id.title_view)).getText().toString());
    assertEquals(first.get("score").getAsLong() + " votes",
        ((TextView) row(0).findViewById(R.id.sub_title)).getText().toString());
    int full = activity.getResources().getDimensionPixelSize(R.dimen.support_rate_width);
    // The bar width is the full dimension times the rate, truncated by the int cast. For example,
    // 200 px at rate 0.375 gives 75 px.
    assertEquals((int) (full * first.get("rate").getAsFloat()),
        row(0).findViewById(R.id.rate).getLayoutParams().width);
    // With no stored choice, the support button is visible.
    assertEquals(View.VISIBLE, row(0).findViewById(R.id.ic_support).getVisibility());
  }

  @Test
  public void supportingATeamSendsTheVoteStoresTheChoiceAndSharesItsImage() throws Exception {
    open();
    String teamId = fragment.models.get(1).getResponse().getTeamId();
    JsonObject before = team(teamId);

    row(1).findViewById(R.id.ic_support).performClick();
    StandIn.await(() -> true);
    // Index 1 is taken as the dialog, added after the support fragment at index 0.
    WCSupportDialogFragment dialog = (WCSupportDialogFragment) activity
        .getSupportFragmentManager().getFragments().get(1);
    dialog.btnShare.performClick();
    // Polls the stored team id; the default -1 is returned until the vote is stored.
    assertTrue(StandIn.await(
        () -> teamId.equals(PreferenceUtils.getString("pref_key_support_team", "-1"))));

    JsonObject after = team(teamId);
    // One vote raises the score by exactly one and the rate by more than zero.
    assertEquals(before.get("score").getAsLong() + 1, after.get("score").getAsLong());
    assertTrue(after.get("rate").getAsFloat() > before.get("rate").getAsFloat());
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(fragment.models.get(1).getName()));
    // The shared stream must point at a non-empty file.
    assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

    // with the choice stored, the screen offers no support button and marks the chosen team
    open();
    // Row 1 is the team voted for, so only it shows ic_supported, and no row offers support any
    // more.
    for (int i = 0; i < fragment.listView.getCount(); i++) {
      assertEquals(View.GONE, row(i).findViewById(R.id.ic_support).getVisibility());
      assertEquals(i == 1 ? View.VISIBLE : View.GONE,
          row(i).findViewById(R.id.ic_supported).getVisibility());
    }
  }

  @Test
  public void aMarkedTeamCanBeCancelledUntilTheChoiceIsStored() throws Exception {
    open();
    row(2).findViewById(R.id.ic_support).performClick();
    StandIn.await(() -> true);
    // Marking hides the support button before anything is stored, and tapping the mark undoes it.
    assertEquals(View.GONE, row(2).findViewById(R.id.ic_support).getVisibility());
    row(2).findViewById(R.id.ic_supported).performClick();
    StandIn.await(() -> true);
    assertEquals(View.VISIBLE, row(2).findViewById(R.id.ic_support).getVisibility());
    assertEquals(View.GONE, row(2).findViewById(R.id.ic_supported).getVisibility());

    // once stored, cancelling leaves the mark
    PreferenceUtils.putString("pref_key_support_team", "1");
    // The stored id 1 must belong to row 0 in StandIn's list, since the mark check below looks at
    // row 0.
    open();
    row(0).findViewById(R.id.ic_supported).performClick();
    StandIn.await(() -> true);
    assertEquals(View.VISIBLE, row(0).findViewById(R.id.ic_supported).getVisibility());
  }

  @Test
  public void errorAndEmptyStatesReloadOnTap() throws Exception {
    open();
    // Clears the active network before the error is raised; under this condition the expected
    // message is support_error_other.
    shadowOf((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    fragment.onLoadError();
    assertEquals(R.id.error_text, fragment.stateView.getState());
    assertEquals(activity.getString(R.string.support_error_other), fragment.errorText.getText().toString());
    fragment.errorText.performClick();
    assertTrue(StandIn.await(() -> fragment.stateView.getState() == R.id.event_list));

    // An empty array drives the empty state, whose text view is also a tap target that reloads.
    fragment.onSupportListLoaded(new WCSupportResponse[0]);
    assertEquals(R.id.text_empty_subscribe, fragment.stateView.getState());
    activity.findViewById(R.id.text_empty_subscribe).performClick();
    assertTrue(StandIn.await(() -> fragment.stateView.getState() == R.id.event_list));
  }

  @Test
  public void shareComposesTheTopTeamsImage() throws Exception {
    open();
    // onOptionsItemSelected must report the share item as handled. The image is composed later, so
    // the chooser start is polled.
    assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
    assertTrue(StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/*", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(fragment.models.get(0).getName()));
    File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    // BitmapFactory.decodeFile returns null for a file it cannot decode, so this proves a real
    // image was written.
    assertNotNull(android.graphics.BitmapFactory.decodeFile(image.getPath()));
    assertFalse(fragment.models.isEmpty());
  }

  @Test
  public void sharesTappedJustBeforeTheDialogAndTheScreenGoStillShare() throws Exception {
    open();
    final List<Runnable> tasks = new ArrayList<>();
    // Collects AsyncTask work in a list instead of running it, so both share tasks are held until
    // the dialog is cancelled and the activity destroyed.
    ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    row(1).findViewById(R.id.ic_support).performClick();
    StandIn.await(() -> true);
    final WCSupportDialogFragment dialog = (WCSupportDialogFragment) activity
        .getSupportFragmentManager().getFragments().get(1);
    dialog.btnShare.performClick();
    // a touch outside the dialog cancels it
    dialog.getDialog().cancel();
    assertTrue(StandIn.await(() -> !dialog.isAdded()));
    fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
    // Destroys the activity while both share tasks are still queued.
    controller.pause().stop().destroy();

    // Runs the held tasks on a separate thread and joins it before the chooser checks.
    Thread background = new Thread(() -> tasks.forEach(Runnable::run));
    background.start();
    background.join();
    StandIn.await(() -> true);
    // Both the dialog's share and the menu share must still start a chooser, two in all.
    for (int i = 0; i < 2; i++) {
      Intent chooser = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
  }

  @Test
  public void aListPutOnTheBackStackWhileItLoadsLoadsAgainWhenItReturns() throws Exception {
    open();
    final FragmentManager fragments = activity.getSupportFragmentManager();
    // Replaces the support fragment with an empty one on the back stack and executes at once, so
    // the support fragment's view is torn down right away.
    final Runnable away = () -> {
      fragments.beginTransaction().replace(fragment.getId(), new Fragment()).addToBackStack(null)
          .commit();
      fragments.executePendingTransactions();
    };
    away.run();
    // back, which loads the list again, and away before the answer
    assertTrue(StandIn.awaitRequestEnd(fragment, () -> {
      fragments.popBackStackImmediate();
      away.run();
    }));
    fragments.popBackStackImmediate();
    // After the last pop, the list must reach event_list again, so the interrupted load does not
    // leave the fragment stuck.
    assertTrue(StandIn.await(() -> fragment.stateView.getState() == R.id.event_list));
  }
}
