/*
 * Shows one PlayInfo as a news row: bind stores it and sets its title. Tapping the row plays
 * whatever info was bound last through PlayUtils.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.view.View;

import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.ui.view.WCNewsView;
import com.brarofen.worldcup.util.PlayUtils;

public class WCNewsController {
    Context context;
    PlayInfo playInfo;

    private WCNewsView view;

    public WCNewsController(Context context, View layout) {
        this.context = context;
        this.view = new WCNewsView(layout);
    }

    public void bind(PlayInfo playInfo) {
        this.playInfo = playInfo;
        view.getContentView().setOnClickListener(contentViewAction);
        view.getNews().setText(playInfo.getTitle());
    }

    /**
     * Reads playInfo only when clicked, so a reused row plays its newest item.
     */
    private View.OnClickListener contentViewAction = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          PlayUtils.play(context, playInfo);
      }
    };

}
