/*
 * Dialog that shows details for one event passed in through newInstance. onCreate reads the event
 * from the arguments and wraps it in a WCCardModel. onCreateView injects the views and starts a
 * loader that queries episodes for the event's content id. When the first row arrives, bindEpisode
 * stores the episode and fills the text, news list and icons from the card model; viewTopic later
 * plays the episode's first play info. The order matters: onCreateLoader reads event, which
 * onCreate sets before onCreateView runs.
 */
package com.brarofen.worldcup.ui.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.bean.PlayInfo;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.ui.adapter.NewsListAdapter;
import com.brarofen.worldcup.ui.model.WCCardModel;
import com.brarofen.worldcup.util.PlayUtils;

public class WCEventDetailFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
  TextView textGroup;
  TextView textTime;
  TextView textState;
  ImageView icTeam1;
  ImageView icTeam2;
  TextView textTeam1;
  TextView textTeam2;
  View btnTopic;
  ListView listNews;

  private Event event;
  private WCCardModel cardModel;
  private Episode episode;

  private void loadTeamIcons() {
    cardModel.getImages().get(0).display(icTeam1);
    cardModel.getImages().get(1).display(icTeam2);
  }

  /**
   * The event travels as a serializable argument, so a recreated fragment reads it again in
   * onCreate.
   */
  public static WCEventDetailFragment newInstance(Event event) {
    WCEventDetailFragment fragment = new WCEventDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable("key_event", event);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Indexes 0 to 4 of getTeams fill the team names, group, time text and state. The time shows the
   * date note before the start time or when index 3 is empty, and shows index 3 otherwise.
   */
  private void bindEpisode(Episode episode) {
    this.episode = episode;
    textTeam1.setText(cardModel.getTeams().get(0));
    textTeam2.setText(cardModel.getTeams().get(1));
    textGroup.setText(cardModel.getTeams().get(2));
    textState.setText(cardModel.getTeams().get(4));
    if (System.currentTimeMillis() <= cardModel.getEvent().getStartTime()
        || TextUtils.isEmpty(cardModel.getTeams().get(3))) {
      textTime.setText(cardModel.getDateNote());
    } else {
      textTime.setText(cardModel.getTeams().get(3));
    }
    if (cardModel.getExtra() != null) {
      PlayInfo[] infos = cardModel.getExtra().getInfos();
      NewsListAdapter adapter = new NewsListAdapter(getActivity(), infos);
      // With more than three news items the list gets the fixed news_list_height; with three or
      // fewer it keeps the layout's height.
      if (infos.length > 3) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listNews.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.news_list_height);
        listNews.setLayoutParams(layoutParams);
      }
      listNews.setAdapter(adapter);
    }
    loadTeamIcons();
  }

  void viewTopic() {
    // Plays nothing before an episode is bound or when the episode has no play info, but the
    // analytics event is logged on every click.
    if (episode != null && !episode.getPlayInfo().isEmpty()) {
      PlayUtils.play(getActivity(), episode.getPlayInfo().get(0));
    }
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "wc_event_detail_btn_topic_click");
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Uri uri = CalendarContract.Episode.episodesUri.buildUpon().appendPath(event.getContentId()).build();
    // Sorted by playinfo.weight in descending order, so the first row that onLoadFinished uses has
    // the highest weight.
    return new CursorLoader(getActivity(), uri, null, null, null, "playinfo.weight DESC");
  }

  @Override
  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    // A null or empty cursor leaves the views showing the layout defaults.
    if (cursor == null || cursor.getCount() == 0) {
      return;
    }
    cursor.moveToFirst();
    bindEpisode(new Episode(cursor));
  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    // Do nothing
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_detail, null);
    ButterKnife.inject(this, view);
    getLoaderManager().initLoader(0, null, this);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      event = (Event)args.getSerializable("key_event");
      cardModel = new WCCardModel(event);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Pressing back and touching outside the dialog both dismiss it.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }
}
