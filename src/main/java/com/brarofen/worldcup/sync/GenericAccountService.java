/*
 * Bound service that exposes a stub account authenticator for accounts of type
 * "com.brarofen.worldcup", which is also the type used by getAccount. The authenticator is created
 * in onCreate, and onBind returns its binder, so binding depends on onCreate having already run.
 * Authenticator returns null from addAccount and confirmCredentials and throws
 * UnsupportedOperationException from every other operation, so it supports no real credentials.
 */
package com.brarofen.worldcup.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;

public class GenericAccountService extends Service
{
  /**
   * Null until onCreate assigns it.
   */
  private Authenticator authenticator;

  /**
   * A new Account is built on each call from a string resource and the fixed type
   * "com.brarofen.worldcup".
   */
  public static Account getAccount()
  {
    String accountName = GlobalConfig.getAppContext().getString(R.string.account_name);
    return new Account(accountName, "com.brarofen.worldcup");
  }

  @Override
  public void onCreate()
  {
    // The service is passed twice, once as the owning service and once as the Context the
    // authenticator base class needs.
    this.authenticator = new Authenticator(this, this);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Returns the binder that AbstractAccountAuthenticator provides, which the account manager
    // calls into.
    return this.authenticator.getIBinder();
  }

  public static class Authenticator extends AbstractAccountAuthenticator
  {
    final GenericAccountService service;

    public Authenticator(GenericAccountService service, Context context)
    {
      super(context);
      this.service = service;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
    {
      // Returns no result bundle, so no account is created through this call.
      return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
    {
      return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
      // This and each method below throw, so any request reaching them fails with
      // UnsupportedOperationException.
      throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
    {
      throw new UnsupportedOperationException();
    }
  }
}
