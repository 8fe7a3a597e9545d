/*
 * Runs the main screen: a ViewPager whose page 1 holds the calendar fragment and whose page 0 is
 * reached by the to-watch button, under an action bar custom view that cross-fades a date title
 * and a to-watch title as the pages slide. onCreate first picks between the welcome flow and the
 * support screen, then binds the action bar, reads the start page and any notified events from the
 * launching intent, and wires paging. The public setToWatchCount, setTitleDate and
 * updateBackToTodayVisibility let other code update the bar. updateBackToTodayVisibility goes
 * through setBackToTodayVisible, whose animator field and requested-state flag keep one
 * back-to-today animation running at a time. Settings reports back through onActivityResult with
 * request code 0.
 */
package com.brarofen.worldcup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.io.net.CalendarListResponse;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.provider.CalendarContract;
import com.brarofen.worldcup.provider.ProviderOperationBuilder;
import com.brarofen.worldcup.ui.adapter.MainPagerAdapter;
import com.brarofen.worldcup.ui.fragment.CalendarFragment;
import com.brarofen.worldcup.ui.fragment.DramaEventDetailFragment;
import com.brarofen.worldcup.ui.fragment.WCEventDetailFragment;
import com.brarofen.worldcup.ui.util.CalendarHelper;
import com.brarofen.worldcup.util.PreferenceUtils;
import com.brarofen.worldcup.util.SyncUtils;
import com.brarofen.worldcup.util.TimeUtils;
import com.brarofen.worldcup.util.UpdateUtils;
import com.brarofen.worldcup.util.ViewPagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Read once, when the class loads, from the application context, so GlobalConfig must already
     * hold that context. updateTitleDate fills it with the year and a 1-based month.
     */
    private static final String dateTitleFormat = GlobalConfig.getAppContext().getResources().getString(R.string.date_title_format);

    /**
     * The platform's short animation time in milliseconds, shared by every fade and scale on this
     * screen.
     */
    private static final long animDuration = GlobalConfig.getAppContext().getResources()
            .getInteger(android.R.integer.config_shortAnimTime);

    /**
     * Captured once per activity instance. updateBackToTodayVisibility compares the selected day
     * against it with Calendar.equals, which matches only when the time value and calendar
     * settings are equal.
     */
    private final Calendar today = TimeUtils.getToday();

    private ViewPager viewPager;
    /**
     * The fields from here to btnBackToToday are package-private so the generated injector can
     * assign them. They stay null until setupActionBar runs.
     */
    View layoutDate;
    View titleToWatch;
    TextView titleDate;
    View btnToWatch;
    TextView textToWatchCount;
    View btnBackToToday;
    /**
     * The visibility last asked for. It can differ from what is on screen while an animation runs,
     * and the end listener compares the two to catch up.
     */
    boolean backToTodayShown;
    /**
     * Non-null only while a back-to-today animation runs. It is the guard that stops a second
     * animation from starting on top of the first.
     */
    ViewPropertyAnimator backToTodayAnimator;

    /**
     * Records the request, but starts an animation only when none is running and the on-screen
     * state differs. Requests made during an animation are replayed when it ends. Example: hide
     * then show in quick succession: the hide runs, the show only sets the flag, and at the end
     * the button is GONE while the flag is true, so a fade-in starts. isShown is also false when
     * an ancestor is hidden.
     */
    private void setBackToTodayVisible(final boolean visible) {

        backToTodayShown = visible;
        if (backToTodayAnimator == null && btnBackToToday.isShown() != visible) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {

                    // Only a fade-out ends by removing the button from layout. A fade-in leaves it
                    // VISIBLE.
                    if (!visible) {
                        btnBackToToday.setVisibility(View.GONE);
                    }
                    backToTodayAnimator = null;
                    // The animator is cleared before this check so that the recursive call passes
                    // the null guard.
                    if (btnBackToToday.isShown() != backToTodayShown) {
                        setBackToTodayVisible(backToTodayShown);
                    }
                }
            };

            // Made visible before either direction so that the fade-out can be seen and the
            // fade-in has a visible view to animate.
            btnBackToToday.setVisibility(View.VISIBLE);
            if (visible) {
                // Starts from transparent so the fade-in does not jump from a leftover alpha.
                // Scale grows back to 1 along with alpha.
                ViewHelper.setAlpha(btnBackToToday, 0);
                backToTodayAnimator = ViewPropertyAnimator.animate(btnBackToToday).setDuration(animDuration).alpha(1)
                        .scaleY(1).scaleX(1).setListener(listener);
            } else {
                backToTodayAnimator = ViewPropertyAnimator.animate(btnBackToToday).setDuration(animDuration).alpha(0)
                        .scaleY(0).scaleX(0).setListener(listener);
            }

            backToTodayAnimator.start();
        }
    }

    /**
     * 处理推送内容.
     *
     * @return - 启动时显示的页面索引
     */
    private int getStartPage() {

        // The intent can carry the page index and the list of events that triggered a
        // notification.
        Intent intent = getIntent();

        // When the extra is absent, the app opens on page 1, the calendar.
        int index = intent
                .getIntExtra("key_page_index", 1);
        @SuppressWarnings("unchecked")
        final List<Event> events = (ArrayList<Event>) intent
                .getSerializableExtra("events");
        // Provider work runs in an AsyncTask off the main thread. The method returns the index at
        // once, without waiting for it.
        if (events != null) {
            new AsyncTask<List<Event>, Void, Event>() {

                @Override
                protected Event doInBackground(List<Event>[] events) {

                    // events[0] is the single list passed to execute below.
                    List<Event> unpackedEvents = events[0];
                    Event detailEvent = null;
                    // Only a single event gets a detail lookup by its id. With two or more events,
                    // or when the row is missing, no dialog follows.
                    if (unpackedEvents.size() == 1) {
                        Uri uri = CalendarContract.Event.eventsUri.buildUpon()
                                .appendPath(unpackedEvents.get(0).getEventId()).build();
                        Cursor cursor = getContentResolver().query(uri, null, null, null,
                                null);
                        if (cursor.moveToFirst()) {
                            detailEvent = new Event(cursor);
                        }
                        cursor.close();
                    }
                    // Every event in the list has its notify flag cleared, and the flag updates
                    // are applied together in one batch.
                    ProviderOperationBuilder builder = new ProviderOperationBuilder();
                    for (Event event : unpackedEvents) {
                        event.setNotify(false);
                        builder.addEventFlags(event);
                    }
                    builder.applyOperations();
                    return detailEvent;
                }

                @Override
                protected void onPostExecute(Event detailEvent) {

                    // Stays null when the single event's row is absent from the provider, and then
                    // no dialog is shown. An episode gets the drama dialog, a match the match one.
                    if (detailEvent != null && Event.TYPE_EPISODE.equals(detailEvent.getContentType())) {
                        DramaEventDetailFragment.newInstance(detailEvent).show(getSupportFragmentManager(), null);
                    } else if (detailEvent != null) {
                        WCEventDetailFragment.newInstance(detailEvent).show(getSupportFragmentManager(), null);
                    }
                }
            }.execute(events);
        }

        return index;
    }

    @SuppressWarnings("deprecation")
    final void updateTitleDate() {

        // When the calendar fragment is not yet created, the title stays unchanged. Calendar.MONTH
        // is zero-based, so month 5 is shown as 6.
        CalendarFragment f = getCalendarFragment();
        if (f != null) {
            Calendar selectedDay = f.getWeekCalendarView().getSelectedDay();
            setTitleDate(String.format(dateTitleFormat,
                            selectedDay.get(Calendar.YEAR),
                            selectedDay.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * Welcome is opened on top while the calendar list is fetched. Only a successful response
     * clears the first-launch flag. After a failure the flag stays true, so the next onCreate
     * repeats both steps.
     */
    private void openWelcomeAndFetchCalendar() {

        startActivity(new Intent(this, WelcomeActivity.class));

        RequestManager.fetchCalendarList(1, new Response.Listener<CalendarListResponse>() {

            @Override
            public void onResponse(CalendarListResponse res) {

                // The response items become subscriptions through CalendarHelper.
                CalendarHelper.subscribeCalendars(Arrays.asList(res.getItem()));
                PreferenceUtils.putBoolean("pref_key_first_launch", false);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, this);
    }

    private void openSupport() {

        startActivity(new Intent(this, WCSupportActivity.class));
    }

    /**
     * The custom view is inflated without a parent and injected before being set on the bar. Every
     * field bound from it depends on this having run.
     */
    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ButterKnife.inject(this, customView);
        actionBar.setCustomView(customView);
    }

    private CalendarFragment getCalendarFragment() {

        // Looks up the fragment the pager holds at position 1. It can be null before the pager
        // creates that page, which is why each caller checks.
        return (CalendarFragment) ViewPagerUtils.findFragment(getSupportFragmentManager(), viewPager, 1);
    }

    /**
     * A count of zero fades the button out and then hides it. A nonzero count fades it in from
     * alpha 0 only if it is hidden; otherwise it updates the text and brings back the alpha that a
     * fade-out still running took, without that fade-out's hiding.
     */
    public void setToWatchCount(int count) {

        if (count == 0) {
            ViewPropertyAnimator.animate(btnToWatch).alpha(0).setDuration(animDuration)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            btnToWatch.setVisibility(View.GONE);
                        }
                    }).start();
        } else {
            // A hidden button is reset to alpha 0 and made visible, with its text set before the
            // fade-in starts.
            if (!btnToWatch.isShown()) {
                btnToWatch.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(btnToWatch, 0);
                textToWatchCount.setText(String.valueOf(count));
                ViewPropertyAnimator.animate(btnToWatch).alpha(1).setDuration(animDuration)
                        .setListener(null).start();
            } else {
                textToWatchCount.setText(String.valueOf(count));
                // Starting a new alpha animation with a null listener drops the hide-on-end
                // listener of any fade-out still running.
                ViewPropertyAnimator.animate(btnToWatch)
                        .setListener(null).alpha(1)
                        .setDuration(animDuration).start();
            }
        }
    }

    public void setTitleDate(String dateString) {

        titleDate.setText(dateString);


    }

    /**
     * Refreshes the title first. Then the button is shown whenever the selected day differs from
     * today.
     */
    @SuppressWarnings("deprecation")
    public void updateBackToTodayVisibility() {

        updateTitleDate();
        CalendarFragment f = getCalendarFragment();
        if (f != null) {
            setBackToTodayVisible(!f.getWeekCalendarView().getSelectedDay()
                    .equals(today));
        }
    }

    /**
     * Animates the pager to the to-watch page and logs an analytics event.
     */
    void goToWatch() {

        viewPager.setCurrentItem(0, true);
        MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_menu_to_watch");
    }

    void backToToday() {

        // The analytics event is logged only when the calendar fragment exists to scroll.
        CalendarFragment f = getCalendarFragment();
        if (f != null) {
            f.scrollToSelectedDay(true);
            MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_back_to_today");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the settings launch in onOptionsItemSelected. SettingsActivity sets
        // RESULT_OK when the week start day changes, so the calendar reloads it and jumps to the
        // selected day without animation.
        if (requestCode == 0) {
            if (Activity.RESULT_OK == resultCode) {
                CalendarFragment f = getCalendarFragment();
                if (f != null) {
                    f.updateWeekStartDay();
                    f.scrollToSelectedDay(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first returns to the calendar page. The activity closes only when back is pressed
        // on page 1.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only delegates to the parent.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // First launch takes priority over the update flag, so both never open together. The
        // update flag is cleared right after the support screen opens, so it shows once.
        if (PreferenceUtils.getBoolean("pref_key_first_launch", true)) {
            openWelcomeAndFetchCalendar();
        } else if (PreferenceUtils.getBoolean("pref_key_update", false)) {
            openSupport();
            PreferenceUtils.putBoolean("pref_key_update", false);
        }

        UpdateUtils.checkUpdate();

        // The layout must be set before the pager lookup and the action bar binding.
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.pager);

        setupActionBar();

        // Read before the adapter is set, so that the first setCurrentItem can jump straight to it
        // without animating.
        int startPage = getStartPage();

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPage, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {

                // Slide and cross-fade the date title and the to-watch title while paging
                ViewHelper.setTranslationX(layoutDate, 50 * (1 - positionOffset));
                // positionOffset runs from 0 to 1 as the pager moves from position to position +
                // 1. At 0.5 the date layout sits 25 px right at alpha 0.5, and the to-watch title
                // sits 25 px left at alpha 0.5.
                ViewHelper.setTranslationX(titleToWatch, -50 * positionOffset);
                ViewHelper.setAlpha(layoutDate, positionOffset);
                ViewHelper.setAlpha(titleToWatch, 1 - positionOffset);
                // At rest on page 1 the formulas would give date alpha 0 and to-watch alpha 1,
                // which is the page-0 look, so this branch forces the date title in. At rest on
                // page 0 it restates the formula values.
                if (positionOffset == 0) {
                    if (position == 1) {
                        ViewHelper.setTranslationX(layoutDate, 0);
                        ViewHelper.setAlpha(layoutDate, 1);
                        ViewHelper.setAlpha(titleToWatch, 0);
                    } else if (position == 0) {
                        ViewHelper.setTranslationX(titleToWatch, 0);
                        ViewHelper.setAlpha(titleToWatch, 1);
                        ViewHelper.setAlpha(layoutDate, 0);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Selecting the calendar page refreshes the date title. Selecting any other page
                // is logged as a swipe to the to-watch list.
                if (position == 1) {
                    updateTitleDate();
                } else {
                    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_swipe_to_to_watch");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Settings and feedback return true directly. Every other case breaks out and returns the
        // result of the parent handler.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_subscribe:
                startActivity(new Intent(this, SubscribeActivity.class));
                overridePendingTransition(R.anim.subscribe_open_enter, R.anim.subscribe_open_exit);

                MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_menu_subscribe");
                break;

            case R.id.action_settings:
                // Launched for a result with request code 0, which onActivityResult matches.
                startActivityForResult(new Intent(this, SettingsActivity.class), 0);
                MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_menu_settings");
                return result;

            case R.id.action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_menu_feedback");
                return result;

            case R.id.action_support:
                startActivity(new Intent(this, WCSupportActivity.class));
                break;

            case R.id.action_sync:
                SyncUtils.startCalendarSync();
                break;

            case R.id.action_player_statistics:
                // Both statistics items open a fixed web page through whichever app handles
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://sports1.sina.cn/worldcup/playerrank"));
                startActivity(intent);
                break;
            case R.id.action_team_statistics:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("http://sports1.sina.cn/worldcup/score"));
                startActivity(intent1);
                break;

            default:
                break;
        }

        // Items other than settings and feedback also go through the default handling
        result = super.onOptionsItemSelected(item);
        return result;
    }
}
