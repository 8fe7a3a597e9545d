/*
 * Base for list screens that load calendar entries page by page and show them as subscribe models.
 * startLoading marks a load as in flight and calls the subclass's fetchPage. The subclass then
 * reports back through onListLoaded or onLoadError with the same page number, and both clear the
 * in-flight flag. The scroll listener and loadNextPage ask for page + 1 near the end of the list
 * until the adapter holds totalCount items. reload restarts at page one and moves the state view
 * between progress, list, empty and error. models is shared with the adapter, so it is changed in
 * place and then followed by notifyDataSetChanged.
 */
package com.brarofen.worldcup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.io.net.CalendarListResponse;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.ui.adapter.SubscribeListAdapter;
import com.brarofen.worldcup.ui.model.ISubscribeModel;
import com.brarofen.worldcup.ui.model.WCSubscribeModel;
import com.brarofen.worldcup.ui.util.CalendarHelper;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedFragment extends Fragment {
  ListView listView;
  StateView stateView;
  TextView errorText;

  private List<ISubscribeModel> models;
  private boolean loading;
  private int page;
  private int totalCount;
  private View loadingView;
  SubscribeListAdapter adapter;

  private List<ISubscribeModel> toSubscribeModels(Calendar[] calendars) {
    List<ISubscribeModel> result = new ArrayList<ISubscribeModel>();
    for (Calendar calendar : calendars) {
      result.add(new WCSubscribeModel(calendar));
    }
    return result;
  }

  /**
   * Runs only for SubscribeFragment and only once at least six models are loaded; it turns off
   * calendar notification for the first six entries.
   */
  private void clearFirstSixReminders() {
    if (this instanceof SubscribeFragment && models.size() >= 6) {
      for (int i = 0; i < 6; i++) {
        CalendarHelper.subscribeCalendarNotify(models.get(i).getCalendar(), false);
      }
    }
  }

  private void showLoading(boolean show) {
  }

  /**
   * Returns without fetching while a request is pending or once every item is loaded. For example,
   * with totalCount 45, page 2 and 40 items in the adapter, it requests page 3.
   */
  protected void loadNextPage() {
    if (loading || adapter.getCount() >= totalCount) {
      return;
    }
    startLoading(page + 1);
  }

  void addAllToCalendar() {
    ArrayList<Calendar> calendars = new ArrayList<Calendar>();
    for (ISubscribeModel model : models) {
      calendars.add(model.getCalendar());
    }
    CalendarHelper.subscribeCalendars(calendars);
    Toast.makeText(getActivity(), R.string.toast_subscribed, Toast.LENGTH_SHORT).show();
  }

  abstract int getLayoutId();

  abstract void fetchPage(int page);

  void reload() {
    startLoading(1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), null);
    ButterKnife.inject(this, rootView);
    models = new ArrayList<ISubscribeModel>();
    adapter = new SubscribeListAdapter(getActivity(), models, this);
    loadingView = inflater.inflate(R.layout.loadmore, null);
    loadingView.setVisibility(View.GONE);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Waits until the last visible row is within two rows of the end. With 10 as the first
        // visible row and 5 rows visible, a total of 18 returns (15 < 16), but a total of 17
        // loads. Lists that hold only headers and footers, or an empty adapter, never trigger
        // paging.
        if (firstVisibleItem + visibleItemCount < totalItemCount - 2 || totalItemCount == 0 ||
            totalItemCount == listView.getHeaderViewsCount() + listView.getFooterViewsCount() ||
            adapter.getCount() <= 0) {
          return;
        }
        loadNextPage();
      }
    });
    return rootView;
  }

  protected void onListLoaded(int page, CalendarListResponse response) {
    // Page one replaces the contents and later pages append. An empty later page leaves page and
    // totalCount unchanged, so the next scroll asks for the same page number again.
    boolean reset = page == 1;
    loading = false;
    showLoading(false);
    if (response.getItem().length != 0) {
      if (reset) {
        models.clear();
        stateView.setState(R.id.listview);
      }
      models.addAll(toSubscribeModels(response.getItem()));
      adapter.notifyDataSetChanged();
      this.page = page;
      totalCount = response.getTotalCount();
      // The preference counts as true when it has never been stored.
      if (PreferenceUtils.getBoolean("pref_key_first_launch", true)) {
        clearFirstSixReminders();
      }
    } else if (reset) {
      stateView.setState(R.id.text_empty);
    }
  }

  protected void startLoading(int page) {
    boolean reset = page == 1;
    loading = true;
    if (reset) {
      stateView.setState(R.id.progress);
    } else {
      showLoading(true);
    }
    fetchPage(page);
  }

  /**
   * Only a failure on page one shows the error state, with a message chosen by network
   * connectivity. A failure on a later page only clears the loading flag, which keeps the loaded
   * rows and lets the next scroll retry.
   */
  protected void onLoadError(int page) {
    boolean reset = page == 1;
    loading = false;
    showLoading(false);
    if (reset) {
      stateView.setState(R.id.text_error);
      if (NetworkUtil.isNetworkConnected(getActivity())) {
        errorText.setText(R.string.wc_msg_try_later);
      } else {
        errorText.setText(R.string.wc_msg_try_later_with_network);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the injected views; models and the adapter stay until the next onCreateView builds new
    // ones.
    ButterKnife.reset(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels, through RequestManager, the requests tied to this fragment; SubscribeFragment
    // passes itself when it fetches.
    RequestManager.cancelAll(this);
  }
}
