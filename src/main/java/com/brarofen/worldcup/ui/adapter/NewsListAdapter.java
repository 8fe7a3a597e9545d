/*
 * List adapter over a fixed PlayInfo array that inflates news_item rows and binds each through a
 * WCNewsController kept in the row's view tag. getView reuses a convertView when given, so each
 * controller is created once per inflated row and rebound as rows scroll. Item ids are simply
 * positions.
 */
package com.brarofen.worldcup.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.ui.controller.WCNewsController;

public class NewsListAdapter extends BaseAdapter {

  Context context;
  PlayInfo[] playInfos;

  public NewsListAdapter(Context context, PlayInfo[] playInfos) {
    this.context = context;
    this.playInfos = playInfos;
  }

  @Override
  public int getCount() {
    return playInfos.length;
  }

  @Override
  public Object getItem(int position) {
    return getPlayInfo(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Only inflated when the list has no recycled row to offer.
      convertView = createItemView();
    }
    bindItem(convertView, position);
    return convertView;
  }

  private View createItemView() {
    return LayoutInflater.from(context).inflate(R.layout.news_item, null);
  }

  /**
   * The first bind of a view creates its controller and stores it in the tag; later binds reuse
   * it.
   */
  private WCNewsController getNewsController(View view) {
    WCNewsController newsController;
    Object tag = view.getTag();
    if (tag == null) {
      newsController = new WCNewsController(context, view);
      view.setTag(newsController);
    } else {
      newsController = (WCNewsController) tag;
    }
    return newsController;
  }

  public PlayInfo getPlayInfo(int position) {
    // Positions outside 0 to length-1 give null instead of throwing, so bindItem can pass null to
    // the controller.
    return position >= 0 && position <= playInfos.length - 1 ? playInfos[position] : null;
  }

  public void bindItem(View view, int position) {
    PlayInfo playInfo = getPlayInfo(position);
    getNewsController(view).bind(playInfo);
  }

}
