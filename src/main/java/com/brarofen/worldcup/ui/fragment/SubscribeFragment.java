/*
 * Concrete paged list that fetches the calendar list over the network through RequestManager and
 * starts loading page one as soon as its view is built.
 */
package com.brarofen.worldcup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.net.CalendarListResponse;
import com.brarofen.worldcup.io.net.RequestManager;

public class SubscribeFragment extends PagedFragment {
  @Override
  int getLayoutId() {
    return R.layout.fragment_subscribe;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // Must run after super.onCreateView, which creates the models, the adapter and the injected
    // state view that startLoading and onListLoaded use.
    reload();
    return v;
  }

  @Override
  void fetchPage(final int page) {
    // Both callbacks capture the requested page, so the base class knows whether to replace or
    // append.
    RequestManager.fetchCalendarList(page, new Response.Listener<CalendarListResponse>() {
      @Override
      public void onResponse(CalendarListResponse calendarListResponse) {
        onListLoaded(page, calendarListResponse);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        onLoadError(page);
      }
    }, this);
  }
}
