package com.brarofen.worldcup.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.controller.WCSupportController;
import com.brarofen.worldcup.ui.model.WCSupportModel;

import java.util.List;

/**
 * List adapter over WCSupportModel items that inflates lv_item_support rows and binds each through
 * a WCSupportController kept in the row's view tag. Every bind passes the model, its position and
 * the adapter-wide checkable flag, and the host object given to the constructor reaches each new
 * controller. Recycled convertViews keep their controller, so it is created once per inflated row.
 */
public class SupportListAdapter extends BaseAdapter {

  private Context context;
  private List<WCSupportModel> models;
  private Object host;
  /**
   * False until setCheckable is called; the same value goes to every row bind.
   */
  private boolean checkable;

  public SupportListAdapter(Context context, List<WCSupportModel> models, Object host) {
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
    return LayoutInflater.from(context).inflate(R.layout.lv_item_support, null);
  }

  private WCSupportController getController(View view) {
    WCSupportController controller;
    Object tag = view.getTag();
    if (tag != null) {
      controller = (WCSupportController) tag;
    } else {
      // Made on the first bind of a view, then fetched from the tag.
      controller = new WCSupportController(context, view, host);
      view.setTag(controller);
    }
    return controller;
  }

  public WCSupportModel getModel(int position) {
    // Positions outside the list give null instead of throwing.
    return position >= 0 && position <= models.size() - 1 ? models.get(position) : null;
  }

  public void bindItem(View view, int position) {
    WCSupportModel model = getModel(position);
    getController(view).bind(model, position, checkable);
  }

  /**
   * Does not refresh the list; rows already shown keep the old value until they are bound again,
   * for example after notifyDataSetChanged.
   */
  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

}
