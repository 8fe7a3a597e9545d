// Stand-in for the Weibo SDK's single-sign-on handler (social sign-in service, not on any
// registry): only the member the account SDK calls; it takes the activity result and does nothing.
package com.weibo.sdk.android.sso;

import android.content.Intent;

public class SsoHandler {
  public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
  }
}
