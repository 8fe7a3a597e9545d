/*
 * Turns a pushed download entry into a DownloadManager request and enqueues it with the system
 * download service; handle returns true only when a request was enqueued.
 */
package com.brarofen.satellite.push;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.push.PushEntityParser;
import com.brarofen.push.protocol.PushEntityV1;

public class DefaultDownloadHandler implements PushEntityParser.DownloadHandler {
  private Context context;
  
  public DefaultDownloadHandler(Context context) {
    this.context = context;
  }
  
  /**
   * Returns null when the URL is empty; otherwise the title falls back to the entry's detail text
   * when its own title is empty.
   */
  private DownloadManager.Request buildRequest(PushEntityV1.Download download) {
    DownloadManager.Request request = null;
    if (TextUtils.isEmpty(download.getUrl())) {
      Log.e("DefaultDownloadHandler", "download url is empty");
    } else {
      request = new DownloadManager.Request(Uri.parse(download.getUrl()));
      if (TextUtils.isEmpty(download.getTitle())) {
        request.setTitle(download.getDetail());
      } else {
        request.setTitle(download.getTitle());
      }
    }
    return request;
  }
  
  @Override
  public final boolean handle(PushEntityV1.Download download) {
    DownloadManager.Request request = buildRequest(download);
    // A null request means the URL was empty, so nothing is enqueued and the caller gets false.
    if (request != null) {
      ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
      return true;
    }
    return false;
  }
  
}
