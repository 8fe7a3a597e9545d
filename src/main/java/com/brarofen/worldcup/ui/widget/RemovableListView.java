/*
 * ListView that animates the gap closing when a row is removed. animateRemoval stores each other
 * visible child's top in itemTops, keyed by adapter item id, and asks the remove listener to drop
 * that position. On the next pre-draw it slides every child from its recorded top to its new one,
 * or in from a row's height away if it has no record. The first animation started re-enables the
 * list when it ends, and a remove listener must be set before animateRemoval is called.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.HashMap;

public class RemovableListView extends ListView {
  final DecelerateInterpolator interpolator = new DecelerateInterpolator();
  /**
   * Pixel tops are keyed by item id rather than position, so a child can still be matched after
   * positions shift.
   */
  HashMap<Long, Integer> itemTops = new HashMap<Long, Integer>();
  private OnItemRemoveListener removeListener;

  public RemovableListView(Context context) {
    super(context);
  }

  public RemovableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RemovableListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void animateRemoval(View viewToRemove) {
    int firstVisiblePosition = getFirstVisiblePosition();
    for (int i = 0; i < getChildCount(); ++i) {
      View child = getChildAt(i);
      if (child != viewToRemove) {
        int position = firstVisiblePosition + i;
        long itemId = getAdapter().getItemId(position);
        itemTops.put(itemId, child.getTop());
      }
    }
    if (viewToRemove.getParent() == null) {
      return;
    }
    // The position is read before removal, while the view is still attached.
    int position = getPositionForView(viewToRemove);
    removeListener.onItemRemove(position);
    final ViewTreeObserver observer = getViewTreeObserver();
    // Pre-draw runs after the new layout but before it is painted, so children can be pushed back
    // to their old spots without a flicker.
    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        boolean firstAnimation = true;
        int firstVisiblePosition = getFirstVisiblePosition();
        // Slide every child from its old top to its new place.
        for (int i = 0; i < getChildCount(); ++i) {
          final View child = getChildAt(i);
          int position = firstVisiblePosition + i;
          long itemId = getAdapter().getItemId(position);
          Integer startTop = itemTops.get(itemId);

          int top = child.getTop();
          if (startTop != null) {
            if (startTop != top) {
              // For example, with an old top of 300 and a new top of 200, translationY 100 draws
              // the child at 300, and it then eases to 0 over 200 ms.
              int delta = startTop - top;
              ViewHelper.setTranslationY(child, delta);
              ViewPropertyAnimator animation =
                  ViewPropertyAnimator.animate(child).setDuration(200).translationY(0).setInterpolator(interpolator);
              if (firstAnimation) {
                animation.setListener(new AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                    setEnabled(true);
                  }
                });
                firstAnimation = false;
              } else {
                // Clears any listener left on this child's animator by an earlier run.
                animation.setListener(null);
              }
            }
          } else {
            int childHeight = child.getHeight() + getDividerHeight();
            // An unrecorded child enters from one row height plus divider below, or from above for
            // the first child; a height of 120 and a divider of 2 give 122 px.
            int delta = i > 0 ? childHeight : -childHeight;
            ViewHelper.setTranslationY(child, delta);
            ViewPropertyAnimator animation =
                ViewPropertyAnimator.animate(child).setDuration(200).translationY(0);
            if (firstAnimation) {
              animation.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  setEnabled(true);
                }
              });
              firstAnimation = false;
            }
          }
        }
        itemTops.clear();
        return true;
      }
    });
  }

  public void setOnItemRemoveListener(OnItemRemoveListener listener) {
    removeListener = listener;
  }

  public interface OnItemRemoveListener {
    void onItemRemove(int position);
  }
}
