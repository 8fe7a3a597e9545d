/*
 * Robolectric tests drive the account screens inside a bare FragmentActivity, backed by a local
 * account server whose address is kept in a static field and reused. setUp registers an account
 * manager under the key "main", shows the account fragment and idles the main looper, so the
 * fragment transaction has committed before any test looks up the current fragment. The tests
 * cover registering with field validation, the back key inside the forget-password page, loading
 * the captcha picture, and the order in which the validators report errors.
 */
package com.brarofen.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.account.AccountErrorType;
import com.brarofen.account.R;
import com.brarofen.account.fragment.AccountBaseFragment;
import com.brarofen.account.fragment.AccountFragment;
import com.brarofen.account.fragment.AccountLoginFragment;
import com.brarofen.account.fragment.AccountRegisterFragment;
import com.brarofen.account.fragment.WebViewFragment;
import com.brarofen.account.manage.WDJAccountManager;
import com.brarofen.stubs.account.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountActivityUtilsTest {
  /**
   * Static so that setUp starts the account server only while no address is held, and later tests
   * reuse that address.
   */
  private static String base;
  private FragmentActivity activity;

  @Before
  public void setUp() throws Exception {
    if (base == null) {
      base = AccountServer.start();
    }
    // Set on every setUp, not only when the server starts, so the property holds the address even
    // if something cleared it between tests.
    System.setProperty("account.server.base", base);
    // The same key is used for putAccountManager below and is checked again in the login
    // fragment's arguments.
    Intent intent = new Intent().putExtra("account.intent.extra.ACCOUNT_MANAGER_KEY", "main");
    activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    // Registered before the account fragment is shown, under the name the intent extra carries.
    AccountBaseFragment.putAccountManager("main", new WDJAccountManager(activity, "client"));
    AccountActivityUtils.showAccountFragment(activity);
    // Idling the main looper runs the posted fragment work, so shown() returns the new fragment
    // instead of null.
    ShadowLooper.idleMainLooper();
  }

  /**
   * Returns whatever fragment occupies the account container, or null when none has been added.
   */
  private Fragment shown() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.account_fragment_layout);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Fills both fields and clicks submit without idling the looper, so callers decide how long to
   * wait for the result.
   */
  private void submit(String user, String password) {
    ((EditText) activity.findViewById(R.id.account_username)).setText(user);
    ((EditText) activity.findViewById(R.id.account_password)).setText(password);
    activity.findViewById(R.id.account_submit).performClick();
  }

  @Test
  public void registerFromTheAccountScreen() throws Exception {
    assertTrue(shown() instanceof AccountFragment);
    assertEquals("Not signed in", text(R.id.account_status));
    activity.findViewById(R.id.account_register).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(shown() instanceof AccountRegisterFragment);

    // Refused before any request: a request would have created the account with no password.
    submit("frank@example", "secret123");
    // An address with no domain suffix fails the e-mail check, and the message view shows the
    // error.
    assertEquals("This is not a valid e-mail or phone number", text(R.id.account_message));
    // With a valid address and an empty password, the error moves on to the password, so the
    // address is checked first.
    submit("frank@example.com", "");
    assertEquals("Please enter a password", text(R.id.account_message));

    submit("frank@example.com", "secret123");
    // Polls at most 500 times at 10 ms, about 5 s, idling the looper so the server's reply can
    // post back; the loop ends as soon as the account fragment is shown again.
    for (int i = 0; i < 500 && !(shown() instanceof AccountFragment); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertEquals("Signed in as frank@example.com", text(R.id.account_status));
  }

  @Test
  public void backInTheForgetPasswordPageReturnsToItsStart() {
    activity.findViewById(R.id.account_login).performClick();
    ShadowLooper.idleMainLooper();
    Fragment login = shown();
    // Rebuilding the container must replace the login fragment with a new instance that still
    // carries the "main" manager key in its arguments.
    AccountActivityUtils.setupFragmentContainer(activity, 0);
    ShadowLooper.idleMainLooper();
    assertTrue(shown() instanceof AccountLoginFragment);
    assertNotSame(login, shown());
    assertEquals("main", shown().getArguments().getString("account.intent.extra.ACCOUNT_MANAGER_KEY"));

    activity.findViewById(R.id.account_forget).performClick();
    ShadowLooper.idleMainLooper();
    WebView page = ((WebViewFragment) shown()).getWebView();
    // Navigating away and marking the page as able to go back gives handleBackKey history it could
    // simply step back through.
    page.loadUrl("http://elsewhere.example/help");
    Shadows.shadowOf(page).setCanGoBack(true);
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // The key is reported as handled, and the page is sent back to its start URL instead of to the
    // previous page.
    assertTrue(AccountActivityUtils.handleBackKey(activity, KeyEvent.KEYCODE_BACK, back));
    // The start URL is the server base plus fixed query parameters; username is empty because
    // nothing was typed on the login page.
    assertEquals(base + "/?source=p3&username=#find", page.getUrl());
  }

  @Test
  public void captchaDialogLoadsThePictureFromTheServer() throws Exception {
    AccountDialogUtils.createCaptchaDialog(activity, null, null).show();
    ImageView captcha = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.account_captcha);
    // Waits up to about 5 s for the picture to arrive from the server and be set on the ImageView.
    for (int i = 0; i < 500 && captcha.getDrawable() == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    // The intrinsic width of 64 is the width of the picture the server returns.
    assertEquals(64, captcha.getDrawable().getIntrinsicWidth());
  }

  @Test
  public void validatorsReturnTheFirstBrokenRule() {
    // Each validator returns the first rule the input breaks, or OK.
    assertEquals(AccountErrorType.EMAIL_EMPTY, AccountUtils.validateEmail(""));
    assertEquals(AccountErrorType.EMAIL_INVALID, AccountUtils.validateEmail("a@b"));
    assertEquals(AccountErrorType.OK, AccountUtils.validateEmail("a.b+c@d.example"));
    // A 10-digit number is rejected, while the 11-digit number with a +86 prefix on the next line
    // passes.
    assertEquals(AccountErrorType.TEL_INVALID, AccountUtils.validatePhone("1380013800"));
    assertEquals(AccountErrorType.OK, AccountUtils.validatePhone("+8613800138000"));
    assertEquals(AccountErrorType.PASSWORD_EMPTY, AccountUtils.validatePassword(""));
    // Seven characters fail the length check before any other password rule is tried.
    assertEquals(AccountErrorType.PASSWORD_TOO_SHORT, AccountUtils.validatePassword("abc1234"));
    // new char[51] holds 51 '\0' characters, which replace() turns into 51 'a's, one over the
    // allowed length.
    assertEquals(AccountErrorType.PASSWORD_TOO_LONG, AccountUtils.validatePassword(new String(new char[51]).replace('\0', 'a')));
    // Eight characters pass both length checks, yet this password is still rejected as invalid.
    assertEquals(AccountErrorType.PASSWORD_INVALID, AccountUtils.validatePassword("12345678"));
  }
}
