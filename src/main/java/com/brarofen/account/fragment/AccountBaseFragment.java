package com.brarofen.account.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brarofen.account.AccountErrorType;
import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.WandouResponse;
import com.brarofen.account.listener.IAccountListener;
import com.brarofen.account.listener.IAccountListener.LoginType;
import com.brarofen.account.listener.IAccountProcessListener;
import com.brarofen.account.manage.WDJAccountManager;
import com.brarofen.account.util.AccountUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the account screens. A host registers its manager under a key and passes the key as the
 * intent extra account.intent.extra.ACCOUNT_MANAGER_KEY; the screens find it in their arguments.
 */
public abstract class AccountBaseFragment extends Fragment {

  public static final String MANAGER_KEY = "account.intent.extra.ACCOUNT_MANAGER_KEY";
  private static final Map<String, WDJAccountManager> MANAGERS = new HashMap<String, WDJAccountManager>();

  public static void putAccountManager(String key, WDJAccountManager manager) {
    MANAGERS.put(key, manager);
  }

  public static WDJAccountManager getAccountManager(String key) {
    return MANAGERS.get(key);
  }

  protected WDJAccountManager getAccountManager() {
    return getArguments() == null ? null : getAccountManager(getArguments().getString(MANAGER_KEY));
  }

  /** The first rule the account (phone number or e-mail) or the password breaks, or OK. */
  protected static AccountErrorType validate(String account, String password) {
    AccountErrorType type = AccountUtils.isPhoneValid(account) ? AccountErrorType.OK : AccountUtils.validateEmail(account);
    return type != AccountErrorType.OK ? type : AccountUtils.validatePassword(password);
  }

  protected void showError(TextView message, AccountErrorType type) {
    message.setText(getResources().getIdentifier("account_sdk_error_" + type.name().toLowerCase(),
        "string", getActivity().getPackageName()));
  }

  /** Shows the result of a sign-in and tells the host; a success returns to the account screen. */
  protected IAccountProcessListener signInListener(final TextView message) {
    final WDJAccountManager manager = getAccountManager();
    return new IAccountProcessListener() {
      public void onFailure(WandouResponse err) {
        message.setText(err.getMessage());
        if (manager.getCycleListener() != null) {
          manager.getCycleListener().onError(err);
        }
      }

      public void onComplete() {
      }

      public void onSuccess(AccountBean bean, String accountKey) {
        if (manager.getCycleListener() != null) {
          manager.getCycleListener().onLoginSuccess(bean, LoginType.LOGIN);
          manager.getCycleListener().onAccountStateChanged(true);
        }
        if (isAdded()) {
          getFragmentManager().popBackStack();
        }
      }
    };
  }

  /** The host's listener for what happens on the account screens: sign-in, account, errors. */
  public interface IAccountCycleListener extends IAccountListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface IAccountViewConfigure {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface IFragmentListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface IWebViewFragmentListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface OnCheckBoxClickedListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface OnLoginButtonClickedListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface OnRegisterButtonClickedListener {
  }

  /** A host hook of the account screens, kept by WDJAccountManager. */
  public interface OnViewWidgetClickedListener {
  }
}
