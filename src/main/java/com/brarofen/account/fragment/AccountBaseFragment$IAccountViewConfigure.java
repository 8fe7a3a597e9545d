package com.brarofen.account.fragment;

/** A host hook of the account screens, kept by WDJAccountManager. */
public interface AccountBaseFragment$IAccountViewConfigure {
}
