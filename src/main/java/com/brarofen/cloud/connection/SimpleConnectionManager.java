/*
 * Netty handler that ties sent commands to their replies and handles server pushes. An outgoing
 * BaseCommand is recorded by its id and swapped for its CommandRequest. A decoded CommandResponse
 * whose requestId matches a recorded command goes to that command's listener; any other goes to
 * the CloudCommandHandler, after a CT_RECONNECT push may have redirected the CloudConnection and
 * closed the channel. Each connected channel joins the channel group and gets a session id, which
 * later marks it as known on disconnect.
 */
package com.brarofen.cloud.connection;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Wire;
import com.brarofen.cloud.command.BaseCommand;
import com.brarofen.cloud.command.CloudCommandHandler;
import com.brarofen.cloud.protocol.CommandResponse;
import com.brarofen.cloud.protocol.KeyValue;
import com.brarofen.cloud.protocol.LongValue;
import com.brarofen.comm.SessionIdGenerator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.DownstreamMessageEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;

/**
 * 连接管理器，用于监听并处理服务端推送的消息
 */
public class SimpleConnectionManager extends SimpleChannelHandler
{
  private final ChannelGroup channelGroup;
  /**
   * Maps a command id to the command awaiting its reply; the entry is removed when its reply
   * arrives, and a reply with no entry counts as a push.
   */
  private final ConcurrentHashMap<Integer, BaseCommand> pendingCommands = new ConcurrentHashMap<>();
  private final CloudConnection connection;
  private final CloudCommandHandler commandHandler;

  public SimpleConnectionManager(ChannelGroup channelGroup, CloudConnection connection, CloudCommandHandler commandHandler)
  {
    this.channelGroup = channelGroup;
    this.connection = connection;
    this.commandHandler = commandHandler;
  }

  /**
   * 解析服务端返回的重连消息
   */
  private ReconnectParameter parseReconnectParameter(CommandResponse commandResponse)
  {
    ReconnectParameter parameter = new ReconnectParameter();
    Wire wire = new Wire();
    // Each matching key overwrites the field, so the last occurrence wins; absent keys leave host
    // null, port 0 and waitTime 0.
    for (KeyValue keyValue : commandResponse.keyValues)
    {
      switch (keyValue.key)
      {
      case KEY_RECONNECT_SERVER:
        try
        {
          String strHost = new String(keyValue.value.toByteArray(), "utf-8");//服务器返回的字节数组
          if ((!TextUtils.isEmpty(strHost)) && (strHost.contains(":")))//约定返回格式：ip:port
          {
            // A value such as name:8080 yields host name and port 8080; text after a second colon
            // is ignored, and a non-numeric port throws NumberFormatException out of this method.
            String[] split = strHost.split(":");
            parameter.host = split[0];
            parameter.port = Integer.parseInt(split[1]);
          }
        }
        catch (UnsupportedEncodingException e)
        {
        }
        break;
      case KEY_WAIT_TIME:
        try
        {
          // The value is a Wire-encoded LongValue; if it fails to parse, waitTime stays at 0.
          parameter.waitTime = wire.parseFrom(keyValue.value.toByteArray(), LongValue.class).value;
        }
        catch (IOException e)
        {
        }
        break;
      default:
        break;
      }
    }
    return parameter;
  }

  /**
   * 处理服务端主动推送的消息
   */
  private void handleServerResponse(Channel channel, CommandResponse commandResponse)
  {
    switch (commandResponse.commandType)
    {
      case CT_RECONNECT://连接不可用，服务器要求重连其他ip
      ReconnectParameter parameter = parseReconnectParameter(commandResponse);
      // Only a parameter with a host and a positive port redirects. The delay is set even when
      // waitTime is 0, so a later scheduleConnect uses the new address and delay; the push still
      // reaches the handler below.
      if (parameter.isValid())
      {
        connection.setHost(parameter.host);
        connection.setPort(parameter.port);
        connection.setReconnectDelay(parameter.waitTime);
        channel.close();
      }
    }
    //所有command都回调给client
    if (commandHandler != null)
    {
        commandHandler.onResponse(channel, commandResponse);
    }
  }

  @Override
  public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent event) throws Exception
  {
    Log.d("CloudConnectionManager", "Channel connected, " + event);
    // A connect that completes after stop is closed at once, without joining the group, getting a
    // session id or reaching the handler.
    if (connection.isStopped())
    {
       Log.d("CloudConnectionManager", "Channel connected cancel, already stopped");
       event.getChannel().close();
       return;
    }
    Integer sessionId;
    synchronized (channelGroup)
    {
       channelGroup.add(event.getChannel());
    }
    sessionId = SessionIdGenerator.nextSessionId();
    // The session id marks the channel as fully connected; channelDisconnected checks for it.
    event.getChannel().setAttachment(sessionId);
    if (commandHandler != null)
    {
       commandHandler.onConnected(event.getChannel());
    }
    super.channelConnected(ctx, event);
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent event) throws Exception
  {
    Log.w("CloudConnectionManager", "Exception caught msg: " + event.getChannel().getRemoteAddress(), event.getCause());
    super.exceptionCaught(ctx, event);
  }

  /**
   * 解码过后的消息，交由上层业务处理：即推送的消息
   */
  @Override
  public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
  {
    Log.d("CloudConnectionManager", "Message received, " + e);
    CommandResponse commandResponse = (CommandResponse)e.getMessage();
    int requestId = commandResponse.requestId;
    // A reply matched by requestId goes only to its command's listener, not to the handler; the
    // result of remove is null-checked in case the entry vanished between the two calls.
    if (pendingCommands.containsKey(requestId))
    {
       BaseCommand baseCommand = pendingCommands.remove(requestId);
       if (baseCommand != null)
        baseCommand.dispatchResponse(e.getChannel(), commandResponse);
    }
    else
    {
       handleServerResponse(e.getChannel(), commandResponse);
    }
    super.messageReceived(ctx, e);
  }

  @Override
  public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
  {
    Log.d("CloudConnectionManager", "Channel disconnected, " + e);
    // A channel closed at the stopped check has no attachment, so its disconnect does not reach
    // onDisconnected.
    if (e.getChannel().getAttachment() != null)
    {
       super.channelDisconnected(ctx, e);
       if (commandHandler != null)
           commandHandler.onDisconnected(e.getChannel());
       else
           Log.d("CloudConnectionManager", "commandHandler is null, BUG if you see this");
    }
    else
    {
      Log.d("CloudConnectionManager", "Unknown channel, BUG if you see this");
      super.channelDisconnected(ctx, e);
    }
  }

  /**
   * write data to network，如登录
   */
  @Override
  public void writeRequested(ChannelHandlerContext handlerContext, MessageEvent messageEvent) throws Exception
  {
    Log.d("CloudConnectionManager", "Write request, " + messageEvent);
    Object message = messageEvent.getMessage();
    if (message instanceof BaseCommand)
    {
      BaseCommand baseCommand = (BaseCommand)message;
      // The command is registered before its request is sent, so a quick reply finds the entry;
      // the new event keeps the original future and remote address, so the writer's future tracks
      // the encoded request.
      pendingCommands.put(baseCommand.getCommandId(), baseCommand);
      super.writeRequested(handlerContext, new DownstreamMessageEvent(messageEvent.getChannel(), messageEvent.getFuture(), baseCommand.buildRequest(), messageEvent.getRemoteAddress()));
    }
    else
    {
        super.writeRequested(handlerContext, messageEvent);
    }
  }

  /**
   * 服务端要求重连时下发的重连参数
   */
  static class ReconnectParameter
  {
    public long waitTime;
    public String host;
    public int port;

    public boolean isValid()
    {
      // waitTime is not checked, so 0 is accepted.
      return (!TextUtils.isEmpty(this.host)) && (this.port > 0);
    }
  }
}
