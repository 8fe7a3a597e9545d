package com.brarofen.worldcup.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.worldcup.bean.PlayInfo;

/**
 * Opens a play info: in its app when that app is installed, else its web page.
 */
public class PlayUtils {

  /**
   * The intent that opens the play info, or null when it has no usable entry (openType of zero or
   * below, as Episode treats it) or nothing to open. With its package installed: the play info's
   * action (VIEW if none) on its uri, to its component or else its package, with its extra as the
   * "extra" string extra. Otherwise VIEW on its url.
   */
  public static Intent resolveIntent(Context context, PlayInfo playInfo) {
    if (playInfo.getOpenType() <= 0) {
      return null;
    }
    String packageName = playInfo.getPackageName();
    if (!TextUtils.isEmpty(packageName) && CommonUtils.isPackageInstalled(context, packageName)) {
      Intent intent = new Intent(TextUtils.isEmpty(playInfo.getAction()) ? Intent.ACTION_VIEW
          : playInfo.getAction());
      if (!TextUtils.isEmpty(playInfo.getUri())) {
        intent.setData(Uri.parse(playInfo.getUri()));
      }
      if (!TextUtils.isEmpty(playInfo.getComponentName())) {
        intent.setComponent(ComponentName.unflattenFromString(playInfo.getComponentName()));
      } else {
        intent.setPackage(packageName);
      }
      if (playInfo.getExtra() != null) {
        intent.putExtra("extra", playInfo.getExtra());
      }
      return intent;
    }
    if (!TextUtils.isEmpty(playInfo.getUrl())) {
      return new Intent(Intent.ACTION_VIEW, Uri.parse(playInfo.getUrl()));
    }
    return null;
  }

  /** Starts the play info's intent and returns it, or null when none resolves or starts. */
  public static Intent play(Context context, PlayInfo playInfo) {
    Intent intent = resolveIntent(context, playInfo);
    if (intent == null) {
      return null;
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      return null;
    }
    return intent;
  }
}
