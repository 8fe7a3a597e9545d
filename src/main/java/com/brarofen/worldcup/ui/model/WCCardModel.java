/*
 * Turns a World Cup Event into a card whose title and subtitle fields carry JSON. The constructor
 * parses the title into a list of team names and the subtitle into a WCEventExtra. It also builds
 * two team logo images from the event's two image URLs and formats both the date text and the date
 * note once. The plain title, subtitle and description getters return null, so the parsed data is
 * reached through getTeams and getExtra.
 */
package com.brarofen.worldcup.ui.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.brarofen.base.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.bean.WCEventExtra;
import com.brarofen.worldcup.io.image.Image;
import com.brarofen.worldcup.io.image.NetImage;
import com.brarofen.worldcup.ui.fragment.WCEventDetailFragment;
import com.brarofen.worldcup.ui.view.CardType;
import com.brarofen.worldcup.util.TimeUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * ICardModel的WorldCup实现
 */
public class WCCardModel implements ICardModel {

  /**
   * Read once from app resources at class load, which needs GlobalConfig's app context to be ready
   * first.
   */
  private static final String todayPattern;
  private static final String datePattern;
  private static final String labelPattern;

  static {
    todayPattern = GlobalConfig.getAppContext().getResources().getString(R.string.today_pattern);
    datePattern = GlobalConfig.getAppContext().getResources().getString(R.string.date_pattern);
    labelPattern = GlobalConfig.getAppContext().getResources().getString(R.string.date_note_pattern);
  }

  /**
   * One Gson instance is shared by all cards.
   */
  private static final Gson gson = new Gson();

  private boolean today;
  private Calendar calendar = Calendar.getInstance();
  private String dateText;
  private String dateNote;
  private List<Image> images;

  private List<String> teams;
  private WCEventExtra extra;
  Event event;

  public WCCardModel(Event event) {
    this.event = event;

    // The TypeToken subclass keeps the ArrayList<String> generic type, which a plain class literal
    // would lose to erasure.
    Type type = new TypeToken<ArrayList<String>>() {}.getType();
    teams = gson.fromJson(event.getTitle(), type);
    extra = gson.fromJson(event.getSubtitle(), WCEventExtra.class);

    images = new ArrayList<Image>();
    images.add(new TeamImage(event.getImage1()));
    images.add(new TeamImage(event.getImage2()));

    calendar.setTimeInMillis(event.getStartTime());
    this.dateText = formatDate();
    // The note uses its own pattern and is computed only here, so it never changes after
    // construction.
    dateNote = new SimpleDateFormat(labelPattern, Locale.CHINA).format(calendar.getTime());
  }

  @Override
  public boolean isHappened() {
    // Always false, whatever the event holds.
    return false;
  }

  public String formatDate() {
    long now = System.currentTimeMillis();
    Calendar nowCalendar = Calendar.getInstance();
    // Same rule as the drama card: hours are truncated, so a future start gives a negative value
    // and only the same-day check decides.
    long hour = (now - event.getStartTime()) / 1000 / 60 / 60; // 转换到小时


    String formattedDate;
    if (hour < 24 && TimeUtils.isSameDay(nowCalendar, calendar)) {
      today = true;
      // Each call builds its own SimpleDateFormat with the China locale, so no formatter state is
      // shared between calls.
      formattedDate = new SimpleDateFormat(todayPattern, Locale.CHINA).format(calendar.getTime());
    } else {
      formattedDate = new SimpleDateFormat(datePattern, Locale.CHINA).format(calendar.getTime());
    }
    return formattedDate;
  }

  @Override
  public Calendar getCalendar() {
    return this.calendar;
  }

  @Override
  public CardType getCardType() {
    return CardType.WC;
  }

  @Override
  public String getDateText() {
    if(this.dateText == null) {
      this.dateText = formatDate();
    }
    return dateText;
  }

  @Override
  public String getDateNote() {
    return dateNote;
  }

  @Override
  public boolean isToday() {
    return this.today;
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getSubtitle() {
    return null;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public List<Image> getImages() {
    return this.images;
  }

  @Override
  public Runnable getDetailAction(final Context context) {
    return new Runnable() {
      @Override
      public void run() {
        // The context must be a FragmentActivity, or this cast fails when the action runs.
        FragmentActivity activity = (FragmentActivity) context;
        WCEventDetailFragment.newInstance(event).show(activity.getSupportFragmentManager(), null);
      }
    };
  }

  @Override
  public Event getEvent() {
    return this.event;
  }

  public List<String> getTeams() {
    return teams;
  }

  public WCEventExtra getExtra() {
    return extra;
  }

  /**
   * Public so the subscription and support models can reuse the same square logo size and
   * placeholder.
   */
  public static class TeamImage extends NetImage {
    private static final int size;
    private static final Drawable placeholder;

    static {
      size = GlobalConfig.getAppContext().getResources().getDimensionPixelOffset(
          R.dimen.card_wc_logo_size);
      placeholder = GlobalConfig.getAppContext().getResources().getDrawable(R.drawable.wc_card_default);
    }


    public TeamImage(String url) {
      super(size, size, url, placeholder);
    }
  }

  @Override
  public Runnable getPlayAction(Context context) {
    // do nothing
    return null;
  }
}
