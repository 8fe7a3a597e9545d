package com.brarofen.account.fragment;

import com.brarofen.account.listener.IAccountListener;

/** The host's listener for what happens on the account screens: sign-in, account, errors. */
public interface AccountBaseFragment$IAccountCycleListener extends IAccountListener {
}
