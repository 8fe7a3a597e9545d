/*
 * Robolectric tests that drive WDJAccountManager against a local stub account server, reached
 * through the account.server.base system property. Each operation reports to a Result listener,
 * whose await idles the main looper in 10 ms steps until a callback arrives, so callbacks posted
 * from background requests get run. The tests check what lands in AccountConfig's preferences and
 * token after register, login, profile, logout, binding and phone activation. They also check the
 * errors reported for a wrong password, an ended session and an unreachable server.
 */
package com.brarofen.account.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.AccountError;
import com.brarofen.account.dto.Platform;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.listener.IBindListener;
import com.brarofen.account.runnable.LogoutRunnable;
import com.brarofen.stubs.account.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDJAccountManagerTest {
  /**
   * Static, so the stub server starts on the first setUp and is shared by all tests, while each
   * test gets a fresh manager.
   */
  private static String base;
  private WDJAccountManager manager;

  /** Records the one callback an operation ends with. */
  static class Result implements IAccountProcessListener {
    AccountBean bean;
    String key;
    WandouResponse error;
    /**
     * await loops on this flag, and every callback sets it.
     */
    boolean done;

    public void onFailure(WandouResponse err) {
      error = err;
      done = true;
    }

    public void onComplete() {
      done = true;
    }

    public void onSuccess(AccountBean bean, String accountKey) {
      this.bean = bean;
      key = accountKey;
      done = true;
    }

    /**
     * 500 rounds with a 10 ms sleep cap the wait at roughly five seconds.
     */
    Result await() throws InterruptedException {
      for (int i = 0; i < 500 && !done; i++) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
      }
      // Fails with "no callback" when the loop ran out before any callback.
      assertTrue("no callback", done);
      return this;
    }
  }

  @Before
  public void setUp() throws Exception {
    if (base == null) {
      base = AccountServer.start();
    }
    // Set again before each test because one test points the property at an unreachable port.
    System.setProperty("account.server.base", base);
    manager = new WDJAccountManager(RuntimeEnvironment.getApplication(), "client");
  }

  private Result register(String user, String password) throws InterruptedException {
    Result result = new Result();
    manager.registerAccount(user, password, "", user, result);
    return result.await();
  }

  private Result login(String user, String password) throws InterruptedException {
    Result result = new Result();
    manager.loginAccount(user, password, "LOGIN", "", user, result);
    return result.await();
  }

  @Test
  public void registerThenLogInStoresTheAccount() throws Exception {
    assertEquals("ann@example.com", register("ann@example.com", "secret123").bean.getEmail());
    // Clearing the account preferences after registering makes the later asserts prove that the
    // login itself stored these values.
    AccountConfig.getPreferences().edit().clear().commit();
    Result result = login("ann@example.com", "secret123");
    assertEquals("ann@example.com", result.key);
    SharedPreferences stored = AccountConfig.getPreferences();
    assertEquals("ann@example.com", stored.getString("username", null));
    assertEquals("ann@example.com", stored.getString("email", null));
    // An account registered with an email address is expected to record EMAIL as its source.
    assertEquals("EMAIL", stored.getString("register_source", null));
    // uid is stored as the decimal string of the bean's uid.
    assertEquals(String.valueOf(result.bean.getUid()), stored.getString("uid", null));
    assertTrue(AccountConfig.getToken().length() > 0);
  }

  @Test
  public void wrongPasswordGetsTheServersMessage() throws Exception {
    register("bob@example.com", "secret123");
    WandouResponse error = login("bob@example.com", "secret124").error;
    // The server's message is expected to reach the listener verbatim.
    assertEquals("Wrong account or password.", error.getMessage());
  }

  @Test
  public void profileThenLogoutEndsTheSession() throws Exception {
    register("carol@example.com", "secret123");
    Result profile = new Result();
    manager.verifyAccount("carol@example.com", profile);
    assertEquals("carol@example.com", profile.await().bean.getUsername());
    // verifyAccount passes the user name as the key as well.
    assertEquals("carol@example.com", profile.key);

    // The token is saved before logout clears it and then put back, so the next verify sends the
    // old token. A PERMISSION_DENIED reply shows the session ended on the server, not only
    // locally.
    String token = AccountConfig.getToken();
    new LogoutRunnable(manager).run();
    assertNull(AccountConfig.getToken());
    AccountConfig.setToken(token);
    Result after = new Result();
    manager.verifyAccount("carol@example.com", after);
    assertEquals(AccountError.PERMISSION_DENIED.getError(), after.await().error.getError());
  }

  @Test
  public void oneKeyRegisterSendsThePasswordAsThePassword() throws Exception {
    Result result = new Result();
    // The second argument is the password: logging in with it afterwards succeeds.
    manager.oneKeyRegister("13800138000", "secret123", "", "13800138000", result);
    assertEquals("13800138000", result.await().bean.getTelephone());
    assertEquals("13800138000", login("13800138000", "secret123").bean.getUsername());
  }

  @Test
  public void bindStoresTheSocialBinding() throws Exception {
    register("gina@example.com", "secret123");
    final AccountBean[] bound = new AccountBean[1];
    manager.bindPlatform(Platform.SINA, RuntimeEnvironment.getApplication(), new IBindListener() {
      public void onBindStart() {
      }

      public void onBindSuccess(AccountBean account) {
        bound[0] = account;
      }

      public void onBindFailure(WandouResponse error) {
      }
    }, "weibo-uid");
    // bindPlatform reports through an IBindListener rather than Result, so this loop repeats
    // await's polling on bound[0].
    for (int i = 0; i < 500 && bound[0] == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertEquals(Platform.SINA, bound[0].getSocials().iterator().next().getPlatform());
    // The last bindPlatform argument is expected back as the stored sina nick.
    assertEquals("weibo-uid", AccountConfig.getPreferences().getString("sina_nick", null));
    assertTrue(AccountConfig.getPreferences().getLong("sina_bind_time", 0) > 0);
  }

  @Test
  public void deniedPhoneActivationLogsOut() throws Exception {
    register("dave@example.com", "secret123");
    // A token the server will not accept makes activation be denied.
    AccountConfig.setToken("stale");
    manager.activatePhone("123456");
    // activatePhone takes no listener, so the wait ends when the token becomes null.
    for (int i = 0; i < 500 && AccountConfig.getToken() != null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertNull(AccountConfig.getToken());
    assertTrue(AccountConfig.getPreferences().getBoolean("logout", false));
  }

  @Test
  public void unreachableServerIsReportedAsServerError() throws Exception {
    // Nothing answers on port 1 of localhost, so the request cannot connect.
    System.setProperty("account.server.base", "http://127.0.0.1:1/account");
    WandouResponse error = login("erin@example.com", "secret123").error;
    // The error code and message the manager is expected to report when the server cannot be
    // reached.
    assertEquals(1000003, error.getError());
    assertEquals("The account server cannot be reached", error.getMessage());
  }
}
