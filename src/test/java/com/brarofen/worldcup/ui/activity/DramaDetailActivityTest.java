/*
 * Drives the drama detail screen and the episode dialog under Robolectric, against the API server
 * base that StandIn.base() fixes before each test. The first test opens the dialog for a stored
 * episode, follows its button into the detail screen, and compares the screen's fields and episode
 * row with the drama JSON. Two tests open a drama that fails to load and check the error text and
 * its retry, including a retry whose answer comes while its fragment is on the back stack. Another
 * checks that a dialog for an episode with no stored rows starts nothing.
 */
package com.brarofen.worldcup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.Rows;
import com.brarofen.worldcup.ui.StandIn;
import com.brarofen.worldcup.ui.fragment.DramaDetailFragment;
import com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment;
import com.brarofen.worldcup.ui.widget.EpisodeRow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DramaDetailActivityTest {

  private DramaDetailActivity activity;

  @Before
  public void setUp() throws Exception {
    // Sets the global app context and points worldcup.api.base at RequestManager's host, so the
    // tests and the screens use one server base.
    StandIn.base();
  }

  /**
   * Starts the detail screen directly with a Calendar extra under key_calendar; only the calendar
   * id and drama id vary between callers.
   */
  private void open(String calendarId, String dramaId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DramaDetailActivity.class)
        .putExtra("key_calendar", new Calendar(calendarId, 1, 0, null, "drama", dramaId, "Title",
            null, null, null));
    activity = Robolectric.buildActivity(DramaDetailActivity.class, intent).setup().get();
  }

  /**
   * The id of the child the ViewAnimator shows; tests compare it with R.id.event_list or
   * R.id.errorText to tell the loaded and failed states apart.
   */
  private int state() {
    return ((ViewAnimator) activity.findViewById(R.id.state_view)).getCurrentView().getId();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void theEventDialogOpensTheDramaWhichShowsItsEpisodesAndPlaysOne() throws Exception {
    JsonObject drama = Screens.json("worldcup/drama/d101").getAsJsonObject();
    JsonArray episodes = drama.getAsJsonArray("episodes");
    // Stores the drama and one episode row, so the dialog for episode d101-e1 can show the stored
    // drama title.
    Rows.insert(CalendarContract.Drama.dramasUri, "drama_id", "d101", "calendar_id", "drama-101",
        "title", "Harbor Lights");
    Rows.episode("d101-e1", "d101", "e1");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final DramaEventDetailFragment dialog = DramaEventDetailFragment.newInstance(new Event("e1", 0,
        0, 0, false, false, false, false, "episode", "d101-e1", "1", "", null, null, ""));
    dialog.show(host.getSupportFragmentManager(), null);
    // The title matching the stored drama means the dialog has read its drama before the detail
    // button is clicked.
    Screens.waitFor(() -> dialog.getView() != null
        && "Harbor Lights".equals(((TextView) dialog.getView().findViewById(R.id.title_view)).getText().toString()));
    dialog.getView().findViewById(R.id.btn_drama_detail).performClick();
    // Builds the detail screen from the intent the dialog's button started, so the screen opens
    // exactly as the dialog launches it.
    activity = Robolectric.buildActivity(DramaDetailActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    Screens.waitFor(() -> state() == R.id.event_list);

    assertEquals(drama.get("name").getAsString(), activity.getSupportActionBar().getTitle());
    assertEquals(drama.get("description").getAsString(), text(R.id.text_description));
    assertEquals(drama.get("categories").getAsString(), text(R.id.text_categories));
    // The rating text is String.valueOf of the float, so a rating of 8 shows as "8.0".
    assertEquals(String.valueOf(drama.get("rating").getAsFloat()), text(R.id.text_rating));
    // the rating of 10 as a share of 5 stars
    assertEquals(drama.get("rating").getAsFloat() / 2,
        ((RatingBar) activity.findViewById(R.id.rating_bar)).getRating(), 0.5f);
    LinearLayout rows = (LinearLayout) activity.findViewById(R.id.linear_layout);
    // A single EpisodeRow holds the cells. Cells up to the last episode are visible and the one
    // after is invisible, so with three episodes cells 0 to 2 show and cell 3 is hidden.
    assertEquals(1, rows.getChildCount());
    EpisodeRow row = (EpisodeRow) rows.getChildAt(0);
    JsonObject first = episodes.get(0).getAsJsonObject();
    assertEquals(first.get("episodeNum").getAsString(), ((TextView) row.getChildAt(0)).getText());
    assertEquals(View.VISIBLE, row.getChildAt(episodes.size() - 1).getVisibility());
    assertEquals(View.INVISIBLE, row.getChildAt(episodes.size()).getVisibility());

    // Clicking the first cell starts a view intent for that episode's first playInfo url.
    row.getChildAt(0).performClick();
    String url = first.getAsJsonArray("playInfo").get(0).getAsJsonObject().get("url").getAsString();
    // The path only: the base is the stand-in RequestManager was first given.
    assertEquals(Uri.parse(url).getPath(),
        shadowOf(activity).getNextStartedActivity().getData().getPath());
  }

  @Test
  public void aDramaThatFailsToLoadShowsTheErrorTextWhichRetries() throws Exception {
    // Drama d999 is one the server fails to load, so the screen settles on the error state.
    open("drama-999", "d999");
    Screens.waitFor(() -> state() == R.id.errorText);
    assertEquals(activity.getString(R.string.error_other), text(R.id.error_text));

    // The retry leaves the error view at once, which the next line checks, then returns to it when
    // the load fails again.
    activity.findViewById(R.id.error_text).performClick();
    assertNotEquals(R.id.errorText, state());
    Screens.waitFor(() -> state() == R.id.errorText);
  }

  @Test
  public void theEventDialogOfAHappenedEpisodeThatIsNotStoredStartsNothing() throws Exception {
    // No drama or episode row is stored for d999-e1, so neither the play button nor the drama
    // button may start an activity.
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final DramaEventDetailFragment dialog = DramaEventDetailFragment.newInstance(new Event("e9", 0,
        0, 0, false, true, false, false, "episode", "d999-e1", "1", "", null, null, ""));
    dialog.show(host.getSupportFragmentManager(), null);
    Screens.waitFor(() -> dialog.getView() != null);
    dialog.getView().findViewById(R.id.btn_play).performClick();
    dialog.getView().findViewById(R.id.btn_drama_detail).performClick();
    assertNull(shadowOf(host).getNextStartedActivity());
  }

  @Test
  public void aRetryPutOnTheBackStackBeforeItsAnswerLoadsAgainWhenItReturns() throws Exception {
    open("drama-999", "d999");
    Screens.waitFor(() -> state() == R.id.errorText);
    // awaitRequestEnd matches requests by this fragment as their tag, so the wait covers the retry
    // the fragment sends.
    final Fragment detail = Screens.fragment(activity, DramaDetailFragment.class);
    final FragmentManager fragments = activity.getSupportFragmentManager();
    // Inside the action the retry is sent, and before its answer the fragment is replaced and put
    // on the back stack. The looper then runs until that request ends while the fragment is away.
    assertTrue(StandIn.awaitRequestEnd(detail, () -> {
      activity.findViewById(R.id.error_text).performClick();
      fragments.beginTransaction().replace(detail.getId(), new Fragment()).addToBackStack(null)
          .commit();
      fragments.executePendingTransactions();
    }));
    // Popping the back stack brings the fragment back, and it must load again: the state leaves
    // the error view, then returns to it when the second load fails.
    fragments.popBackStackImmediate();
    assertNotEquals(R.id.errorText, state());
    Screens.waitFor(() -> state() == R.id.errorText);
  }
}
