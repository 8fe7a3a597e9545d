/*
 * List adapter over a list of subscribe models that inflates lv_item_subscribe rows and binds each
 * through a WCSubscribeController cached in the row's view tag. The host object given to the
 * constructor is handed to every controller, and each bind passes the row position along with the
 * model. getView reuses a recycled convertView, so a controller is created once per inflated row.
 */
package com.brarofen.worldcup.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.controller.ISubscribeController;
import com.brarofen.worldcup.ui.controller.WCSubscribeController;
import com.brarofen.worldcup.ui.model.ISubscribeModel;

import java.util.List;

public class SubscribeListAdapter extends BaseAdapter {

  private Context context;
  private List<ISubscribeModel> models;
  /**
   * Passed unchanged to each controller created for a row.
   */
  private Object host;

  public SubscribeListAdapter(Context context, List<ISubscribeModel> models, Object host) {
    this.context = context;
    this.models = models;
    this.host = host;
  }

  @Override
  public int getCount() {
    return models.size();
  }

  @Override
  public Object getItem(int position) {
    return getModel(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = createItemView();
    }
    bindItem(convertView, position);
    return convertView;
  }

  private View createItemView() {
    return LayoutInflater.from(context).inflate(R.layout.lv_item_subscribe, null);
  }

  private ISubscribeController getController(View view) {
    ISubscribeController controller;
    Object tag = view.getTag();
    if (tag != null) {
      controller = (ISubscribeController) tag;
    } else {
      // Created on the first bind of a view and reused through the tag after that.
      controller = new WCSubscribeController(context, view, host);
      view.setTag(controller);
    }
    return controller;
  }

  public ISubscribeModel getModel(int position) {
    // Out-of-range positions give null rather than an index error.
    return position >= 0 && position <= models.size() - 1 ? models.get(position) : null;
  }

  public void bindItem(View view, int position) {
    ISubscribeModel model = getModel(position);
    // The position goes along with the model so the controller knows which row it binds.
    getController(view).bind(model, position);
  }

}
