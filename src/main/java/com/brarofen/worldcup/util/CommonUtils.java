/*
 * Small helpers used across the app: running an AsyncTask, asking the package manager about this
 * app or another package, and converting dp to pixels with the app context's display metrics.
 * isHoneycombOrLater is the API level check that executeTask branches on.
 */
package com.brarofen.worldcup.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;

import com.brarofen.base.config.GlobalConfig;

public class CommonUtils {

  /** Runs the task in parallel with others where the platform allows it. */
  public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
    // executeOnExecutor exists only from Honeycomb on, so older platforms fall back to plain
    // execute.
    if (isHoneycombOrLater()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    } else {
      task.execute(params);
    }
  }

  public static String getVersionName(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // An empty string, not null, when the package manager cannot find this app's own package.
      return "";
    }
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static int dpToPx(float dp) {
    // The int cast drops the fraction: 1.5 dp at density 1.0 gives 1.5 px, returned as 1.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        GlobalConfig.getAppContext().getResources().getDisplayMetrics());
  }

  public static boolean isHoneycombOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }
}
