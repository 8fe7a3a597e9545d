/*
 * Callbacks reporting the start, success or failure of binding a platform to the account.
 */
package com.brarofen.account.listener;

import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.WandouResponse;

public interface IBindListener {

    void onBindStart();

    void onBindSuccess(AccountBean account);

    void onBindFailure(WandouResponse error);

}
