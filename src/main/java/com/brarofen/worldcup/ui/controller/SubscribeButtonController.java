/*
 * Drives a follow/unfollow button for one Calendar. The constructor injects the button, two icons
 * and an optional label from the given View. setCalendar stores the calendar and calls reset,
 * which draws the state held in CalendarCache. Each click toggles the subscription through
 * CalendarHelper, logs a MobclickAgent event and cross-fades the two icons. The animator fields
 * act as a busy flag, so clicks are ignored while either one is set, and the end of the
 * subscribed-icon animation redraws the button from the cache.
 */
package com.brarofen.worldcup.ui.controller;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.ui.fragment.BaseSearchFragment;
import com.brarofen.worldcup.ui.fragment.DramaDetailFragment;
import com.brarofen.worldcup.ui.fragment.SubscribeFragment;
import com.brarofen.worldcup.ui.util.CalendarCache;
import com.brarofen.worldcup.ui.util.CalendarHelper;

import java.util.HashMap;
import java.util.Map;

public class SubscribeButtonController {

  /**
   * Rotation, in degrees, that the icon fading out turns to and the icon fading in starts from.
   */
  private static final int ROTATE_DEGREES = 60;
  private static final int ANIMATION_DURATION = GlobalConfig.getAppContext().getResources()
      .getInteger(android.R.integer.config_shortAnimTime);
  private static final String FOLLOW = GlobalConfig.getAppContext().getResources()
      .getString(R.string.follow);
  private static final String UNFOLLOW = GlobalConfig.getAppContext().getResources()
      .getString(R.string.unfollow);


  private Drawable redBg;
  private Drawable grayBg;

  @InjectView(R.id.btn_subscribe)
  View btnSubscribe;
  @InjectView(R.id.ic_subscribe)
  View icSubscribe;
  @InjectView(R.id.ic_subscribed)
  View icSubscribed;
  @Optional
  @InjectView(R.id.text)
  TextView text;

  /**
   * The screen hosting the button; its class chooses the analytics event name.
   */
  private Object source;

  private Calendar calendar;

  /**
   * Each field is non-null while its icon animation runs and is cleared in that animation's end
   * listener.
   */
  ViewPropertyAnimator icSubscribeAnimator;
  ViewPropertyAnimator icSubscribedAnimator;

  public SubscribeButtonController(View btnSubscribe, Object source) {
    redBg = GlobalConfig.getAppContext().getResources()
        .getDrawable(R.drawable.subscribe_button_red);
    grayBg = GlobalConfig.getAppContext().getResources()
        .getDrawable(R.drawable.subscribe_button_gray);
    this.source = source;
    ButterKnife.inject(this, btnSubscribe);
  }

  /**
   * Redraws from CalendarCache rather than from the last click. A followed calendar gets the gray
   * background, only the subscribed icon and the unfollow label; otherwise the button gets red,
   * the subscribe icon and the follow label. Rotation and alpha are restored because
   * onSubscribeClick leaves both icons visible and rotated.
   */
  final void reset() {
    boolean follow = CalendarCache.containsCalendar(calendar);
    btnSubscribe.setBackgroundDrawable(follow ? grayBg : redBg);

    ViewHelper.setRotation(icSubscribe, 0);
    ViewHelper.setAlpha(icSubscribe, 1);
    ViewHelper.setRotation(icSubscribed, 0);
    ViewHelper.setAlpha(icSubscribed, 1);

    icSubscribe.clearAnimation();
    icSubscribed.clearAnimation();

    icSubscribe.setVisibility(follow ? View.GONE : View.VISIBLE);
    icSubscribed.setVisibility(follow ? View.VISIBLE : View.GONE);
    if (text != null) {
      text.setText(follow ? UNFOLLOW : FOLLOW);
    }
  }

  private void subscribeCalendar(){
    CalendarHelper.subscribeCalendar(calendar);

    // Uses the same event names as unsubscribeCalendar; only the state value differs, true here
    // and false there.
    String event = null;
    Map<String, String> map = new HashMap<String, String>();
    map.put("state", "true");

    if (source instanceof SubscribeFragment) {
      event = "subscribe_item_subscribe_btn_click";
    } else if (source instanceof BaseSearchFragment){
      event = "subscribe_search_item_subscribe_btn_click";
    } else if (source instanceof DramaDetailFragment){
      event = "drama_detail_subscribe_btn_click";
    }

    MobclickAgent.onEvent(GlobalConfig.getAppContext(), event, map);
  }

  private void unsubscribeCalendar(){
    CalendarHelper.unsubscribeCalendar(calendar);

    Map<String, String> map = new HashMap<String, String>();
    map.put("state", "false");
    String event = null;

    if (source instanceof SubscribeFragment) {
      event = "subscribe_item_subscribe_btn_click";
    } else if (source instanceof BaseSearchFragment){
      event = "subscribe_search_item_subscribe_btn_click";
    } else if (source instanceof DramaDetailFragment) {
      event = "drama_detail_subscribe_btn_click";
    }

    MobclickAgent.onEvent(GlobalConfig.getAppContext(), event, map);
  }

  @OnClick(R.id.btn_subscribe)
  void onSubscribeClick() {

    if (icSubscribeAnimator != null || icSubscribedAnimator != null) {
      return;
    }

    final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    // The state before the toggle sets the direction. Example, when already following: the
    // subscribe icon starts at -60 degrees and alpha 0, then turns to 0 and fades in, while the
    // subscribed icon turns to 60 and fades out.
    final boolean follow = CalendarCache.containsCalendar(calendar);
    if (follow) {

      ViewHelper.setRotation(icSubscribe, -ROTATE_DEGREES);
      ViewHelper.setAlpha(icSubscribe, 0);
      unsubscribeCalendar();

    } else {
      ViewHelper.setRotation(icSubscribed, ROTATE_DEGREES);
      ViewHelper.setAlpha(icSubscribed, 0);
      subscribeCalendar();
    }
    // Both icons are shown so the cross-fade can overlap them; reset hides one of them afterwards.
    icSubscribe.setVisibility(View.VISIBLE);
    icSubscribed.setVisibility(View.VISIBLE);

    icSubscribeAnimator = ViewPropertyAnimator.animate(icSubscribe)
        .alpha(follow ? 1 : 0)
        .rotation(follow ? 0 : -ROTATE_DEGREES)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            icSubscribeAnimator = null;
          }
        })
        .setDuration(ANIMATION_DURATION)
        .setInterpolator(interpolator);
    icSubscribeAnimator.start();

    icSubscribedAnimator = ViewPropertyAnimator.animate(icSubscribed)
        .rotation(follow ? ROTATE_DEGREES : 0)
        .setInterpolator(interpolator)
        .alpha(follow ? 0 : 1)
        .setDuration(ANIMATION_DURATION)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Redraws the final state from the cache once this animation ends. Clearing the field
            // afterwards lets the next click through.
            if (icSubscribedAnimator != null) {
              reset();
            }
            icSubscribedAnimator = null;
          }
        });
    icSubscribedAnimator.start();
  }

  /**
   * Must be called before the button is clicked, since both reset and the click handler read
   * calendar.
   */
  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
    reset();
  }
}
