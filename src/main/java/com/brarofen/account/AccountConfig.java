/*
 * Stores the account SDK's state in the private preferences file "account_sdk". That state is the
 * server session token, the signed-in account's cached fields, a log-out flag, a saved password
 * and the per-platform social bindings. init must run first: until it has stored a context,
 * getPreferences returns null, every setter silently drops its write and every getter returns
 * null. AccountCore, and the AccountUtils helpers it calls, write here after each request, and the
 * screens read the token and username back to show who is signed in.
 */
package com.brarofen.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account SDK's settings: its context, and the signed-in account (token, cached fields,
 * social bindings) kept in the preferences "account_sdk".
 */
public class AccountConfig {

  /**
   * Holds the application context rather than the one passed in, so the static field never keeps
   * an Activity alive.
   */
  private static Context context;
  private static boolean cacheEnabled = true;

  public static void init(Context ctx) {
    context = ctx.getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }

  public static SharedPreferences getPreferences() {
    return context == null ? null : context.getSharedPreferences("account_sdk", Context.MODE_PRIVATE);
  }

  public static boolean isCacheEnabled() {
    return cacheEnabled;
  }

  /**
   * Only Boolean, Long and String values are accepted; any other type fails the String cast. A
   * null value falls through to putString, which Android treats as removing the key, and
   * setToken(null) relies on that. apply writes to disk asynchronously, but the in-memory
   * preferences see the value at once.
   */
  private static void put(String key, Object value) {
    SharedPreferences preferences = getPreferences();
    if (preferences == null) {
      return;
    }
    SharedPreferences.Editor editor = preferences.edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else {
      editor.putString(key, (String) value);
    }
    editor.apply();
  }

  /**
   * Reads string keys only; it returns null when the key is absent or when init has not run.
   */
  private static String get(String key) {
    SharedPreferences preferences = getPreferences();
    return preferences == null ? null : preferences.getString(key, null);
  }

  public static String getToken() {
    return get("token");
  }

  public static void setToken(String token) {
    put("token", token);
  }

  public static void setLogout(boolean logout) {
    put("logout", logout);
  }

  public static String getUsername() {
    return get("username");
  }

  public static void setUsername(String username) {
    put("username", username);
  }

  /**
   * Stores the username under "password_user" alongside the password, so a reader can tell which
   * account the stored password belongs to.
   */
  public static void setPassword(String username, String password) {
    put("password_user", username);
    put("password", password);
  }

  public static void setUid(String uid) {
    put("uid", uid);
  }

  public static void setAvatar(String avatar) {
    put("avatar", avatar);
  }

  public static void setNick(String nick) {
    put("nick", nick);
  }

  public static void setEmail(String email) {
    put("email", email);
  }

  public static void setTelephone(String telephone) {
    put("telephone", telephone);
  }

  public static void setEmailValidated(boolean validated) {
    put("email_validated", validated);
  }

  public static void setTelephoneValidated(boolean validated) {
    put("telephone_validated", validated);
  }

  public static void setRegisterSource(String source) {
    put("register_source", source);
  }

  public static void setComplete(boolean complete) {
    put("complete", complete);
  }

  public static void setNeedUpdatePassword(boolean need) {
    put("need_update_password", need);
  }

  /**
   * Stores the bind time as a long, in the same units the caller passes in.
   */
  public static void setSinaBindTime(long time) {
    put("sina_bind_time", time);
  }

  public static void setQqBindTime(long time) {
    put("qq_bind_time", time);
  }

  public static void setRenrenBindTime(long time) {
    put("renren_bind_time", time);
  }

  public static void setSinaNick(String nick) {
    put("sina_nick", nick);
  }

  public static void setQqNick(String nick) {
    put("qq_nick", nick);
  }

  public static void setRenrenNick(String nick) {
    put("renren_nick", nick);
  }
}
