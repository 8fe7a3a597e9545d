/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (no registry serves the SDK). update()
 * reads the update description that the calendar API stand-in serves
 * (GET <worldcup.api.base>api/v2/update: versionCode, version, updateLog, path), compares its
 * version code with the app's and hands the result to the listener on the main thread.
 * startDownload saves the file the description names into the app's cache and installs it,
 * startInstall opens a file with the package installer, ignoreUpdate remembers a version that
 * isIgnore then reports.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UmengUpdateAgent {

  private static UmengUpdateListener listener;

  public static void setUpdateListener(UmengUpdateListener updateListener) {
    listener = updateListener;
  }

  public static void update(final Context context) {
    final UmengUpdateListener target = listener;
    new Thread(new Runnable() {
      @Override
      public void run() {
        int status;
        UpdateResponse response = null;
        try {
          String base = System.getProperty("worldcup.api.base", "http://calendar-api.example/");
          JSONObject json = new JSONObject(new String(read(base + "api/v2/update"), "UTF-8"));
          int versionCode = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0).versionCode;
          response = new UpdateResponse();
          response.hasUpdate = json.getInt("versionCode") > versionCode;
          response.version = json.getString("version");
          response.updateLog = json.optString("updateLog");
          response.path = json.getString("path");
          status = response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
        } catch (Exception e) {
          status = UpdateStatus.Timeout;
        }
        final int result = status;
        final UpdateResponse info = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (target != null) {
              target.onUpdateReturned(result, info);
            }
          }
        });
      }
    }).start();
  }

  /** The file that startDownload saves the description's package to, if it is there. */
  public static File downloadedFile(Context context, UpdateResponse response) {
    File file = fileOf(context, response);
    return file.exists() ? file : null;
  }

  public static void startDownload(final Context context, final UpdateResponse response) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          byte[] data = read(response.path);
          final File file = fileOf(context, response);
          file.getParentFile().mkdirs();
          OutputStream out = new FileOutputStream(file);
          try {
            out.write(data);
          } finally {
            out.close();
          }
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              startInstall(context, file);
            }
          });
        } catch (IOException e) {
          // the download failed: nothing to install
        }
      }
    }).start();
  }

  public static void startInstall(Context context, File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void ignoreUpdate(Context context, UpdateResponse response) {
    prefs(context).edit().putString("ignore", response.version).apply();
  }

  public static boolean isIgnore(Context context, UpdateResponse response) {
    return response.version.equals(prefs(context).getString("ignore", null));
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
  }

  private static File fileOf(Context context, UpdateResponse response) {
    return new File(new File(context.getCacheDir(), "update"), Uri.parse(response.path).getLastPathSegment());
  }

  private static byte[] read(String url) throws IOException {
    InputStream in = new URL(url).openStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }
}
