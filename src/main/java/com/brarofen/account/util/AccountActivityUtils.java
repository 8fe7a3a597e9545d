/*
 * Static helpers that a hosting FragmentActivity calls from its lifecycle and input callbacks to
 * run the account screens inside the container R.id.account_fragment_layout. setupMainActivity and
 * showAccountFragment set the content view that holds that container, and setupFragmentContainer
 * rebuilds a login or register fragment already in it. dispatchActivityResult and
 * showAccountFragment both read extras from the launching intent by the same key strings, so those
 * extras have to be on that intent. handleBackKey returns whether the press was consumed, so the
 * caller can fall back to default handling.
 */
package com.brarofen.account.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brarofen.account.AccountParams;
import com.brarofen.account.R;
import com.brarofen.account.core.AccountCore;
import com.brarofen.account.fragment.AccountBaseFragment;
import com.brarofen.account.fragment.AccountFragment;
import com.brarofen.account.fragment.AccountLoginFragment;
import com.brarofen.account.fragment.AccountRegisterFragment;
import com.brarofen.account.fragment.WebViewFragment;
import com.brarofen.account.manage.WDJAccountManager;

public class AccountActivityUtils {

  public static void init(FragmentActivity activity) {
    
  }
  
  public static void setupMainActivity(FragmentActivity activity) {
    if (activity == null) {
      return;
    }
    
    setupFragmentContainer(activity, R.layout.account_sdk_main_activity);
  }
  
  /**
   * A contentResId of 0 keeps the current content view, so a caller can set its own layout first,
   * as long as it contains R.id.account_fragment_layout; an empty container or any other fragment
   * type is left untouched.
   */
  public static void setupFragmentContainer(FragmentActivity activity, int contentResId) {
    if (activity == null) {
      return;
    }

    if (contentResId != 0) {
      activity.setContentView(contentResId);
    }
    
    // A fragment found here was added before this call, for example restored with the activity's
    // state, and is replaced by a fresh instance of the same class built from the same arguments.
    Fragment oldFragment = activity.getSupportFragmentManager().findFragmentById(R.id.account_fragment_layout);
    if (null != oldFragment && oldFragment instanceof AccountLoginFragment) {
      AccountLoginFragment fragment = AccountLoginFragment.newInstance(oldFragment.getArguments());
      FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.account_fragment_layout, fragment, "login");
      // Unlike a plain commit, this does not throw if the activity's state has already been saved,
      // but such a transaction can be lost on restore.
      ft.commitAllowingStateLoss();
    } else if (null != oldFragment && oldFragment instanceof AccountRegisterFragment) {
      AccountRegisterFragment fragment = AccountRegisterFragment.newInstance(oldFragment.getArguments());
      FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.account_fragment_layout, fragment, "register");
      ft.commitAllowingStateLoss();
    }
  }

  public static void dispatchActivityResult(FragmentActivity activity,
      int requestCode, int resultCode, Intent data) {
    if (activity == null) {
      return;
    }
    
    String accountManagerKey =
        activity.getIntent().getStringExtra("account.intent.extra.ACCOUNT_MANAGER_KEY");
    if (!TextUtils.isEmpty(accountManagerKey)) {
      WDJAccountManager accountManager = AccountBaseFragment.getAccountManager(accountManagerKey);
      if (accountManager != null) {
        if (accountManager.getSsoHandler() != null) {
          accountManager.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
      }
    }
  }

  /**
   * Returns true only for the key-down of back when the forget-password page consumes it; key-up
   * events and all other keys return false.
   */
  public static boolean handleBackKey(FragmentActivity activity,
      int keyCode, KeyEvent event) {
    boolean handled = false;
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return handled;
    }

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Inside the forget-password web flow, back returns to its start page.
        WebViewFragment forgetFragment =
            (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("forgetPassword");
        // Acts only when the web view has history and its current URL is outside
        // AccountCore.serverBase(); otherwise back is left to the caller.
        if (forgetFragment != null && forgetFragment.getWebView().canGoBack()
            && !forgetFragment.getWebView().getUrl().startsWith(AccountCore.serverBase())) {
          forgetFragment.getWebView().loadUrl(String.format(
              AccountCore.serverBase() + "/?source=p3&username=%s#find", ""));
          forgetFragment.getWebView().clearHistory();
          handled = true;
          break;
        }
    }

    return handled;
  }
  
  /**
   * Unlike setupFragmentContainer, this always sets the main layout and replaces whatever the
   * container holds with a new AccountFragment. Both intent extras are copied into its arguments
   * under the same keys, as null if absent.
   */
  public static void showAccountFragment(FragmentActivity activity) {
    activity.setContentView(R.layout.account_sdk_main_activity);

    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    AccountFragment fragment = new AccountFragment();

    AccountParams params = activity.getIntent().getParcelableExtra(
        "account.intent.extra.ACCOUNT_PARAMS");

    Bundle bundle = new Bundle();
    bundle.putParcelable("account.intent.extra.ACCOUNT_PARAMS", params);
    bundle.putString("account.intent.extra.ACCOUNT_MANAGER_KEY",
        activity.getIntent().getStringExtra("account.intent.extra.ACCOUNT_MANAGER_KEY"));
    fragment.setArguments(bundle);

    ft.replace(R.id.account_fragment_layout, fragment, "accountContainer");
    // A plain commit throws once state has been saved, so call this early in the activity's life,
    // such as in onCreate.
    ft.commit();
  }
}
