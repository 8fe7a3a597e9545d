/*
 * Shows whether a token is stored and opens the log-in or register screen in the same container,
 * passing along this fragment's own arguments so each new screen finds the same manager. The
 * profile button asks the manager to verify the stored username, and the account it gets back is
 * passed on to the host's cycle listener. The log-out button runs LogoutRunnable on a new thread
 * and updates the text and the host at once, without waiting for it to finish.
 */
package com.brarofen.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.account.AccountConfig;
import com.brarofen.account.R;
import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.runnable.LogoutRunnable;

/**
 * The account screen: who is signed in, buttons to the log-in and register screens, and the
 * profile and log-out calls.
 */
public class AccountFragment extends AccountBaseFragment {

  /**
   * Assigned in onCreateView before showStatus first runs; every callback below writes its text
   * here.
   */
  private TextView status;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.account_sdk_account_fragment, container, false);
    status = (TextView) view.findViewById(R.id.account_status);
    showStatus();
    view.findViewById(R.id.account_login).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Reusing getArguments() passes MANAGER_KEY on, so the child screen resolves the same
        // WDJAccountManager.
        open(AccountLoginFragment.newInstance(getArguments()), "login");
      }
    });
    view.findViewById(R.id.account_register).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        open(AccountRegisterFragment.newInstance(getArguments()), "register");
      }
    });
    view.findViewById(R.id.account_profile).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        getAccountManager().verifyAccount(AccountConfig.getUsername(), new IAccountProcessListener() {
          public void onFailure(WandouResponse err) {
            status.setText(err.getMessage());
          }

          public void onComplete() {
            // Redraws the status from the stored token, which the request may have changed.
            showStatus();
          }

          public void onSuccess(AccountBean bean, String accountKey) {
            status.setText(getString(R.string.account_sdk_signed_in, bean.getUsername()));
            if (getAccountManager().getCycleListener() != null) {
              getAccountManager().getCycleListener().onAccountReceived(bean);
            }
          }
        });
      }
    });
    view.findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The status and onAccountStateChanged(false) happen straight away, while the server
        // log-out is still running on its own thread.
        new Thread(new LogoutRunnable(getAccountManager())).start();
        status.setText(R.string.account_sdk_signed_out);
        if (getAccountManager().getCycleListener() != null) {
          getAccountManager().getCycleListener().onAccountStateChanged(false);
        }
      }
    });
    return view;
  }

  private void showStatus() {
    // Signed-in here means only that a token is stored; the server is not asked.
    if (TextUtils.isEmpty(AccountConfig.getToken())) {
      status.setText(R.string.account_sdk_signed_out);
    } else {
      status.setText(getString(R.string.account_sdk_signed_in, AccountConfig.getUsername()));
    }
  }

  private void open(AccountBaseFragment fragment, String tag) {
    // addToBackStack lets the back key, or signInListener's popBackStack after a success, return
    // to this screen.
    getFragmentManager().beginTransaction().replace(R.id.account_fragment_layout, fragment, tag)
        .addToBackStack(null).commit();
  }
}
