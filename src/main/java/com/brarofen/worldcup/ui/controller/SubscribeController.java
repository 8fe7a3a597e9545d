/*
 * Binds an ISubscribeModel to a SubscribeView row and gives the row's follow button to a
 * SubscribeButtonController built on the same layout, with source passed through for analytics.
 * bind stores the model and position and makes a row click run the model's detail action. It then
 * hands the model's calendar to the button controller so the button redraws, and fills the texts
 * and image. The click listener reads model only when clicked, so it follows the latest bind.
 */
package com.brarofen.worldcup.ui.controller;

import android.content.Context;
import android.view.View;

import com.brarofen.worldcup.ui.model.ISubscribeModel;
import com.brarofen.worldcup.ui.view.ISubscribeView;
import com.brarofen.worldcup.ui.view.SubscribeView;

public class SubscribeController implements ISubscribeController {

    Context context;

    private ISubscribeView view;
    ISubscribeModel model;
    private SubscribeButtonController subscribeButtonController;

    private int position;
    private Object source;

    public SubscribeController(Context context, View layout, Object source) {
        this.source = source;
        this.context = context;
        this.view = newSubscribeView(layout);
        subscribeButtonController = new SubscribeButtonController(layout, source);
    }

    @Override
    public ISubscribeView newSubscribeView(View v) {
        return new SubscribeView(v);
    }

    @Override
    public void bind(ISubscribeModel m, int position) {
        this.position = position;
        this.model = m;

        view.getContentView().setOnClickListener(contentViewAction);
        subscribeButtonController.setCalendar(model.getCalendar());
        view.getTitle().setText(m.getTitle());
        view.getSubTitle().setText(m.getSubtitle());
        view.getDescription().setText(m.getDescription());
        m.getImage().display(view.getImage());

    }

    private View.OnClickListener contentViewAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            model.getDetailAction(context).run();
        }
    };
}
