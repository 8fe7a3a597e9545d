package com.brarofen.satellite.push;

import android.util.Log;

import com.brarofen.cloud.command.BaseCommand;
import com.brarofen.cloud.protocol.ErrorCode;

import org.jboss.netty.channel.Channel;

/**
 * Only logs command results from login.
 */
public class PushService$Listener implements BaseCommand.Listener {
  @Override
  public void onSuccess(Channel channel) {
    Log.d("PushService", "Command received success");
  }

  @Override
  public void onFailure(Channel channel, ErrorCode errorCode) {
    Log.w("PushService", "Command received error, error code is " + errorCode.toString());
  }
}
