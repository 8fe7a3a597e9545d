/*
 * Register form that shares the log-in layout. Input that passes validate is registered by phone
 * number through oneKeyRegister, with the activation code then sent by SMS, or by e-mail through
 * registerAccount. Either way signInListener shows the result and tells the host.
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
import com.brarofen.account.util.AccountUtils;

/**
 * The register screen: an e-mail registers an account; a phone number registers by one key, the
 * code then comes by SMS.
 */
public class AccountRegisterFragment extends AccountBaseFragment {

  public static AccountRegisterFragment newInstance(Bundle args) {
    AccountRegisterFragment fragment = new AccountRegisterFragment();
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
    submit.setText(R.string.account_sdk_register);
    // The shared layout has a forget-password link, which has no use on this screen.
    view.findViewById(R.id.account_forget).setVisibility(View.GONE);
    submit.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String user = username.getText().toString().trim();
        String pwd = password.getText().toString();
        AccountErrorType type = validate(user, pwd);
        if (type != AccountErrorType.OK) {
          showError(message, type);
        } else if (AccountUtils.isPhoneValid(user)) {
          getAccountManager().oneKeyRegister(user, pwd, "", user, signInListener(message));
        } else {
          getAccountManager().registerAccount(user, pwd, "", user, signInListener(message));
        }
      }
    });
    return view;
  }
}
