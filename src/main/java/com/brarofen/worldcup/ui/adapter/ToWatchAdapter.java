/*
 * Cursor-backed adapter for to-watch cards that can hide one cursor row from the list. Each row
 * becomes a ToWatchCardModel cached by event_id and is bound by a ToWatchCardController kept in
 * the view's tag, whose dismiss callback asks the RemovableListView to animate the card's removal.
 * getCount, getModel and getItemId all skip the hidden row, and swapCursor resets the hidden row
 * and clears the cache.
 */
package com.brarofen.worldcup.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LruCache;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.ui.controller.ICardController;
import com.brarofen.worldcup.ui.controller.ToWatchCardController;
import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.model.ToWatchCardModel;
import com.brarofen.worldcup.ui.widget.RemovableListView;
import com.brarofen.worldcup.ui.widget.SwipeDismissLayout;

public class ToWatchAdapter extends CursorAdapter {

  private LruCache<String, ICardModel> modelCache = new LruCache<String, ICardModel>(50);
  /**
   * -1 means nothing is hidden; otherwise this cursor row is left out.
   */
  private int hiddenPosition = -1;
  private Context context;
  private SwipeDismissLayout.OnDismissCallback dismissCallback;

  public ToWatchAdapter(Context context, final RemovableListView listView) {
    super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
    this.context = context;
    dismissCallback = new SwipeDismissLayout.OnDismissCallback() {
      @Override
      public void onDismiss(SwipeDismissLayout view) {
        listView.animateRemoval(view);
      }
    };
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.to_watch_card_item, null);
  }

  protected ICardController getController(View view) {
    ICardController controller;
    Object tag = view.getTag();
    if (tag != null) {
      controller = (ICardController) tag;
    } else {
      controller = new ToWatchCardController(context, view, dismissCallback);
      view.setTag(controller);
    }
    return controller;
  }

  public void setHiddenPosition(int position) {
    hiddenPosition = position;
    // Refreshes the list at once so the hidden row disappears.
    notifyDataSetChanged();
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // CursorAdapter moves the cursor to the adapter position before calling bindView, so getModel
    // receives the unshifted position and applies the skip itself.
    ICardModel model = getModel(cursor.getPosition());
    getController(view).bind(model, false);
  }

  @Override
  public Cursor swapCursor(Cursor newCursor) {
    // A new cursor has new row positions, so an old hidden index would no longer match.
    hiddenPosition = -1;
    if (newCursor != null) {
      // 每次数据库查询发生变化，都清除modelCache
      modelCache.evictAll();
    }
    return super.swapCursor(newCursor);
  }

  public ICardModel getModel(int position) {
    Cursor cursor = getCursor();
    // Positions at or after the hidden row shift by one: with row 2 hidden, positions 0 and 1 read
    // rows 0 and 1, and position 2 reads row 3.
    if (hiddenPosition != -1 && position >= hiddenPosition) {
      position += 1;
    }
    ICardModel model = null;
    if (cursor != null && cursor.moveToPosition(position)) {
      String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
      model = modelCache.get(eventId);
      if (model == null) {
        model = new ToWatchCardModel(new Event(cursor));
        modelCache.put(eventId, model);
      }
    }
    return model;
  }

  @Override
  public int getCount() {
    // Example: five cursor rows with one hidden give four items.
    int count = super.getCount();
    if (hiddenPosition != -1) {
      // 如果有隐藏位置，则减去一个count
      count -= 1;
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    return getModel(position);
  }

  @Override
  public long getItemId(int position) {
    Cursor cursor = getCursor();
    if (hiddenPosition != -1 && position >= hiddenPosition) {
      position += 1;
    }
    // The id is event_id read as a long, or 0 when there is no cursor or the shifted row does not
    // exist.
    return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(cursor
        .getColumnIndex("event_id")) : 0l;
  }
}
