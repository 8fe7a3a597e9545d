/*
 * Client for the account server. Every public call builds an alternating list of form fields, and
 * post sends it, together with the device fields and the stored token cookie, then parses the JSON
 * answer into an AccountResponse. Login and both register calls pass their result through
 * signedIn, which caches the account in AccountConfig only on the success code. bind runs its
 * request on its own thread and reports back through a main-looper Handler. The token round-trip
 * is the state every call shares: the cookie read from AccountConfig goes out on each request, and
 * any new wdj_auth cookie that comes back replaces it.
 */
package com.brarofen.account.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.R;
import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.AccountResponse;
import com.brarofen.account.dto.DeviceBean;
import com.brarofen.account.dto.FIELDS;
import com.brarofen.account.dto.Platform;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.listener.IBindListener;
import com.brarofen.account.resources.AccountResourcesHelper;
import com.brarofen.account.util.AccountUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The account server's calls. Each is a blocking form POST to {@code <base>/api/<call>} with the
 * session cookie wdj_auth; the server's wdj_auth cookie becomes the token in AccountConfig, and a
 * successful login or register caches the account there. A failed request returns null.
 */
public class AccountCore {

  private final SsoHandler ssoHandler = new SsoHandler();
  /**
   * The server sends dates as epoch milliseconds, so a JSON value of 1500000000000 becomes new
   * Date(1500000000000L). This adapter is what lets SocialBean.bindTime parse.
   */
  private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
      return new Date(json.getAsLong());
    }
  }).create();

  /** The account server and its web pages, e.g. the forget-password page at {@code <base>/}. */
  public static String serverBase() {
    // The system property "account.server.base" overrides the default; it is read on every call,
    // so a change takes effect on the next request.
    return System.getProperty("account.server.base", "http://www.accounts.example/account");
  }

  /**
   * pairs alternates names and values. A pair with a null value is left out of the form, and a
   * trailing odd name is ignored because the loop needs i + 1 < length. For example,
   * ("a","1","b",null,"c") sends only a=1. Every call creates its own client and shuts it down in
   * finally. The result is null when there is an IOException, when the JSON fails to parse, or
   * when the body is empty.
   */
  private AccountResponse post(String call, DeviceBean device, String... pairs) {
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      HttpPost post = new HttpPost(serverBase() + "/api/" + call);
      List<NameValuePair> form = new ArrayList<NameValuePair>();
      for (int i = 0; i + 1 < pairs.length; i += 2) {
        if (pairs[i + 1] != null) {
          form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
      }
      if (device != null) {
        form.add(new BasicNameValuePair("deviceId", device.getDeviceId()));
        form.add(new BasicNameValuePair("model", device.getModel()));
      }
      post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
      if (!TextUtils.isEmpty(AccountConfig.getToken())) {
        post.setHeader("Cookie", "wdj_auth=" + AccountConfig.getToken());
      }
      HttpResponse response = client.execute(post);
      // The token is updated before the body is parsed, so a new cookie is kept even when the body
      // later fails to parse or carries an error code.
      String auth = AccountUtils.getAuthCookie(response);
      if (!TextUtils.isEmpty(auth)) {
        AccountConfig.setToken(auth);
      }
      return gson.fromJson(EntityUtils.toString(response.getEntity(), "UTF-8"), AccountResponse.class);
    } catch (IOException e) {
      return null;
    } catch (JsonParseException e) {
      return null;
    } finally {
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * Caches the account only when the error code is 1000000 and a bean is present. A null response,
   * or a failed one, is returned unchanged and AccountConfig is left alone.
   */
  private static AccountResponse signedIn(AccountResponse response, String password) {
    if (response != null && response.getError() == AccountError.SUCCESS.getError()
        && response.getAccountBean() != null) {
      AccountConfig.setLogout(false);
      AccountUtils.cacheAccount(response.getAccountBean(), password);
    }
    return response;
  }

  public AccountResponse login(String username, String password, String loginType, String credential, DeviceBean device) {
    return signedIn(post("login", device, "username", username, "password", password,
        "loginType", loginType, "credential", credential), password);
  }

  public AccountResponse register(String username, String password, String nick, String registerType,
      String credential, String seccode, DeviceBean device) {
    return signedIn(post("register", device, "username", username, "password", password, "nick", nick,
        "registerType", registerType, "credential", credential, "seccode", seccode), password);
  }

  /** Registers a phone number; the server then sends the activation code by SMS. */
  public AccountResponse oneKeyRegister(String telephone, String password, String credential, DeviceBean device) {
    return signedIn(post("oneKeyRegister", device, "username", telephone, "password", password,
        "credential", credential), password);
  }

  public AccountResponse getProfile(String credential, DeviceBean device, FIELDS... fields) {
    // Lower-cases the enum names and joins them with commas, so BASIC_SOCIAL gives "basic_social".
    // With no fields the value is "", which is still sent because only null values are dropped.
    StringBuilder names = new StringBuilder();
    for (FIELDS field : fields) {
      names.append(names.length() > 0 ? "," : "").append(field.name().toLowerCase());
    }
    return post("profile", device, "credential", credential, "fields", names.toString());
  }

  /** Activates the phone with the code from the SMS. */
  public AccountResponse activeTel(String code) {
    return post("activeTel", null, "code", code);
  }

  /**
   * Binds a platform on a new thread; the listener hears of it on the main thread, and the
   * account's bindings are stored in AccountConfig.
   */
  public void bind(final Platform platform, Context context, final IBindListener listener,
      final String credential, final DeviceBean device) {
    // onBindStart is posted before the thread starts, so the main looper runs it before whichever
    // result callback the thread posts later.
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      public void run() {
        listener.onBindStart();
      }
    });
    new Thread(new Runnable() {
      public void run() {
        final AccountResponse response = post("bind", device, "platform", platform.name(), "credential", credential);
        handler.post(new Runnable() {
          public void run() {
            if (response == null) {
              // A null response covers both network and parse failures, and both are reported with
              // the fixed code 1000003 and the server-error string.
              listener.onBindFailure(new WandouResponse(1000003,
                  AccountResourcesHelper.getString(R.string.account_sdk_netop_server_error)));
            } else if (response.getError() == AccountError.SUCCESS.getError()) {
              // The socials are saved to AccountConfig before the listener hears of the success,
              // so a listener that reads the preferences sees the new bindings.
              AccountUtils.saveSocialBindings(response.getAccountBean().getSocials());
              listener.onBindSuccess(response.getAccountBean());
            } else {
              listener.onBindFailure(new WandouResponse(response.getError(), response.getMessage()));
            }
          }
        });
      }
    }).start();
  }

  /** Ends the session on the server and forgets the token. */
  public void clearSession(String credential) {
    // The logout request still carries the current token cookie. setToken(null) then runs
    // afterwards, so it removes the key even if the response set a new cookie.
    post("logout", null, "credential", credential);
    AccountConfig.setToken(null);
  }

  /** Logs out; with clearAccount the cached account is forgotten too. */
  public void logout(boolean clearAccount) {
    // A null credential drops that field from the form. clear() then removes every key in
    // "account_sdk", including the cached account, the log-out flag and the social bindings.
    clearSession(null);
    if (clearAccount && AccountConfig.getPreferences() != null) {
      AccountConfig.getPreferences().edit().clear().apply();
    }
  }

  public SsoHandler getSsoHandler() {
    return ssoHandler;
  }
}
