package com.brarofen.cloud.connection;

import android.text.TextUtils;

/**
 * 服务端要求重连时下发的重连参数
 */
class SimpleConnectionManager$ReconnectParameter
{
  public long waitTime;
  public String host;
  public int port;

  public boolean isValid()
  {
    // Host must be non-empty and port positive. waitTime is not checked.
    return (!TextUtils.isEmpty(this.host)) && (this.port > 0);
  }
}
