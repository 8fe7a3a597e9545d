/*
 * Lays out one row of five equal-width episode buttons, binds the first ones to the given episodes
 * and hides any unused slots. Tapping a bound button starts playback of that episode's first play
 * entry. It then logs an analytics event recording the resulting intent.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.PlayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeRow extends LinearLayout implements View.OnClickListener {
  private Button[] episodeButtons;

  public EpisodeRow(Context context, List<Episode> episodes) {
    super(context);
    int size = episodes.size();
    LayoutInflater inflater = LayoutInflater.from(context);
    // There are always five slots. With 3 episodes, buttons 0–2 are filled and 3–4 are hidden, and
    // with more than five episodes the extra ones are not shown.
    episodeButtons = new Button[5];
    for (int i = 0; i < episodeButtons.length; ++i) {
      Button button = (Button) inflater.inflate(R.layout.drama_episode_button, null);
      episodeButtons[i] = button;
      // Zero width with weight 1 splits the row evenly, and hidden slots keep their share so
      // buttons line up across rows.
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
      if (i != 0) {
        params.leftMargin = CommonUtils.dpToPx(9);
      }
      addView(button, params);
      if (i < size) {
        button.setTag(episodes.get(i));
        button.setOnClickListener(this);
        button.setText(episodes.get(i).getEpisodeNum());
      } else {
        button.setVisibility(INVISIBLE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof Episode) {
      Episode episode = (Episode) tag;
      // Episodes with no play entries do nothing, not even logging, and a null intent is logged as
      // N/A.
      if (!episode.getPlayInfo().isEmpty()) {
        Intent intent = PlayUtils.play(getContext(), episode.getPlayInfo().get(0));
        Map<String, String> params = new HashMap<String, String>(1);
        if (intent == null) {
          params.put("action", "N/A");
        } else {
          params.put("action", intent.toString());
        }
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "drama_detail_play_episode", params);
      }
    }
  }
}
