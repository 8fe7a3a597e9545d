/*
 * Log-in form. The submit button checks the input locally with validate and shows the first broken
 * rule. Only when every rule passes does it hand the account and password to the manager named in
 * its arguments, and signInListener then reports the result in the message view. The
 * forget-password link opens the server's web page in the same container.
 */
package com.brarofen.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarofen.account.AccountErrorType;
import com.brarofen.account.R;
import com.brarofen.account.listener.IAccountListener.LoginType;

/** The log-in screen: account and password, a log-in button and the forget-password page. */
public class AccountLoginFragment extends AccountBaseFragment {

  /**
   * The arguments must carry MANAGER_KEY, since the click handler calls the manager that key
   * names.
   */
  public static AccountLoginFragment newInstance(Bundle args) {
    AccountLoginFragment fragment = new AccountLoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.account_sdk_form_fragment, container, false);
    final EditText username = (EditText) view.findViewById(R.id.account_username);
    final EditText password = (EditText) view.findViewById(R.id.account_password);
    final TextView message = (TextView) view.findViewById(R.id.account_message);
    TextView submit = (TextView) view.findViewById(R.id.account_submit);
    submit.setText(R.string.account_sdk_login);
    submit.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces in a password are kept as
        // typed.
        String user = username.getText().toString().trim();
        String pwd = password.getText().toString();
        // A valid phone number skips the e-mail check; otherwise the e-mail result is used. The
        // password is checked only when the account passes.
        AccountErrorType type = validate(user, pwd);
        if (type != AccountErrorType.OK) {
          showError(message, type);
          return;
        }
        getAccountManager().loginAccount(user, pwd, LoginType.LOGIN.name(), "", user,
            signInListener(message));
      }
    });
    view.findViewById(R.id.account_forget).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Goes on the back stack, so back returns to the form. The web page needs no arguments.
        getFragmentManager().beginTransaction()
            .replace(R.id.account_fragment_layout, new WebViewFragment(), "forgetPassword")
            .addToBackStack(null).commit();
      }
    });
    return view;
  }
}
