/*
 * Cursor-backed list adapter that turns each event row into a card model and binds it through a
 * controller stored on the row's view. getCardModel reads the row's event_id and builds a
 * DramaCardModel or WCCardModel from its content type, keeping it in a 50-entry LRU cache that
 * swapCursor clears. The model's card type sets the view type, which in turn picks the layout in
 * newView and the controller class in getCardController. A row whose date text differs from the
 * row above starts a new section.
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
import com.brarofen.worldcup.ui.controller.CommonCardController;
import com.brarofen.worldcup.ui.controller.ICardController;
import com.brarofen.worldcup.ui.controller.WCCardController;
import com.brarofen.worldcup.ui.model.DramaCardModel;
import com.brarofen.worldcup.ui.model.ICardModel;
import com.brarofen.worldcup.ui.model.WCCardModel;
import com.brarofen.worldcup.ui.view.CardType;

import java.util.Calendar;

public class EventListAdapter extends CursorAdapter {

  public EventListAdapter(Context context) {
    // Starts without a cursor; rows arrive through swapCursor. The flag registers a content
    // observer on each cursor so changes to its data reach the adapter.
    super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
    this.context = context;
  }

  /**
   * Position 0 always starts a section, because getCardModel(-1) fails moveToPosition and returns
   * null.
   */
  private boolean isNewSection(int position) {
    ICardModel previousModel = getCardModel(position - 1);
    return previousModel == null
        || !previousModel.getDateText().equals(getCardModel(position).getDateText());
  }

  /**
   * Scans from the first row and returns the first position whose time_start is at or after the
   * given time, or -1 for a null or empty cursor or when no row qualifies. Example: starts 10, 20,
   * 30 and a time of 15 give 1. The cursor is left moved.
   */
  public int findPositionByTime(Calendar calendar) {
    int position = -1;
    Cursor cursor = getCursor();
    if (cursor != null && cursor.moveToFirst()) {
      long timeInMillis = calendar.getTimeInMillis();
      do {
        long start =
            cursor.getLong(cursor
                .getColumnIndex("time_start"));
        if (start >= timeInMillis) {
          return cursor.getPosition();
        }
      } while (cursor.moveToNext());
    }
    return position;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // The view type is the CardType ordinal, so indexing values() recovers the row's card type.
    CardType cardType = CardType.values()[getItemViewType(cursor.getPosition())];
    int layout = 0;
    switch (cardType) {
      case DRAMA:
        layout = R.layout.drama_card_item;
        break;
      case WC:
        layout = R.layout.wc_card_item;
        break;
    }
    return LayoutInflater.from(context).inflate(layout, null);
  }

  protected ICardController getCardController(View view, int position) {
    ICardController cardController;
    // A recycled view keeps its controller in the tag; since views are recycled per view type, the
    // stored controller fits the view's card type.
    Object tag = view.getTag();
    if (tag != null) {
      cardController = (ICardController) tag;
    } else {
      CardType cardType = CardType.values()[getItemViewType(position)];
      switch (cardType) {
        case DRAMA:
          cardController = new CommonCardController(context, view);
          break;
        case WC:
          cardController = new WCCardController(context, view);
          break;
        default:
          cardController = null;
      }
      view.setTag(cardController);
    }
    return cardController;
  }

  public ICardModel getCardModel(int position) {
    ICardModel model = null;
    Cursor cursor = getCursor();
    // An out-of-range position, including -1, fails moveToPosition and yields null.
    if (cursor != null && cursor.moveToPosition(position)) {
      String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
      // 先查缓存，没有则从游标构建
      model = modelCache.get(eventId);
      if (model == null) {
        Event event = new Event(cursor);
        String contentType = event.getContentType();
        // Content types other than "episode" and "match" leave model null, which the cache does
        // not take, and getItemViewType would then throw; the calendar's loader selects only these.
        if ("episode".equals(contentType)) {
          model = new DramaCardModel(event);
        } else if ("match".equals(contentType)) {
          model = new WCCardModel(event);
        }
        if (model != null) {
          modelCache.put(eventId, model);
        }
      }
    }
    return model;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    int position = cursor.getPosition();
    ICardModel cardModel = getCardModel(position);
    ICardController cardController = getCardController(view, position);
    // The section flag tells the controller whether this card begins a new date section.
    cardController.bind(cardModel, isNewSection(position));
    // Drops any animation still attached to a recycled view.
    view.clearAnimation();
  }

  @Override
  public Cursor swapCursor(Cursor newCursor) {
    if (newCursor != null) {
      // 每次数据库查询发生变化，都清除modelCache
      modelCache.evictAll();
    }
    // A null cursor leaves the cache as it is; the base class returns the previous cursor without
    // closing it.
    return super.swapCursor(newCursor);
  }

  @Override
  public Object getItem(int position) {
    return getCardModel(position);
  }

  @Override
  public int getItemViewType(int position) {
    // newView and getCardController turn this ordinal back into a CardType.
    return getCardModel(position).getCardType().ordinal();
  }

  @Override
  public int getViewTypeCount() {
    // One view type per CardType constant, so recycled views only go back to rows of the same
    // type.
    return CardType.values().length;
  }

  private Context context;

  /**
   * Holds up to 50 models keyed by event_id, dropping the least recently used beyond that.
   */
  private LruCache<String, ICardModel> modelCache = new LruCache<String, ICardModel>(50);

}
