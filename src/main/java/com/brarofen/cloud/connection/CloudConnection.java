/*
 * Keeps trying to open one client connection through a Netty bootstrap, with exponential backoff.
 * Each scheduleConnect queues a single attempt on a Timer after reconnectDelay. A failed or
 * throwing attempt grows the delay and queues the next one, while a success keeps the channel,
 * resets the delay and queues nothing. stop sets a flag that both scheduleConnect and already
 * queued tasks check, then cancels the timer.
 */
package com.brarofen.cloud.connection;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

public class CloudConnection
{
  private Channel channel;
  final ClientBootstrap bootstrap;
  String host;
  int port;
  private final Timer reconnectTimer = new Timer();
  private AtomicBoolean stopped = new AtomicBoolean(false);
  /**
   * Milliseconds before the next attempt; host and port are read when the task runs, but the delay
   * is read when the task is scheduled.
   */
  long reconnectDelay = 2000L;

  public CloudConnection(ClientBootstrap bootstrap, String host, int port)
  {
    this.bootstrap = bootstrap;
    this.host = host;
    this.port = port;
  }

  private void onConnectSuccess(Channel channel)
  {
    this.reconnectDelay = 2000L;
    this.channel = channel;
    Log.d("CloudConnection", "connect success!");
  }

  private void cancelReconnect()
  {
    this.reconnectTimer.cancel();
  }

  final void onConnectFailed()
  {
    this.channel = null;
    // The delay doubles, then is clamped to between 2 s and 10 min: 2000, 4000, and so on up to
    // 512000, then 600000; a delay set to 0 or below becomes 2000.
    this.reconnectDelay *= 2L;
    if (this.reconnectDelay > 600000L)
      this.reconnectDelay = 600000L;
    if (this.reconnectDelay < 2000L)
      this.reconnectDelay = 2000L;
    Log.e("CloudConnection", "connect failed");
  }

  /**
   * 每次连接失败的时候就需要调用它重连，相当于一个死循环
   */
  public synchronized void scheduleConnect()
  {
    if (isStopped())
    {
      Log.d("CloudConnection", "Not running, not connect");
      return;
    }
    TimerTask connectTask = new TimerTask()
    {
      @Override
      public void run()
      {
        if (isStopped())
        {
          Log.d("CloudConnection", "Not running, cancel connect");
          return;
        }
        Log.d("CloudConnection", "Connect to " + host + ":" + port + " after " + reconnectDelay);
        try
        {
          bootstrap.connect(new InetSocketAddress(host, port)).addListener(new ChannelFutureListener()
          {
            @Override
            public void operationComplete(ChannelFuture future)
            {
              if (future.isSuccess())
              {
                onConnectSuccess(future.getChannel());
                return;
              }
              // The failure is recorded before rescheduling, so the next attempt waits for the
              // longer delay.
              onConnectFailed();
              scheduleConnect();
            }
          });
          return;
        }
        catch (Exception e)
        {
          onConnectFailed();
          scheduleConnect();
        }
      }
    };
    this.reconnectTimer.schedule(connectTask, this.reconnectDelay);
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public void setReconnectDelay(long delay)
  {
    this.reconnectDelay = delay;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public synchronized void stop()
  {
    Log.d("CloudConnection", "Stopped");
    // After the timer is cancelled it runs no further tasks.
    stopped.set(true);
    cancelReconnect();
  }

  public boolean isStopped()
  {
    return stopped.get();
  }
}
