package com.brarofen.worldcup.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.worldcup.R;

public class GenericAccountService extends Service
{
  private GenericAccountService$Authenticator authenticator;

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
    this.authenticator = new GenericAccountService$Authenticator(this, this);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // This relies on onCreate having run first, which the service lifecycle ensures.
    return this.authenticator.getIBinder();
  }
}
