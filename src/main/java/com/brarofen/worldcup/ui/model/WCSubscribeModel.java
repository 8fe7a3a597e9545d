/*
 * Adapts a subscribed bean Calendar for display: the title and subtitle come from it, the image is
 * a team logo built from its image URL, and the detail action opens DramaDetailActivity with the
 * whole Calendar.
 */
package com.brarofen.worldcup.ui.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.io.image.Image;
import com.brarofen.worldcup.ui.activity.DramaDetailActivity;

public class WCSubscribeModel implements ISubscribeModel {

  public WCSubscribeModel(Calendar calendar) {
    this.calendar = calendar;
    // Reuses the World Cup team logo type, so this image gets the square logo size and the World
    // Cup placeholder.
    image = new WCCardModel.TeamImage(calendar.getImage());
  }

  Calendar calendar;
  private Image image;

  @Override
  public Calendar getCalendar() {
    return this.calendar;
  }

  @Override
  public Runnable getDetailAction(final Context context) {
    return new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(context, DramaDetailActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity must read the same "key_calendar" key; the Calendar travels as a
        // Serializable extra.
        bundle.putSerializable("key_calendar", calendar);
        intent.putExtras(bundle);
        context.startActivity(intent);
      }
    };
  }


  @Override
  public String getTitle() {
    return calendar.getTitle();
  }

  @Override
  public String getSubtitle() {
    return calendar.getSubtitle();
  }

  @Override
  public String getDescription() {
    // Subscription items have no description here.
    return null;
  }

  @Override
  public Image getImage() {
    return image;
  }
}
