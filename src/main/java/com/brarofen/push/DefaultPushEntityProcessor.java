/*
 * Filters incoming push entities by message type and drops repeats. isDuplicate fingerprints an
 * entity's callback and keeps a trimmed, comma-separated list of recent fingerprints in the app's
 * private preferences. In debug mode nothing is treated as a duplicate.
 */
package com.brarofen.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.DigestUtils;
import com.google.gson.Gson;
import com.brarofen.push.protocol.StandardPushEntity;
import com.brarofen.push.protocol.StandardPushEntity.Callback;

import java.util.Arrays;
import java.util.List;

public class DefaultPushEntityProcessor implements PushEntityProcessor {

  private final Context context;
  private List<Integer> messageTypes;

  public DefaultPushEntityProcessor(Context context,
      Integer... messageTypes) {
    this.context = context;
    // Passing no types gives an empty list that accepts nothing; a null array leaves the field
    // null, and accepts then also returns false.
    if (messageTypes != null) {
      this.messageTypes = Arrays.asList(messageTypes);
    }
  }

  @Override
  public boolean accepts(Context context, StandardPushEntity standardPushEntity) {
    return messageTypes != null &&
        messageTypes.contains(standardPushEntity.getMsgType());
  }

  private String getRecentMessages() {
    return getPreferences().getString("push_recent_messages", "");
  }

  private String computeDigest(Callback callback) {
    Gson gson = new Gson();
    String json = gson.toJson(callback);
    return DigestUtils.digest(json);
  }

  private void saveRecentMessages(final String messages) {
    // Only the newest 330 characters are kept, cut from the front; with 32-character digests each
    // entry takes 33 characters, so the last ten fit.
    String newMessages = messages;
    // keep only the last 330 characters
    if (newMessages.length() > 330) {
      newMessages =
          newMessages.substring(newMessages.length() - 330, newMessages.length());
    }
    final SharedPreferences.Editor editor = getPreferences().edit();
    editor.putString("push_recent_messages", newMessages);
    // commit writes synchronously, so the stored list is updated before isDuplicate returns.
    editor.commit();
  }

  public boolean isDuplicate(StandardPushEntity standardPushEntity) {
    if (GlobalConfig.isDebug()) {
      return false;
    } else {
      Callback callback = standardPushEntity.getCallback();
      // An entity without a callback is never a duplicate, and nothing is recorded for it.
      if (callback != null) {
        String digest = computeDigest(callback);
        String recentMessages = getRecentMessages();
        // A substring test over the stored text: the first sighting records the digest, and a
        // later entity whose callback serializes to identical JSON is reported as a duplicate
        // while its digest is still among the kept characters.
        if (recentMessages.contains(digest)) {
          return true;
        } else {
          saveRecentMessages(recentMessages + digest + ",");
          return false;
        }
      }
      return false;
    }
  }

  private SharedPreferences getPreferences() {
    return context.getSharedPreferences("com.brarofen.push.config",
        Context.MODE_PRIVATE);
  }
}
