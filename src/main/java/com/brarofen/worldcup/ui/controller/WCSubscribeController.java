/*
 * Binds an ISubscribeModel to a WCSubscribeView and gives the row's follow button to a
 * SubscribeButtonController on the same layout, with source passed through for analytics. bind
 * stores the model and position, then hands the calendar to the button controller so it redraws
 * from the cache. It then sets the title, subtitle and image. Unlike SubscribeController, it sets
 * no row click and no description.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarofen.worldcup.ui.model.ISubscribeModel;
import com.brarofen.worldcup.ui.view.ISubscribeView;
import com.brarofen.worldcup.ui.view.WCSubscribeView;

public class WCSubscribeController implements ISubscribeController {

    private Context context;

    private ISubscribeView view;
    private ISubscribeModel model;
    private SubscribeButtonController subscribeButtonController;

    private int position;
    private Object source;

    public WCSubscribeController(Context context, View layout, Object source) {
        this.source = source;
        this.context = context;
        this.view = newSubscribeView(layout);
        this.subscribeButtonController = new SubscribeButtonController(layout, source);
    }

    @Override
    public ISubscribeView newSubscribeView(View v) {
        return new WCSubscribeView(v);
    }

    @Override
    public void bind(ISubscribeModel m, int position) {
        this.position = position;
        this.model = m;
        subscribeButtonController.setCalendar(model.getCalendar());
        view.getTitle().setText(m.getTitle());

        TextView subTitle = view.getSubTitle();
        // A null or empty subtitle hides the view. Otherwise the view is made visible again, which
        // a recycled row needs if it was hidden before.
        if (TextUtils.isEmpty(m.getSubtitle())) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            view.getSubTitle().setText(m.getSubtitle());
        }
        m.getImage().display(view.getImage());

    }
}
