package com.brarofen.worldcup.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewUtils {

  /** Touches the list down and lifts the touch off again, which stops a running fling. */
  public static void sendTouchDown(ListView listView) {
    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
    listView.dispatchTouchEvent(down);
    down.setAction(MotionEvent.ACTION_CANCEL);
    listView.dispatchTouchEvent(down);
    down.recycle();
  }
}
