package com.brarofen.cloud.command;

import com.brarofen.cloud.protocol.CommandResponse;

import org.jboss.netty.channel.Channel;

/**
 * 推送消息处理，app client只是用于接收推送的消息
 */
public interface CloudCommandHandler
{
  /**
   * 连接成功
   */
  void onConnected(Channel channel);

  /**
   * 断开连接
   */
  void onDisconnected(Channel channel);

  /**
   * 服务端推送的消息
   */
  void onResponse(Channel channel, CommandResponse commandResponse);
}
