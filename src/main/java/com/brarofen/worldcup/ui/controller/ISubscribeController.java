/*
 * Contract for subscribe-row controllers: wrap a row View in an ISubscribeView, then bind a model
 * together with its list position.
 */
package com.brarofen.worldcup.ui.controller;

import android.view.View;

import com.brarofen.worldcup.ui.model.ISubscribeModel;
import com.brarofen.worldcup.ui.view.ISubscribeView;

public interface ISubscribeController {
    public ISubscribeView newSubscribeView(View v);
    public void bind(ISubscribeModel m, int position);
}
