/*
 * Adds a match line to the World Cup card; it is built on first request by filling the to-watch
 * string resource with the first two parsed team names.
 */
package com.brarofen.worldcup.ui.model;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;

public class ToWatchCardModel extends WCCardModel {

  private static final String matchFormat = GlobalConfig.getAppContext().getString(R.string.watch_to_watch);

  private String text;

  public ToWatchCardModel(Event event) {
    super(event);

  }

  /**
   * Requires at least two entries in getTeams; the result is cached after the first call.
   */
  public String getMatchText() {
    if (text == null) {
      text = String.format(matchFormat, getTeams().get(0), getTeams().get(1));
    }
    return text;
  }
}
