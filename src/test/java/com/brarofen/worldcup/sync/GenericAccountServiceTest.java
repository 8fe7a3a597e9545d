/*
 * Checks that GenericAccountService builds its sync account with the expected type and name, and
 * that binding the service returns a binder.
 */
package com.brarofen.worldcup.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.content.Intent;

import com.brarofen.base.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericAccountServiceTest {

  @Test
  public void accountIsNamedFromResourcesAndBindsTheAuthenticator() {
    // getAccount takes no context argument, so the app context is set before it is called.
    GlobalConfig.setAppContext(RuntimeEnvironment.getApplication());
    Account account = GenericAccountService.getAccount();
    assertEquals("com.brarofen.worldcup", account.type);
    assertEquals("WorldCup Calendar", account.name);
    // setupService creates the service and runs its onCreate; a null binder from onBind fails the
    // test.
    assertNotNull(Robolectric.setupService(GenericAccountService.class).onBind(new Intent()));
  }
}
