/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (no registry serves the SDK): keeps the
 * user info it is given (the same object stays with the agent, saved in the app's preferences)
 * and gives the conversation that keeps the replies and sends them.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

  private final SharedPreferences store;
  private UserInfo userInfo;

  public FeedbackAgent(Context context) {
    store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    String saved = store.getString("contact", null);
    if (saved != null) {
      try {
        JSONObject json = new JSONObject(saved);
        Map<String, String> contact = new HashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
          String key = keys.next();
          contact.put(key, json.getString(key));
        }
        userInfo = new UserInfo();
        userInfo.setContact(contact);
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  /** The conversation saves the user info's contact when it syncs. */
  public Conversation getDefaultConversation() {
    return new Conversation(store, userInfo);
  }
}
