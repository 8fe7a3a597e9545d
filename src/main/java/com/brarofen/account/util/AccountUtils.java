/*
 * Validation, device lookup and account caching helpers for sign-in and registration. The
 * validators return an AccountErrorType that is OK on success, and isEmailValid and isPhoneValid
 * turn those results into booleans; getPhoneNumber passes the SIM line number through the same
 * phone check. The cookie readers pull single values out of Set-Cookie headers and return an empty
 * string when nothing matches. cacheAccount writes an AccountBean and its password into
 * AccountConfig only when caching is enabled.
 */
package com.brarofen.account.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.AccountErrorType;
import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.Platform;
import com.brarofen.account.dto.SocialBean;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class AccountUtils {

  /**
   * The value must be digits separated by dots, or Integer.parseInt in isPhoenixVersionSupported
   * throws.
   */
  private static final String SUPPORTED_PHOENIX_VERSION = "3.40.0";

  /**
   * Starts at true, so every SIM state except absent and unknown counts as having a card, locked
   * states included.
   */
  public static boolean hasSimCard(Context context) {
    boolean result = true;

    if (context == null) {
      return false;
    }

    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    switch (telephonyManager.getSimState()) {
      case TelephonyManager.SIM_STATE_ABSENT:
        result = false;
        break;
      case TelephonyManager.SIM_STATE_UNKNOWN:
        result = false;
        break;
    }

    return result;
  }

  /**
   * Full-string match against the same patterns as validatePhone and validateEmail; for example
   * 13812345678, 8613812345678 and +8613812345678 pass as phones, while 1381234567 (ten digits)
   * fails.
   */
  public static boolean isValidAccount(String account) {
    boolean result = false;

    if (TextUtils.isEmpty(account)) {
      return result;
    }

    String phoneNumberRegex = "(\\+?86)?1[0-9]{10}";
    if (account.matches(phoneNumberRegex)) {
      return true;
    }

    String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    if (account.matches(emailRegex)) {
      return true;
    }

    return result;
  }

  /**
   * The pattern needs a trailing semicolon, so a header reading wdj_auth=abc with nothing after it
   * is skipped and the loop moves on to the next header.
   */
  public static String getAuthCookie(HttpResponse response) {
    Header[] headers = response.getHeaders("Set-Cookie");
    if (headers != null) {
      for (Header header : headers) {
        if (header.getValue().startsWith("wdj_auth")) {
          Pattern p = Pattern.compile("wdj_auth=([^;]*?);");
          Matcher m = p.matcher(header.getValue());
          if (m.find()) {
            return m.group(1);
          }
        }
      }
    }
    return "";
  }

  /**
   * Uses the first header starting with seccode_key; the +1 skips the single character after the
   * name. For seccode_key=ab12; Path=/, the semicolon is at 16, so substring(12, 16) gives ab12;
   * without a semicolon, the value runs to the end.
   */
  public static String getSeccodeKey(HttpResponse response) {
    Header[] headers = response.getHeaders("Set-Cookie");
    if (headers != null) {
      for (Header header : headers) {
        String value = header.getValue();
        if (value.startsWith("seccode_key")) {
          int end = value.indexOf(';');
          return value.substring("seccode_key".length() + 1, end == -1 ? value.length() : end);
        }
      }
    }
    return "";
  }

  public static boolean isEmailValid(String email) {
    AccountErrorType accountErrorType = validateEmail(email);
    return accountErrorType == AccountErrorType.OK;
  }

  public static boolean isPhoneValid(String phone) {
    AccountErrorType accountErrorType = validatePhone(phone);
    return accountErrorType == AccountErrorType.OK;
  }

  /**
   * Returns false when the package is not installed. versionName is split on runs of non-digits,
   * so 3.41.0-beta yields 3, 41, 0.
   */
  public static boolean isPhoenixVersionSupported(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo =
          context.getPackageManager().getPackageInfo("com.brarofen.phoenix2", 0);
    } catch (PackageManager.NameNotFoundException e) {
      // ignored
    }
    if (packageInfo != null) {
      // Part by part as numbers, so 3.100.0 is newer than 3.40.0.
      String[] installed = packageInfo.versionName.split("\\D+");
      String[] supported = SUPPORTED_PHOENIX_VERSION.split("\\.");
      for (int i = 0; i < supported.length; i++) {
        // Missing or empty parts count as 0, so 3.40 equals 3.40.0, and a leading non-digit gives
        // an empty first part that is read as 0.
        int have = i < installed.length && installed[i].length() > 0 ? Integer.parseInt(installed[i]) : 0;
        int need = Integer.parseInt(supported[i]);
        if (have != need) {
          // The first differing part decides: 3.41.2 stops at 41 against 40 and returns true, and
          // 3.39.9 returns false.
          return have > need;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Returns null for a null context, and passes through a null or empty line number unchanged.
   */
  public static String getPhoneNumber(Context context) {
    String phoneNum = null;
    if (context == null) {
      return phoneNum;
    }
    TelephonyManager mTelephonyMgr =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    phoneNum = mTelephonyMgr.getLine1Number();
    if (!TextUtils.isEmpty(phoneNum)) {
      phoneNum = phoneNum.trim();
      phoneNum = PhoneNumberUtil.normalize(phoneNum);
      // Keeps the last 11 characters, e.g. a normalised 8613812345678 becomes 13812345678, which
      // then has to pass validatePhone or the result becomes an empty string.
      if (phoneNum.length() > 11) {
        phoneNum = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
      }
      if (!isPhoneValid(phoneNum)) {
        phoneNum = "";
      }
    }
    return phoneNum;
  }

  public static AccountErrorType validateEmail(String email) {

    if (TextUtils.isEmpty(email)) {
      return AccountErrorType.EMAIL_EMPTY;
    }

    String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    if (!email.matches(emailRegex)) {
      return AccountErrorType.EMAIL_INVALID;
    }

    return AccountErrorType.OK;
  }

  public static AccountErrorType validatePhone(String phone) {

    if (TextUtils.isEmpty(phone)) {
      return AccountErrorType.TEL_EMPTY;
    }

    String phoneRegex = "(\\+?86)?1[0-9]{10}";
    if (!phone.matches(phoneRegex)) {
      return AccountErrorType.TEL_INVALID;
    }

    return AccountErrorType.OK;
  }

  /**
   * Returns the first failure in this order: empty, shorter than 8, longer than 50, all digits.
   * For example, 12345678 has a valid length but gives PASSWORD_INVALID, while abc12345 gives OK.
   */
  public static AccountErrorType validatePassword(String pwd) {

    if (TextUtils.isEmpty(pwd)) {
      return AccountErrorType.PASSWORD_EMPTY;
    }

    if (pwd.length() < 8) {
      return AccountErrorType.PASSWORD_TOO_SHORT;
    }
    
    if (pwd.length() > 50) {
      return AccountErrorType.PASSWORD_TOO_LONG;
    }

    if (isAllDigits(pwd)) {
      return AccountErrorType.PASSWORD_INVALID;
    }

    return AccountErrorType.OK;
  }

  /**
   * Is all digits.
   * 
   * @param str the string to have the digital check applied
   * @return <code>true</code> if is digits, otherwise <code>false</code>
   */
  public static boolean isAllDigits(final String str) {
    // The star also matches an empty string, which would return true, but validatePassword rejects
    // empty input before calling this.
    final Pattern allDigits = Pattern.compile("[0-9]*");

    return allDigits.matcher(str).matches();
  }

  /**
   * Returns the first account name on the device that is an email address.
   * 
   * @param context {@link Context}
   * @return an user registered email or null
   * */
  @TargetApi(Build.VERSION_CODES.FROYO)
  public static String getRegisteredEmail(Context context) {
    // Returns the first account, in AccountManager's order, whose whole name matches
    // Patterns.EMAIL_ADDRESS.
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    Account[] accounts = AccountManager.get(context).getAccounts();
    for (Account account : accounts) {
      if (emailPattern.matcher(account.name).matches()) {
        return account.name;
      }
    }
    return null;
  }
  
  /* sns bindings */
  public static void saveSocialBindings(Set<SocialBean> bindings) {
    // All three bind times are zeroed first, so a platform absent from bindings ends at 0, while
    // its nick keeps its old value.
    AccountConfig.setSinaBindTime(0L);
    AccountConfig.setQqBindTime(0L);
    AccountConfig.setRenrenBindTime(0L);
    for (SocialBean socialBean : bindings) {
      if (socialBean.getPlatform().equals(Platform.SINA)) {
        AccountConfig.setSinaBindTime(socialBean.getBindTime().getTime());
        AccountConfig.setSinaNick(socialBean.getNick());
      } else if (socialBean.getPlatform().equals(Platform.QQ)) {
        AccountConfig.setQqBindTime(socialBean.getBindTime().getTime());
        AccountConfig.setQqNick(socialBean.getNick());
      } else if (socialBean.getPlatform().equals(Platform.RENREN)) {
        AccountConfig.setRenrenBindTime(socialBean.getBindTime().getTime());
        AccountConfig.setRenrenNick(socialBean.getNick());
      }
    }
  }

  /* account caches */
  private static void saveAccountInfo(AccountBean bean) {
    // Returns before writing anything when AccountConfig has no preferences.
    if (AccountConfig.getPreferences() == null) {
      return;
    }
    
    if (bean.getSocials() != null) {
      saveSocialBindings(bean.getSocials());
    }

    // The avatar is overwritten only when non-null, while the remaining fields are written as
    // given.
    AccountConfig.setUid(String.valueOf(bean.getUid()));
    if (bean.getAvatar() != null) {
      AccountConfig.setAvatar(bean.getAvatar());
    }
    AccountConfig.setNick(bean.getNick());
    AccountConfig.setUsername(bean.getUsername());
    AccountConfig.setEmail(bean.getEmail());
    AccountConfig.setTelephone(bean.getTelephone());
    AccountConfig.setEmailValidated(bean.isEmailValidated());
    AccountConfig.setTelephoneValidated(bean.isTelephoneValidated());
    AccountConfig.setRegisterSource(bean.getRegisterSource().name());
    AccountConfig.setComplete(bean.isComplete());
    AccountConfig.setNeedUpdatePassword(bean.isNeedUpdatePassword());
  }

  /**
   * setPassword still runs, keyed by username, even when saveAccountInfo returned early for
   * missing preferences.
   */
  public static void cacheAccount(AccountBean bean, String pwd) {
    if (AccountConfig.isCacheEnabled()) {
      saveAccountInfo(bean);
      AccountConfig.setPassword(bean.getUsername(), pwd);
    }
  }
}
