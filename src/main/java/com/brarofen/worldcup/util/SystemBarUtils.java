package com.brarofen.worldcup.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * Keeps list content clear of translucent system bars: a window with a translucent status or
 * navigation bar draws under them, so the list is padded by their heights and scrolls beneath.
 */
public class SystemBarUtils {

  public static void applyListPadding(Activity activity, ListView listView) {
    int flags = activity.getWindow().getAttributes().flags;
    int top = 0;
    int bottom = 0;
    if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
      top = getSize(activity, "status_bar_height");
      TypedValue value = new TypedValue();
      if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        top += TypedValue.complexToDimensionPixelSize(value.data,
            activity.getResources().getDisplayMetrics());
      }
    }
    if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
      bottom = getSize(activity, "navigation_bar_height");
    }
    if (top != 0 || bottom != 0) {
      listView.setPadding(listView.getPaddingLeft(), top, listView.getPaddingRight(), bottom);
      listView.setClipToPadding(false);
    }
  }

  private static int getSize(Activity activity, String name) {
    Resources res = activity.getResources();
    int id = res.getIdentifier(name, "dimen", "android");
    return id == 0 ? 0 : res.getDimensionPixelSize(id);
  }
}
