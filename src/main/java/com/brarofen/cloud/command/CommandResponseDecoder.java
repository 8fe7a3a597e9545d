/*
 * Splits the inbound byte stream into length-prefixed frames and turns each flagged frame's body
 * into a CommandResponse using Wire.
 */
package com.brarofen.cloud.command;

import com.squareup.wire.Wire;
import com.brarofen.cloud.protocol.CommandResponse;

import java.io.IOException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 * 数据包的格式为： <4 byte length> <4 byte flag> <body>
 * length是body的长度
 */
public class CommandResponseDecoder extends FrameDecoder
{
  @Override
  protected Object decode(ChannelHandlerContext context, Channel channel, ChannelBuffer buffer) throws IOException
  {
    // With fewer than 8 bytes the header is incomplete, so null is returned and the decoder waits
    // for more data.
    if (buffer.readableBytes() >= 8)
    {
      //标记当前读取位置
      buffer.markReaderIndex();
      //读取Int类型的数据包长度标识
      int length = buffer.readInt();
      //读取Int类型的协议标识
      int flag = buffer.readInt();
      // A negative length is rejected with an IOException instead of being used as an array size.
      if (length < 0)
      {
        throw new IOException("Invalid frame length: " + length);
      }
      if (buffer.readableBytes() >= length)
      {
        byte[] item = new byte[length];
        //读取包的body
        buffer.readBytes(item);
        // Only a body whose flag has bit 0x10000000 set is parsed; any other frame is consumed and
        // yields no message, as with the zero flag this client's encoder writes.
        if ((flag & 0x10000000) != 0)
        {
          return new Wire().parseFrom(item, CommandResponse.class);
        }
      }
      else
      {
        //缓冲区有的数据包长度<length标识的数据包长度
        //回到标记的读取位置，等待下次读入后再解析
        buffer.resetReaderIndex();
      }
    }
    return null;
  }
}
