/*
 * Frames each outgoing CommandRequest as a 4-byte length, a 4-byte flag and the serialized body;
 * any other message passes through unchanged.
 */
package com.brarofen.cloud.command;

import com.brarofen.cloud.protocol.CommandRequest;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class CommandRequestEncoder extends OneToOneEncoder
{
  /**
   * 出站消息编码处理：意即需要发送到服务器的消息
   */
  @Override
  protected Object encode(ChannelHandlerContext context, Channel channel, Object message)
  {
    if (message instanceof CommandRequest)
    {
      byte[] bytes = ((CommandRequest)message).toByteArray();
      int length = bytes.length;
      ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
      // The length is written big-endian and counts only the body, followed by a zero flag, so a
      // 20-byte body becomes a 28-byte frame.
      buffer.writeInt(length);
      buffer.writeInt(0);
      buffer.writeBytes(bytes);
      return buffer;
    }
    return message;
  }
}
