/*
 * Stand-in for the Umeng feedback SDK's Conversation (no registry serves the SDK): keeps the
 * user's replies in the app's preferences, and sync() sends the ones not sent yet, with the
 * agent's user info, to the calendar API stand-in (POST <worldcup.api.base>api/v2/feedback) on a
 * background thread, marking them sent when it answers 200; the contact is saved for the next
 * FeedbackAgent.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Conversation {

  /** The listener type sync takes; the app passes none. */
  public interface SyncListener {
  }

  private final SharedPreferences store;
  private final UserInfo userInfo;

  public Conversation(SharedPreferences store, UserInfo userInfo) {
    this.store = store;
    this.userInfo = userInfo;
  }

  public synchronized void addUserReply(String content) {
    try {
      JSONArray replies = replies();
      replies.put(new JSONObject().put("content", content).put("sent", false));
      store.edit().putString("replies", replies.toString()).commit();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public void sync(SyncListener listener) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        send();
      }
    }).start();
  }

  private synchronized void send() {
    try {
      JSONArray replies = replies();
      JSONArray unsent = new JSONArray();
      for (int i = 0; i < replies.length(); i++) {
        if (!replies.getJSONObject(i).getBoolean("sent")) {
          unsent.put(replies.getJSONObject(i).getString("content"));
        }
      }
      Map<String, String> contact = userInfo == null ? null : userInfo.getContact();
      if (contact != null) {
        store.edit().putString("contact", new JSONObject(contact).toString()).commit();
      }
      JSONObject body = new JSONObject()
          .put("contact", contact == null ? new JSONObject() : new JSONObject(contact))
          .put("replies", unsent);
      String base = System.getProperty("worldcup.api.base", "http://calendar-api.example/");
      HttpURLConnection connection =
          (HttpURLConnection) new URL(base + "api/v2/feedback").openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      if (connection.getResponseCode() == 200) {
        for (int i = 0; i < replies.length(); i++) {
          replies.getJSONObject(i).put("sent", true);
        }
        store.edit().putString("replies", replies.toString()).commit();
      }
      connection.disconnect();
    } catch (IOException e) {
      // not sent: the replies stay unsent for the next sync
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private JSONArray replies() throws JSONException {
    return new JSONArray(store.getString("replies", "[]"));
  }
}
