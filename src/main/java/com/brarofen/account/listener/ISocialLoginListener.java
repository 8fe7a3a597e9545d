/*
 * Callback for a social login: an error string or a server response.
 */
package com.brarofen.account.listener;

import com.brarofen.account.dto.WandouResponse;

public interface ISocialLoginListener {

    public void onError(String err);

    public void onResponse(WandouResponse response);

}
