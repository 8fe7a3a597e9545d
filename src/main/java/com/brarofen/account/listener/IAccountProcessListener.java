/*
 * Result callbacks for one account operation; AccountOperation delivers each of them on the main
 * thread.
 */
package com.brarofen.account.listener;

import com.brarofen.account.dto.AccountBean;
import com.brarofen.account.dto.WandouResponse;

public interface IAccountProcessListener {
    public void onFailure(WandouResponse err);

    public void onComplete();

    public void onSuccess(AccountBean bean, String accountKey);
}
