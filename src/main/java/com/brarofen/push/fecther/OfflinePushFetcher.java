/*
 * Fetches pending push entries over HTTP and passes each one to a PushEntityHandler.
 * fetchPendingPush starts a FetchPendingPushThread, which runs doFetchPendingPush and reports its
 * boolean to an optional Callback. The GET request carries status=0, the encoded device id, the
 * app version and the network kind, plus an auth cookie when one is given. The response must be a
 * JSON array, and each element is handed to handleEntitiesJson as a string. The result is true for
 * a 200 response with a non-empty array, and false for any other status, an empty array or an
 * exception.
 */
package com.brarofen.push.fecther;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.base.http.HttpClientWrapper;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.push.handler.PushEntityHandler;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * 拉取待处理的推送消息，并交给 {@link PushEntityHandler} 处理；
 */
public class OfflinePushFetcher {
  private Context context;
  private String deviceId;
  private PushEntityHandler pushHandler;

  public OfflinePushFetcher(Context context, String deviceId, PushEntityHandler pushHandler) {
    this.context = context;
    this.deviceId = deviceId;
    this.pushHandler = pushHandler;
  }

  /**
   * Returns at once; the result arrives later on the new thread, and only if callback is non-null.
   */
  public void fetchPendingPush(final String auth, final Callback callback) {
    new FetchPendingPushThread(this, auth, callback).start();
  }

  public boolean doFetchPendingPush(String auth) {
    Log.d("PushPending", "Start fetch pending push request");

    // A new client is made on each call, and the finally block shuts down its connection manager.
    final HttpClient client = HttpClientWrapper.wrap(new DefaultHttpClient());

    try {
      String network = NetworkUtil.isWifiConnected(context) ? "wifi" : "mobile";
      String version = SystemUtil.getVersionName(context);

      // The base URL can be overridden by the system property push.offline.base. A null device id
      // or version makes URLEncoder throw, which ends in the outer catch and returns false.
      String url = System.getProperty("push.offline.base", "https://push.example/v3/list") + "?status=0" + "&did=" + URLEncoder.encode(deviceId, "UTF-8")
          + "&version=" + URLEncoder.encode(version, "UTF-8") + "&network=" + network;
      final HttpGet httpGet = new HttpGet(url);
      // The cookie is added only for a non-empty auth.
      if (!TextUtils.isEmpty(auth)) {
        httpGet.addHeader("Cookie", "wdj_auth=" + auth);
      }

      Log.d("PushPending", "Fetch pending push v3 started, did is " + deviceId + ", auth is " + TextUtils.isEmpty(auth));
      HttpResponse response = client.execute(httpGet);

      if (response.getStatusLine().getStatusCode() != 200) {
        Log.d("PushPending", "Fetch pending push v3 failed, http error: " + response.getStatusLine().getStatusCode());
        return false;
      } else {
        byte[] jsonBytes = EntityUtils.toByteArray(response.getEntity());

        // A body that is not a JSON array throws JSONException, which the outer catch turns into
        // false.
        JSONArray jsonArray = new JSONArray(new String(jsonBytes, "utf-8"));
        if (jsonArray.length() == 0) {
          Log.d("PushPending", "Fetch pending push v3 finished, no content");
          return false;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
          String json = jsonArray.getString(i);
          try {
            // Each element is itself parsed as a JSON array of entities. A failing element is
            // logged and the loop goes on, so true is still returned.
            pushHandler.handleEntitiesJson(json);

          } catch (Exception e) {
            Log.d("PushPending", "Fetch pending push v3 finished, format error: ");
          }
        }

        return true;
      }

    } catch (Exception e) {
      Log.d("PushPending", "Fetch pending push v3 failed, request error: " + e.getMessage());
    } finally {
      if (client != null && client.getConnectionManager() != null) {
        client.getConnectionManager().shutdown();
      }
    }

    return false;
  }

  public interface Callback {
    void onResult(boolean result);
  }

  static class FetchPendingPushThread extends Thread {
    final OfflinePushFetcher fetcher;
    private String auth;
    private Callback callback;

    public FetchPendingPushThread(OfflinePushFetcher fetcher, String auth,
        Callback callback) {
      this.fetcher = fetcher;
      this.auth = auth;
      this.callback = callback;
    }

    @Override
    public void run() {
      // Runs on this background thread, so onResult is called off the caller's thread.
      boolean result = fetcher.doFetchPendingPush(auth);
      if (callback != null) {
        callback.onResult(result);
      }
    }
  }
}
