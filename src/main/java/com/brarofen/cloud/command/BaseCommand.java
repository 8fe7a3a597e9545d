/*
 * Base for request commands: each instance takes a sequential id from a static counter when it is
 * built, a subclass turns itself into a CommandRequest, and the matching server response is routed
 * to an optional Listener by its error code.
 */
package com.brarofen.cloud.command;

import com.brarofen.cloud.protocol.CommandRequest;
import com.brarofen.cloud.protocol.CommandResponse;
import com.brarofen.cloud.protocol.ErrorCode;

import org.jboss.netty.channel.Channel;

public abstract class BaseCommand
{
  private static int nextCommandId = 1;
  /**
   * This initializer runs before any constructor body, so the first command built gets 1, the next
   * gets 2, and so on.
   */
  private int commandId = allocateCommandId();
  private Listener listener;

  public BaseCommand()
  {
  }

  public BaseCommand(Listener listener)
  {
    this.listener = listener;
  }

  public int getCommandId()
  {
    return this.commandId;
  }

  public abstract CommandRequest buildRequest();

  public void dispatchResponse(Channel channel, CommandResponse response)
  {
    // Without a listener the response is silently dropped.
    if (this.listener == null)
      return;
    if (response.errorCode == ErrorCode.EC_SUCCESS)
    {
      this.listener.onSuccess(channel);
      return;
    }
    this.listener.onFailure(channel, response.errorCode);
  }

  protected int allocateCommandId()
  {
    int i = nextCommandId;
    nextCommandId = i + 1;
    return i;
  }

  /**
   * 消息返回值监听器
   *
   */
  public interface Listener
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
}
