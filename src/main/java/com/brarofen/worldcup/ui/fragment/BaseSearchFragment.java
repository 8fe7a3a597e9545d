/*
 * Abstract paged search screen. The user's text is stored as query, and each page is fetched
 * through RequestManager.searchCalendar, with results and errors handed back to PagedFragment's
 * loading flow. search runs from the button or from the keyboard's search action. It ignores empty
 * input, scrolls the list to the top and restarts loading from page 1. Subclasses supply the hint
 * text resource. Keyboard show and hide requests are delayed and cancel each other.
 */
package com.brarofen.worldcup.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.net.CalendarListResponse;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.util.KeyboardUtils;

public abstract class BaseSearchFragment extends PagedFragment {
  EditText editText;
  private String query;

  @Override
  int getLayoutId() {
    return R.layout.search;
  }

  /**
   * query is only set here, so fetchPage always sends the text of the last non-empty search. Empty
   * text leaves query, the list and the analytics untouched.
   */
  void search() {
    String key = editText.getText().toString();
    if (!TextUtils.isEmpty(key)) {
      listView.setSelectionFromTop(0, 0);
      query = key;
      startLoading(1);
      MobclickAgent.onEvent(GlobalConfig.getAppContext(), "subscirbe_search_btn_search_click");
    }
  }

  /**
   * Each request cancels a pending opposite request before posting its own with a 500 ms delay. So
   * a quick show followed by a hide ends with the keyboard hidden.
   */
  public void showKeyboard() {
    editText.removeCallbacks(hideKeyboardTask);
    editText.postDelayed(showKeyboardTask, 500);
  }

  public void hideKeyboard() {
    editText.removeCallbacks(showKeyboardTask);
    editText.postDelayed(hideKeyboardTask, 500);
  }

  private Runnable showKeyboardTask = new Runnable() {

    @Override
    public void run() {
      KeyboardUtils.showKeyboard(editText);
    }
  };

  private Runnable hideKeyboardTask = new Runnable() {

    @Override
    public void run() {
      KeyboardUtils.hideKeyboard(editText);
    }
  };

  public abstract int getTextResId();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    editText.setHint(getTextResId());
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves them to the
        // default editor handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search();
          handled = true;
        }
        return handled;
      }
    });
    return v;
  }

  @Override
  void fetchPage(final int page) {
    RequestManager.searchCalendar(query, page, new Response.Listener<CalendarListResponse>() {
      @Override
      public void onResponse(CalendarListResponse response) {
        onListLoaded(page, response);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onLoadError(page);
      }
    }, this);
  }

}
