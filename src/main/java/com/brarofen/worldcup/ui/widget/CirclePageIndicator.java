/*
 * Draws one dot per page of the bound ViewPager, plus a filled dot that slides with the scroll
 * position. setViewPager registers this view as the pager's single listener and replaces any
 * listener set on the pager itself. Other listeners therefore go through setOnPageChangeListener,
 * and every event is forwarded to them.
 */
package com.brarofen.worldcup.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each page of the bound ViewPager, with the current page's dot filled. It
 * is the pager's page change listener and hands every event on to the listener set on it.
 */
public class CirclePageIndicator extends View implements PageIndicator {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  private int currentPage;
  private float pageOffset;

  public CirclePageIndicator(Context context) {
    this(context, null);
  }

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setViewPager(ViewPager view) {
    viewPager = view;
    viewPager.setOnPageChangeListener(this);
    currentPage = viewPager.getCurrentItem();
    invalidate();
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Keeping the page and its fraction lets the filled dot move during a drag; position 1 with
    // offset 0.5 draws it halfway between the second and third dots.
    currentPage = position;
    pageOffset = positionOffset;
    invalidate();
    if (listener != null) {
      listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    currentPage = position;
    pageOffset = 0;
    invalidate();
    if (listener != null) {
      listener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (listener != null) {
      listener.onPageScrollStateChanged(state);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }
    int count = viewPager.getAdapter().getCount();
    // Each dot takes three radii of width: its diameter plus one radius of gap. For 4 pages in a
    // 120x20 view, the radius is min(10, 120/12) = 10.
    float radius = Math.min(getHeight() / 2f, getWidth() / (count * 3f));
    float cy = getHeight() / 2f;
    // The row spans (3*count-1) radii, so it is centred and then shifted one radius to the first
    // centre: (120-110)/2+10 = 15, giving dots at 15, 45, 75 and 105.
    float left = (getWidth() - (count * 3 - 1) * radius) / 2f + radius;
    paint.setColor(0x66ffffff);
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(left + i * 3 * radius, cy, radius, paint);
    }
    paint.setColor(0xffffffff);
    canvas.drawCircle(left + (currentPage + pageOffset) * 3 * radius, cy, radius, paint);
  }
}
