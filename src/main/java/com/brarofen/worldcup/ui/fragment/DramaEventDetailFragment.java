/*
 * Shows a drama event as a cancelable dialog: title, subtitle, update time, a countdown or a play
 * button, and blurred cover images. newInstance stores the Event under key_event and onCreate
 * reads it back. onCreateView chooses between the info and play layouts by whether the event has
 * happened, then starts a loader for the event's episodes. When the loader returns a row,
 * bindEpisode fills the views and keeps the Episode that play and viewDramaDetail need.
 */
package com.brarofen.worldcup.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Drama;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.ui.activity.DramaDetailActivity;
import com.brarofen.worldcup.util.Blur;
import com.brarofen.worldcup.util.PlayUtils;

public class DramaEventDetailFragment extends DialogFragment implements LoaderCallbacks<Cursor> {
    private Event event;
    ImageView coverImage;
    ImageView coverSmallImage;
    TextView titleText;
    TextView subTitleText;
    TextView updateTimeText;
    View updateTimeLayout;
    TextView countdownText;
    View infoLayout;
    View playLayout;

    /**
     * Build the fragment through this factory, since onCreate and onCreateView depend on the event
     * stored here.
     */
    public static DramaEventDetailFragment newInstance(Event event) {
        DramaEventDetailFragment fragment = new DramaEventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_event", event);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs only once the loader has delivered a row; play() and viewDramaDetail() depend on the
     * episode stored here.
     */
    private void bindEpisode(Episode episode) {
        this.episode = episode;
        titleText.setText(episode.getDrama().getName());
        // The description and subtitle are joined with one space.
        subTitleText.setText(event.getDescription() + " " + event.getSubtitle());
        if (TextUtils.isEmpty(episode.getDrama().getUpdateTime())) {
            updateTimeText.setText(R.string.drama_update_time_unknown_to_be_added);
        } else {
            updateTimeText.setText(episode.getDrama().getUpdateTime());
        }
        // Whole days until the event's start, truncated toward zero. A start 36 hours away gives
        // 129,600,000 / 86,400,000 = 1. A start 20 hours away gives 0, and a past start gives a
        // negative count; both show the to-air text instead of a day count.
        int countdown = (int) ((event.getStartTime() - java.util.Calendar.getInstance().getTimeInMillis()) / (1000L * 3600 * 24));
        if (countdown <= 0) {
            countdownText.setText(R.string.countdown_to_air);
        } else {
            countdownText.setText(String.format(getString(R.string.countdown_days_to_air), countdown));
        }
        loadCover();
    }

    /**
     * Produces the same blurred, tinted large cover and resized small cover as
     * DramaDetailFragment, but loads them from event.getImage1() and uses no placeholder.
     */
    private void loadCover() {
        final Resources resources = getResources();
        Picasso.with(getActivity()).load(event.getImage1())
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                        Blur.blur(GlobalConfig.getAppContext(), source, blurredBitmap, 10);
                        new Canvas(blurredBitmap).drawColor(resources.getColor(R.color.card_bg_smallscore));
                        source.recycle();
                        return blurredBitmap;
                    }

                    @Override
                    public String key() {
                        return "cache_key_crop";
                    }
                })
                .into(coverImage);

        Picasso.with(GlobalConfig.getAppContext()).load(event.getImage1())
                .resize(resources.getDimensionPixelSize(R.dimen.drama_cover_small_width),
                        resources.getDimensionPixelSize(R.dimen.drama_cover_small_height))
                .into(coverSmallImage);
    }

    /**
     * Null until onLoadFinished binds a row.
     */
    private Episode episode;

    /**
     * Plays the first play-info entry, which the loader's "playinfo.weight DESC" order makes the
     * highest-weighted. Before the episode has loaded, or with no entries, nothing plays, but the
     * click is still logged.
     */
    void play() {
        if (episode != null && !episode.getPlayInfo().isEmpty()) {
            PlayUtils.play(getActivity(), episode.getPlayInfo().get(0));
        }
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "drama_event_detail_btn_play_click");
    }

    void viewDramaDetail() {
        // Before the episode has loaded there is no drama to open.
        if (episode == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
        // DramaDetailFragment reads the drama's calendar under key_calendar; its content id is the
        // drama id.
        Bundle bundle = new Bundle();
        Drama drama = episode.getDrama();
        bundle.putSerializable("key_calendar", new com.brarofen.worldcup.bean.Calendar(drama.getCalendarId(), 0L, 0L,
                null, event.getContentType(), drama.getDramaId(), drama.getName(), null, null, null));
        intent.putExtras(bundle);
        startActivity(intent);
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "drama_event_detail_btn_detail_click");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The event's content id is appended as a path segment to the episodes URI to address its
        // episodes.
        Uri uri = CalendarContract.Episode.episodesUri.buildUpon()
                .appendPath(event.getContentId())
                .build();
        return new CursorLoader(getActivity(), uri, null, null, null, "playinfo.weight DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves only the layout's defaults and no episode, so play only
        // logs and viewDramaDetail returns at once.
        if (data == null || data.getCount() == 0) {
            return;
        }
        // Only the first row is used to build the episode.
        data.moveToFirst();
        bindEpisode(new Episode(data));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drama_event_detail, null);
        ButterKnife.inject(this, view);
        // An event that has happened shows the play layout; an upcoming one shows the info layout
        // with its countdown.
        if (event.isHappened()) {
            infoLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.GONE);
        }
        // initLoader reuses an existing loader with id 0, so a recreated view gets the last result
        // delivered again instead of running a new query.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            event = (Event) arguments.getSerializable("key_event");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pressing back or tapping outside the dialog dismisses it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
