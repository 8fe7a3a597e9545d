/*
 * ViewAnimator that shows one child at a time, chosen by view id. setState records the id,
 * displays the first child with that id and notifies the listener. After inflation, ButterKnife
 * binds the optional child views that the getters expose.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import com.brarofen.worldcup.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

public class StateView extends ViewAnimator {

  private int state = R.id.normal_view;

  private OnStateChangeListener stateChangeListener;

  /**
   * Optional, so a layout may omit any of these views and the matching getter then returns null.
   */
  @Optional
  @InjectView(R.id.normal_view)
  View normalView;
  @Optional
  @InjectView(R.id.progress_view)
  View progressView;
  @Optional
  @InjectView(R.id.error_view)
  View errorView;
  @Optional
  @InjectView(R.id.empty_view)
  View emptyView;

  public StateView(Context context) {
    this(context, null);
  }

  public StateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAnimateFirstView(false);
  }

  public View getNormalView() {
    return normalView;
  }


  public View getProgressView() {
    return progressView;
  }


  public View getErrorView() {
    return errorView;
  }

  public View getEmptyView() {
    return emptyView;
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.inject(this);
    // state already equals normal_view, so this call returns early with no switch and no listener
    // call, and the ViewAnimator's default child stays shown.
    setState(R.id.normal_view);
  }

  public void setOnStateChangeListener(OnStateChangeListener listener) {
    stateChangeListener = listener;
  }

  public int getState() {
    return state;
  }

  public void setState(int newState) {
    if (state != newState) {
      state = newState;
      int count = getChildCount();
      int index = -1;
      for (int i = 0; i < count; ++i) {
        View child = getChildAt(i);
        if (child.getId() == newState) {
          index = i;
          break;
        }
      }
      // If no child matches, the state still changes and the listener is still called, but the
      // shown child stays the same.
      if (index != -1) {
        setDisplayedChild(index);
      }
      if (stateChangeListener != null) {
        stateChangeListener.onStateChanged(newState);
      }
    }
  }

  public interface OnStateChangeListener {
    void onStateChanged(int state);
  }

}
