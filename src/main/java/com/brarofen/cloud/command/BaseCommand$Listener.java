package com.brarofen.cloud.command;

import com.brarofen.cloud.protocol.ErrorCode;

import org.jboss.netty.channel.Channel;

/**
 * 消息返回值监听器
 *
 */
public interface BaseCommand$Listener
{
  /**
   * 消息发送成功，收到服务器返回值
   */
  public abstract void onSuccess(Channel channel);

  /**
   * 消息发送失败，收到服务器返回值
   */
  public abstract void onFailure(Channel channel, ErrorCode errorCode);
}
