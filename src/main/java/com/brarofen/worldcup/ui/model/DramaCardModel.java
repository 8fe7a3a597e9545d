/*
 * Wraps a drama Event as a card model: the constructor builds one cover image and fixes the start
 * time and display date once. The getters then return those cached values or read straight from
 * the Event. The detail and play actions are Runnables that do nothing until run. The play action
 * looks up the episode in the content provider on a background thread and then plays its first
 * source on the UI thread.
 */
package com.brarofen.worldcup.ui.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.io.image.Image;
import com.brarofen.worldcup.io.image.NetImage;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment;
import com.brarofen.worldcup.ui.view.CardType;
import com.brarofen.worldcup.util.PlayUtils;
import com.brarofen.worldcup.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ICardModel的Drama实现
 */
public class DramaCardModel implements ICardModel {

  /**
   * Both patterns are read once from app resources when the class is first loaded, so
   * GlobalConfig's app context must be ready before the first DramaCardModel is created.
   */
  private static final String todayPattern;
  private static final String datePattern;

  static {
    todayPattern = GlobalConfig.getAppContext().getResources().getString(R.string.today_pattern);
    datePattern = GlobalConfig.getAppContext().getResources().getString(R.string.date_pattern);
  }

  /**
   * Set only by formatDate, and only ever to true; nothing resets it.
   */
  private boolean today;
  /**
   * Holds the event start time; getCalendar hands out this same instance, so a caller's changes
   * are seen by every later getCalendar call.
   */
  private Calendar calendar = Calendar.getInstance();
  private String dateText;
  private List<Image> images;
  Event event;

  public DramaCardModel(Event event) {
    this.event = event;
    images = new ArrayList<Image>();
    images.add(new CoverImage(event.getImage1()));

    calendar.setTimeInMillis(event.getStartTime());
    this.dateText = formatDate();
  }

  @Override
  public boolean isHappened() {
    return event.isHappened();
  }

  public String formatDate() {
    long now = System.currentTimeMillis();
    Calendar nowCalendar = Calendar.getInstance();
    // Integer division truncates toward zero, so an event 30.5 hours ago gives 30. A future event
    // gives a negative value, which always passes the < 24 test and leaves the same-day check to
    // decide.
    long hour = (now - event.getStartTime()) / 1000 / 60 / 60; // 转换到小时


    String formattedDate;
    if (hour < 24 && TimeUtils.isSameDay(nowCalendar, calendar)) {
      today = true;
      formattedDate = String.valueOf(DateFormat.format(todayPattern, calendar));
    } else {
      formattedDate = String.valueOf(DateFormat.format(datePattern, calendar));
    }
    return formattedDate;
  }

  @Override
  public Calendar getCalendar() {
    return this.calendar;
  }

  @Override
  public CardType getCardType() {
    return CardType.DRAMA;
  }

  @Override
  public String getDateText() {
    // The constructor already fills dateText, so this returns the text computed at construction
    // and does not reformat it as time passes.
    if(this.dateText == null) {
      this.dateText = formatDate();
    }
    return dateText;
  }

  @Override
  public String getDateNote() {
    return null;
  }

  @Override
  public boolean isToday() {
    return this.today;
  }

  @Override
  public String getTitle() {
    return this.event.getTitle();
  }

  @Override
  public String getSubtitle() {
    return this.event.getSubtitle();
  }

  @Override
  public String getDescription() {
    return this.event.getDescription();
  }

  @Override
  public List<Image> getImages() {
    return this.images;
  }

  private static class CoverImage extends NetImage {

    private static final int width;
    private static final int height;
    private static final Drawable placeholder;

    static {
      width = GlobalConfig.getAppContext().getResources().getDimensionPixelOffset(
          R.dimen.card_wc_logo_size);
      height = GlobalConfig.getAppContext().getResources().getDimensionPixelOffset(
          R.dimen.card_drama_cover_damn_height);
      placeholder = GlobalConfig.getAppContext().getResources().getDrawable(R.drawable.drama_card_default);
    }

    public CoverImage(String url) {
      super(width, height, url, placeholder);
    }
  }

  @Override
  public Event getEvent() {
    return this.event;
  }

  @Override
  public Runnable getDetailAction(final Context context) {
    return new Runnable() {
      @Override
      public void run() {
        // The cast fails at run time unless the context given to getDetailAction is a
        // FragmentActivity.
        FragmentActivity activity = (FragmentActivity) context;
        DramaEventDetailFragment.newInstance(event).show(activity.getSupportFragmentManager(), null);
      }
    };
  }

  @Override
  public Runnable getPlayAction(final Context context) {
    return new Runnable() {
      @Override
      public void run() {
        // A fresh PlayTask is needed on each run because an AsyncTask instance can be executed
        // only once.
        new PlayTask(context).execute(event.getContentId());
      }
    };
  }

  private class PlayTask extends AsyncTask<String, Void, Episode> {

    private Context context;

    public PlayTask(Context context) {
      this.context = context;
    }

    @Override
    protected void onPostExecute(Episode episode) {
      super.onPostExecute(episode);
      // Runs on the UI thread; if the episode is missing or has no play info, nothing is played.
      if (episode != null && !episode.getPlayInfo().isEmpty()) {
        // 播放第一个播放源
        PlayUtils.play(context, episode.getPlayInfo().get(0));
      }
    }

    @Override
    protected Episode doInBackground(String... params) {
      String id = params[0];
      // The episode row is addressed by appending the content id as the last path segment of the
      // episodes URI.
      Cursor cursor = context.getContentResolver().query(
          CalendarContract.Episode.episodesUri.buildUpon().appendPath(id).build(), null, null,
          null, null);
      try {
        // Only the first row is used, and the finally block closes the cursor whether a row was
        // found or not.
        if (cursor.moveToFirst()) {
          return new Episode(cursor);
        }
      } finally {
        cursor.close();
      }
      return null;
    }

  }

}
