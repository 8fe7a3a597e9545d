package com.brarofen.worldcup.util;

import android.content.Context;
import android.content.Intent;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.ui.activity.UpdateDialogActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

/**
 * Looks for a newer version and opens UpdateDialogActivity for it: type 0 offers the download,
 * type 1 the install of a package already downloaded.
 */
public class UpdateUtils {

  /** The check at start; a version the user chose to ignore is not offered. */
  public static void checkUpdate() {
    update(false);
  }

  /** The check the user asks for; it offers an ignored version too. */
  public static void forceUpdate() {
    update(true);
  }

  private static void update(final boolean force) {
    final Context context = GlobalConfig.getAppContext();
    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
      @Override
      public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus != UpdateStatus.Yes
            || !force && UmengUpdateAgent.isIgnore(context, updateInfo)) {
          return;
        }
        File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("updateInfo", updateInfo);
        intent.putExtra("file", file);
        intent.putExtra("type", file == null ? 0 : 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    });
    UmengUpdateAgent.update(context);
  }
}
