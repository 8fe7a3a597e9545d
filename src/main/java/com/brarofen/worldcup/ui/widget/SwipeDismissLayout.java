/*
 * Lets the user drag an inner card to the right; released past a set distance, the card slides off
 * and a revert prompt appears, and the layout fades out and notifies its callback a second later
 * unless revert is tapped. Touches pass first through onInterceptTouchEvent, which decides between
 * a horizontal swipe and a vertical scroll, then through onTouchEvent, which moves the card while
 * swiping and settles it through onSwipeReleased. setCardTranslation ties the done icon's alpha,
 * rotation and scale to drag progress. The animating flag makes touch handling fall back to
 * FrameLayout while a settle animation runs.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.util.CommonUtils;

public class SwipeDismissLayout extends FrameLayout {
  /**
   * Filled in by ButterKnife.inject in onFinishInflate, and null before that.
   */
  View card;
  View icDone;
  View icRevert;
  View revertView;
  View layoutRevertText;

  

  /**
   * The start X position of the touch
   */
  private float initialX;
  /**
   * The start Y position of the touch
   */
  private float initialY;
  /**
   * The last X position of the touch
   */
  private float lastTouchX;
  /**
   * The last Y position of the touch
   */
  private float lastTouchY;
  /**
   * The minimum horizontal distance before we start sliding
   */
  private int touchSlop;
  /**
   * The distance at which the card is swiped, the card will be dismissed when released
   */
  private float dismissDistance;
  /**
   * Whether the card is being swiped
   */
  private boolean swiping;
  /**
   * The pointer ID of the active touch
   */
  private int activePointerId = -1;
  /**
   * The callback notified when the card has been dismissed
   */
  SwipeDismissLayout.OnDismissCallback dismissCallback;
  /**
   * Is the view animating
   */
  boolean animating = false;

  /**
   * Durations in milliseconds, read from the platform's short and medium animation time settings.
   */
  private long shortAnimTime;
  private long mediumAnimTime;
  /**
   * Is the view scrolling
   */
  private boolean isScrolling;

  public SwipeDismissLayout(Context context) {
    this(context, null);
  }

  public SwipeDismissLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    final ViewConfiguration vc = ViewConfiguration.get(context);
    touchSlop = vc.getScaledTouchSlop();

    // Before Honeycomb the slop is divided by 1.5, for example a scaled slop of 24 px becomes 16,
    // so swipes start sooner there.
    if (!CommonUtils.isHoneycombOrLater()) {
      touchSlop = (int) (touchSlop / 1.5f);
    }

    // initialize the dismiss distance
    dismissDistance = getResources().getDimensionPixelOffset(R.dimen.swipe_dismiss_distance);
    shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
  }

  public boolean isAnimating() {
    return animating;
  }

  /**
   * Handles pointer up
   *
   * @param event The motion event
   */
  private void onPointerUp(MotionEvent event) {
    // Extract the index of the pointer that left the touch sensor
    final int pointerIndex = MotionEventCompat.getActionIndex(event);

    // Get the pointer id of that pointer
    final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

    // Only a lift of the tracked pointer matters. The replacement is index 1 if index 0 was
    // lifted, and index 0 otherwise.
    if (pointerId == activePointerId) {

      int pointerIndexNew = 0;
      if (pointerIndex == 0) {
        pointerIndexNew = 1;
      }

      // Get the new pointer index and position
      final float x = MotionEventCompat.getX(event, pointerIndexNew);

      //adjust the last touch position
      lastTouchX = x;

      // set the new pointer ID
      activePointerId = MotionEventCompat.getPointerId(event, pointerIndexNew);
    }
  }

  /**
   * Requests the parent stop intercept touch events.
   *
   * @param requestDisallowInterceptTouchEvent If true, it won't allow scrolling parents to
   *                                           intercept touch events
   */
  private void requestParentDisallowIntercept(boolean requestDisallowInterceptTouchEvent) {
    ViewParent parent = getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(requestDisallowInterceptTouchEvent);
    }
  }

  /**
   * Posted 1000 ms after the revert icon finishes animating in; performRevert and dismiss remove
   * it, so a revert tap cancels the pending dismissal.
   */
  Runnable dismissRunnable = new Runnable() {
    @Override
    public void run() {
      dismiss();
    }
  };

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Injection must come before resetViews, which dereferences card and the icon views.
    ButterKnife.inject(this);
    resetViews();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // While a settle animation runs, FrameLayout decides alone and no swipe state is touched.
    if (animating) {
      return super.onInterceptTouchEvent(ev);
    }

    final int action = MotionEventCompat.getActionMasked(ev);

    // Once the gesture has been taken as a swipe or a scroll, keep that decision until it ends
    if (action != MotionEvent.ACTION_DOWN
        && action != MotionEvent.ACTION_CANCEL
        && action != MotionEvent.ACTION_UP) {
      if (swiping) {
        return true;
      }
      if (isScrolling) {
        return false;
      }
    }

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchX = ev.getX();
        initialX = ev.getX();
        lastTouchY = ev.getY();
        initialY = ev.getY();
        // The first finger becomes the tracked pointer, and its down position is the origin for
        // later slop checks and card offsets.
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        isScrolling = false;
        break;
      }
      case MotionEvent.ACTION_MOVE:
        final int id = activePointerId;
        // -1 means no gesture is tracked, as after an up or cancel.
        if (id == -1) {
          break;
        }

        // Find the index of the active pointer and fetch its position
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, id);

        final float x = MotionEventCompat.getX(ev, pointerIndex);
        final float y = MotionEventCompat.getY(ev, pointerIndex);

        // Calculating the deltas
        final float deltaX = x - lastTouchX;
        // Vertical movement is taken as an absolute distance from the down point, while horizontal
        // movement is signed, so only a rightward drag past the slop starts a swipe.
        final float deltaY = Math.abs(y - initialY);

        // Start translating if the deltaX value exceeds the touchslop
        if (deltaX > touchSlop) {
          swiping = true;
          // Keeps a scrolling parent from taking the rest of the gesture once the swipe has
          // started.
          requestParentDisallowIntercept(true);

          if (deltaX > 0) {
            lastTouchX = initialX + touchSlop;
          } else {
            lastTouchX = initialX - touchSlop;
          }

          lastTouchY = y;

        } else if (deltaY > touchSlop) {
          // Marks the gesture as a scroll, so later moves return false without further checks
          // until the gesture ends.
          isScrolling = true;
        }

        if (swiping) {
          // The offset is measured from the down point, so the card follows the finger; for
          // example, down at x=50 and a move to x=130 give an offset of 80 px.
          setCardTranslation(x - initialX);
        }

        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        swiping = false;
        isScrolling = false;
        activePointerId = -1;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(ev);
        break;
    }

    // Returning true takes the gesture from the children, and the following events arrive in
    // onTouchEvent.
    if (swiping) {
      return true;
    }

    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {

    if (animating) {
      return super.onTouchEvent(ev);
    }

    // Find the index of the active pointer and fetch its position
    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
    final float x = MotionEventCompat.getX(ev, pointerIndex);
    final float y = MotionEventCompat.getY(ev, pointerIndex);
    switch (MotionEventCompat.getActionMasked(ev)) {
      case MotionEvent.ACTION_DOWN:
        lastTouchX = ev.getX();
        initialX = ev.getX();
        lastTouchY = ev.getY();
        initialY = ev.getY();
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        lastTouchX = x;
        activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancel settles the card only when a swipe was under way.
        if (swiping) {
          activePointerId = -1;
          onSwipeReleased();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (swiping) {
          setCardTranslation(x - initialX);
          return true;
        }
        break;
      case MotionEvent.ACTION_UP: {
        // Every release settles the card through onSwipeReleased, whether or not a swipe started.
        onSwipeReleased();
        break;
      }
      case MotionEvent.ACTION_POINTER_UP:
        onPointerUp(ev);
        // Fetch the new active pointer's position
        lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
        break;
    }
    return super.onTouchEvent(ev);
  }

  private void onSwipeReleased() {
    swiping = false;
    isScrolling = false;

    // The choice uses the card's current offset: with a dismiss distance of 200 px, an offset of
    // 199 springs back and 200 slides off.
    if (ViewHelper.getTranslationX(card) >= dismissDistance) {
      animateDismissDone();
    } else {
      revertCard();
    }
  }

  private void animateDismissDone() {
    // Cleared again by revertCard's end listener, by dismiss or by resetViews, and until then
    // touches bypass swipe handling.
    animating = true;

    // The revert text starts invisible and a third of its height lower, then rises and fades in
    // below.
    ViewHelper.setAlpha(layoutRevertText, 0f);
    ViewHelper.setTranslationY(layoutRevertText, layoutRevertText.getHeight() / 3);

    ViewPropertyAnimator cardAnimator = ViewPropertyAnimator.animate(card)
        .translationX(card.getWidth()).setDuration(mediumAnimTime).setListener(null);

    // Before Honeycomb, the card's left margin is set to its width when the slide ends, so it
    // stays off to the side; revertCard and resetViews set it back to 0.
    if (!CommonUtils.isHoneycombOrLater()) { //gingerbread need extra adjustment
      cardAnimator.setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
          params.leftMargin = card.getWidth();
          card.setLayoutParams(params);
        }
      });
    }
    cardAnimator.start();

    ViewPropertyAnimator.animate(layoutRevertText)
        .alpha(1f)
        .translationY(0f)
        .setDuration(shortAnimTime)
        .setInterpolator(new DecelerateInterpolator())
        .start();

    // The revert icon is restored to full size first, since performRevert shrinks it to 0.
    ViewHelper.setScaleX(icRevert,1f);
    ViewHelper.setScaleY(icRevert,1f);
    // When the icon finishes rotating and fading in, the done icon is hidden and dismissRunnable
    // is scheduled 1000 ms later.
    ViewPropertyAnimator.animate(icRevert)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            ViewHelper.setAlpha(icDone, 0f);
            postDelayed(dismissRunnable, 1000);
          }
        })
        .rotation(0f)
        .alpha(1f)
        .setDuration(mediumAnimTime);

    // Reports an analytics event for the completed swipe; swipe, dismiss and revert each send
    // their own event name.
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_to_watch_card_swipe");
  }

  /**
   * Springs the card back to 0 with an overshoot and shrinks the done icon away, and animating is
   * cleared only when the card's animation ends.
   */
  final void revertCard() {
    if (!CommonUtils.isHoneycombOrLater()) { //gingerbread need extra adjustment
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
      params.leftMargin = 0;
      card.setLayoutParams(params);
    }

    ViewPropertyAnimator.animate(card)
        .translationX(0f).setDuration(mediumAnimTime)
        .setInterpolator(new OvershootInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            animating = false;
          }
        });

    ViewPropertyAnimator.animate(icDone)
        .rotation(60f).scaleX(0f).scaleY(0f).alpha(0f)
        .setDuration(shortAnimTime);
  }

  public void dismiss() {
    // Removing the runnable first keeps a direct call from being followed by the scheduled one.
    removeCallbacks(dismissRunnable);
    animating = false;
    ViewPropertyAnimator.animate(SwipeDismissLayout.this)
        .alpha(0f)
        .setDuration(shortAnimTime)
        .setListener(new AnimatorListenerAdapter() {

          @Override
          public void onAnimationEnd(Animator animation) {
            // Without a callback, the layout stays faded out and its views are not reset.
            if (dismissCallback != null) {
              // A zero-length animation with a null listener replaces the fade's listener on this
              // view's animator.
              ViewPropertyAnimator.animate(SwipeDismissLayout.this)
                  .setListener(null)
                  .setDuration(0L).start();
              dismissCallback.onDismiss(SwipeDismissLayout.this);
              // Restores alpha to 1 and the card to offset 0, so the same layout can be shown
              // again after the callback.
              resetViews();
            }
          }
        })
        .start();
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_to_watch_card_dismiss");
  }

  /**
   * Paired with setCardTranslation so that ObjectAnimator can animate the property named
   * cardTranslation in playCardTranslationAnimation.
   */
  float getCardTranslation() {
    return ViewHelper.getTranslationX(card);
  }

  void setCardTranslation(float translation) {
    // Drags to the left are clamped to 0, so the card never moves left of its start.
    if (translation < 0f) {
      translation = 0f;
    }

    ViewHelper.setTranslationX(card, translation);

    // Progress toward the dismiss distance, capped at 1: with 200 px, an offset of 100 px gives
    // alpha 0.5, a rotation of 30 degrees and a scale of 0.5, and an offset of 200 px or more
    // gives alpha 1, rotation 0 and full size.
    float percent = translation / dismissDistance;
    if (percent > 1.f) {
      percent = 1.f;
    }
    ViewHelper.setAlpha(icDone, percent);
    ViewHelper.setRotation(icDone, 60 * (1.f - percent));
    ViewHelper.setScaleX(icDone, percent);
    ViewHelper.setScaleY(icDone, percent);
  }

  public void setOnDismissCallback(SwipeDismissLayout.OnDismissCallback dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  /**
   * Bound to clicks on the revert view by the injector; it puts the card back, hides the revert
   * text and icon, and cancels the pending dismissal.
   */
  void performRevert() {
    revertCard();

    ViewPropertyAnimator.animate(layoutRevertText)
        .alpha(0f).setDuration(shortAnimTime)
        .start();

    ViewPropertyAnimator.animate(icRevert)
        .rotation(60f).scaleX(0f).scaleY(0f).alpha(0f)
        .setListener(null)
        .setDuration(shortAnimTime);

    removeCallbacks(dismissRunnable);
    MobclickAgent.onEvent(GlobalConfig.getAppContext(), "main_to_watch_card_revert");
  }

  public interface OnDismissCallback {

    void onDismiss(SwipeDismissLayout swipeDismissLayout);
  }

  public void playCardTranslationAnimation() {
    // Animates from the current card offset to 300 px through setCardTranslation, so the done icon
    // grows with it, then springs back through revertCard.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "cardTranslation", 300f);
    animator.setDuration(300L).setInterpolator(new DecelerateInterpolator());

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        revertCard();
      }
    });

    animator.start();
  }

  void resetViews() {
        // Puts each view in its resting state: the icons are hidden and rotated 60 degrees, the
        // done icon is scaled to 0, the revert text is hidden, the card is at offset 0 and the
        // layout is fully opaque.
        ViewHelper.setAlpha(icDone, 0f);
        ViewHelper.setAlpha(icRevert, 0f);
        ViewHelper.setRotation(icDone, 60f);
        ViewHelper.setRotation(icRevert, 60f);
        ViewHelper.setScaleX(icDone,0f);
        ViewHelper.setScaleY(icDone,0f);
        ViewHelper.setAlpha(layoutRevertText, 0f);
        ViewHelper.setTranslationX(card, 0f);
        ViewHelper.setAlpha(SwipeDismissLayout.this, 1f);
        animating = false;

    // Before Honeycomb, the margin set by animateDismissDone is cleared as well.
    if (!CommonUtils.isHoneycombOrLater()) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
      params.leftMargin = 0;
      card.setLayoutParams(params);
    }
  }

}
