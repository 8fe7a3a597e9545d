package com.brarofen.worldcup.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * This is a stub authenticator that only backs the sync account.
 */
public class GenericAccountService$Authenticator extends AbstractAccountAuthenticator
{
  final GenericAccountService service;

  public GenericAccountService$Authenticator(GenericAccountService service, Context context)
  {
    super(context);
    this.service = service;
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
  {
    // Returning null means no account-adding flow is started.
    return null;
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
  {
    // Returning null means no credential confirmation is started.
    return null;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
  {
    // Properties, auth tokens, features and credential updates are unsupported and throw, so
    // callers must not request them.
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
