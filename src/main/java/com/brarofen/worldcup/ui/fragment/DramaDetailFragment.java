/*
 * Shows one drama's detail screen: cover images, rating, categories, update time, description and
 * rows of episodes. onCreateView inflates and binds the layout, reads the Calendar passed under
 * key_calendar, wires the subscribe button to it and takes its content id; loadDrama then requests
 * the drama through RequestManager. The success callback stores the drama and fills the views. The
 * error callback switches the StateView to the error text, with a message picked by network state.
 * Requests are tagged with the fragment and cancelled in onDestroyView, before ButterKnife clears
 * the view fields, and again in onDestroy.
 */
package com.brarofen.worldcup.ui.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Drama;
import com.brarofen.worldcup.bean.Episode;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.ui.controller.SubscribeButtonController;
import com.brarofen.worldcup.ui.widget.EpisodeRow;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.util.Blur;
import com.brarofen.worldcup.util.CommonUtils;

import java.util.List;

public class DramaDetailFragment extends Fragment {
    /**
     * Set only by a successful fetch; addEpisodeRows and loadCover read it and expect it to be
     * non-null.
     */
    Drama drama;
    ImageView coverImage;
    ImageView coverSmallImage;
    TextView ratingText;
    RatingBar ratingBar;
    TextView categoriesText;
    TextView updateTimeText;
    TextView originNameText;
    TextView descriptionText;
    View categoriesLayout;
    View updateTimeLayout;
    View subscribeButton;
    LinearLayout episodeContainer;
    private Calendar calendar;
    private SubscribeButtonController subscribeController;
    /**
     * Taken from the calendar in onCreateView and sent with every fetch, including retries started
     * from the error text.
     */
    private String contentId;

    StateView stateView;
    TextView errorText;

    /**
     * Shows the loading state, then fetches the drama. The request is tagged with this fragment so
     * that onDestroyView can cancel it; onCreateView fetches again for a new view. Clicking the
     * error text calls this again.
     */
    void loadDrama() {
        stateView.setState(R.id.loading);
        RequestManager.fetchDrama(
                contentId,
                new Listener<Drama>() {
                    @Override
                    public void onResponse(final Drama drama) {
                        DramaDetailFragment.this.drama = drama;
                        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(drama.getName());
                        originNameText.setText(drama.getOriginalName());
                        // The cover is loaded on the next pre-draw pass rather than at once, so
                        // the image view has been laid out first. The listener removes itself, so
                        // it runs once per response.
                        coverImage.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                loadCover();
                                return true;
                            }
                        });
                        // Divides the rating by the bar's max and multiplies by its star count, so
                        // the stars show the rating's share of the full range. The text beside the
                        // bar keeps the raw value.
                        ratingBar.setRating(drama.getRating() / ratingBar.getMax() * ratingBar.getNumStars());
                        ratingText.setText(String.valueOf(drama.getRating()));

                        // When the drama has no categories, the categories row keeps the
                        // visibility it has in the layout; it is made visible only when categories
                        // are present.
                        if (drama.getCategories() != null) {
                            categoriesLayout.setVisibility(View.VISIBLE);
                            categoriesText.setText(drama.getCategories());
                        }

                        // A null or an empty update time both show the "unknown" string.
                        if (TextUtils.isEmpty(drama.getUpdateTime())) {
                            updateTimeText.setText(R.string.drama_update_time_unknown);
                        } else {
                            updateTimeText.setText(drama.getUpdateTime());
                        }

                        descriptionText.setText(drama.getDescription());

                        // addEpisodeRows reads the list without a null check, so it is called only
                        // for a non-empty list.
                        if (drama.getEpisodes() != null && !drama.getEpisodes().isEmpty()) {
                            addEpisodeRows();
                        }
                        // The state is switched last, so the loading view stays up until every
                        // field is filled.
                        stateView.setState(R.id.event_list);
                    }
                },
                new ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        stateView.setState(R.id.errorText);
                        // A failure while the device is connected shows the general error; a
                        // failure with no connection shows the network error.
                        if (NetworkUtil.isNetworkConnected(getActivity())) {
                            errorText.setText(R.string.error_other);
                        } else {
                          errorText.setText(R.string.error_network);
                        }
                    }
                },
                this);
    }

    /**
     * Splits the episodes into rows of five and appends one EpisodeRow per row to the container.
     * Example: 12 episodes give ceil(12 / 5) = 3 rows, covering indices 0–4, 5–9 and 10–11; the
     * last row is bounded by min(15, 12) = 12. The first row's top margin comes from a dimension
     * resource and later rows use 9 dp. Rows are only ever appended, so each call adds to the rows
     * the container already holds.
     */
    final void addEpisodeRows() {
        List<Episode> episodes = drama.getEpisodes();
        int episodesCount = episodes.size();
        // five episodes per row
        int rowCount = (int) Math.ceil((float) episodesCount / 5);
        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            int maxIndex = Math.min((rowIndex + 1) * 5, episodesCount);
            EpisodeRow row = new EpisodeRow(getActivity(), episodes.subList(rowIndex * 5, maxIndex));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (rowIndex == 0) {
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.detail_episodes_margins_top);
            } else {
                params.topMargin = CommonUtils.dpToPx(9.0F);
            }
            episodeContainer.addView(row, params);
        }
    }

    /**
     * Once the cover is measured, sets its height to half its measured width, for example 1080 px
     * wide gives 540 px tall. The listener removes itself, so the height is set once per view.
     */
    private void setCoverHeightOnPreDraw() {
        coverImage.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = (int) (coverImage.getMeasuredWidth() * 0.5f);
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                layoutParams.height = height;
                coverImage.setLayoutParams(layoutParams);
                return true;
            }
        });
    }

    /**
     * Loads the cover twice. A blurred, tinted copy fills the large image, and a copy resized to
     * the small-cover dimensions fills the small image. The transform blurs into a mutable
     * ARGB_8888 copy, paints the card color over it and then recycles the source, since Picasso
     * expects a transformation that returns a new bitmap to recycle its input.
     */
    final void loadCover() {
        final Resources resources = getResources();
        Picasso.with(getActivity()).load(drama.getCover())
                .placeholder(R.drawable.card_bg_small)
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

        Picasso.with(GlobalConfig.getAppContext()).load(drama.getCover())
                .resize(resources.getDimensionPixelSize(R.dimen.drama_cover_small_width),
                        resources.getDimensionPixelSize(R.dimen.drama_cover_small_height))
                .into(coverSmallImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drama_detail, null);
        ButterKnife.inject(this, view);

        // Registered here, before any fetch, so the cover's height is set on the first pre-draw
        // pass.
        setCoverHeightOnPreDraw();

        // The arguments must hold a Calendar under key_calendar. Its title shows until the drama
        // loads, and its content id drives the fetch.
        calendar = (Calendar) getArguments().getSerializable("key_calendar");
        subscribeController = new SubscribeButtonController(subscribeButton, this);
        subscribeController.setCalendar(calendar);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(calendar.getTitle());
        contentId = calendar.getContentId();

        loadDrama();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view kept on the back stack is gone too, so its pending callbacks are cancelled before
        // the injected view references are cleared.
        RequestManager.cancelAll(this);
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
    }
}
