/*
 * Runs a Netty 3 client that connects to one host and port and exchanges encoded command frames.
 * start() first tears down any earlier run through stop(), then builds a channel group, a
 * bootstrap on an NIO channel factory, a CloudConnection and an idle timer, installs a pipeline
 * factory and asks the connection to schedule its connect. Each pipeline ends in a
 * SimpleConnectionManager that shares the client's channel group, connection and command handler.
 * stop() releases these in order and nulls them, so start() can be called again.
 */
package com.brarofen.cloud;

import android.util.Log;

import com.brarofen.cloud.command.CloudCommandHandler;
import com.brarofen.cloud.command.CommandRequestEncoder;
import com.brarofen.cloud.command.CommandResponseDecoder;
import com.brarofen.cloud.connection.CloudConnection;
import com.brarofen.cloud.connection.SimpleConnectionManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.ssl.SslHandler;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;

public class CloudClient {

  private final String host;
  private final int port;
  CloudCommandHandler commandHandler;
  private ClientBootstrap bootstrap;
  /**
   * Set by start() and nulled by stop(); its being null is what stop() takes as already stopped.
   */
  ChannelGroup channelGroup;
  CloudConnection connection;
  private boolean useSsl;
  IdleStateAwareChannelHandler idleHandler;
  /**
   * Writer idle time in seconds; it is read each time a pipeline is built, so a change affects
   * only pipelines built afterwards.
   */
  int idleTimeout = 60;
  /**
   * Drives the idle checks of every pipeline of one start(); stop() stops it.
   */
  private HashedWheelTimer idleTimer;

  public CloudClient(String host, int port, CloudCommandHandler commandHandler,
      IdleStateAwareChannelHandler idleHandler) {
    this.host = host;
    useSsl = false;
    this.port = port;
    this.commandHandler = commandHandler;
    this.idleHandler = idleHandler;
  }

  /**
   * set the time to check idle
   * 
   * @param timeout in seconds
   */
  public void setIdleTimeout(int timeout) {
    this.idleTimeout = timeout;
  }

  public void start(boolean keepAlive) {
    // Releases any earlier bootstrap, timer and channels so that repeated starts do not leave them
    // running.
    stop();
    channelGroup = new DefaultChannelGroup();
    // Two cached thread pools serve as boss and worker executors, with one worker thread.
    bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
        Executors.newCachedThreadPool(), Executors.newCachedThreadPool(), 1));
    if (keepAlive) {
      bootstrap.setOption("keepAlive", true);
    }
    connection = new CloudConnection(bootstrap, host, port);
    // Created before the connect is scheduled, because the plain pipeline factory reads it when
    // each pipeline is built.
    idleTimer = new HashedWheelTimer();
    if (useSsl) {
      bootstrap.setPipelineFactory(new SuperConnectCommandClientSslPipelineFactory(this));
    } else {
      bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
        public ChannelPipeline getPipeline() {
          if (idleHandler != null) {
            // The idle state handler must come before idleHandler so that its events reach it.
            // Only the writer idle time is set; reader and all-idle are 0, which means disabled. All
            // pipelines share the client's timer.
            return Channels.pipeline(
                new IdleStateHandler(idleTimer, 0, idleTimeout, 0),
                idleHandler, new CommandResponseDecoder(), new CommandRequestEncoder(),
                new SimpleConnectionManager(channelGroup, connection, commandHandler));
          }
          return Channels.pipeline(new CommandResponseDecoder(), new CommandRequestEncoder(),
              new SimpleConnectionManager(channelGroup, connection, commandHandler));
        }
      });
    }
    connection.scheduleConnect();
  }

  public boolean reconnect() {
    // Returns false when start() has not run or stop() has cleared the connection.
    if (connection == null) return false;
    connection.scheduleConnect();
    return true;
  }

  public void stop() {
    // A client that was never started, or was already stopped, returns here without doing
    // anything.
    if (channelGroup == null) {
      Log.d("CloudClient", "Stop client canceled, already stop");
      return;
    }
    if (connection != null) {
      connection.stop();
      connection = null;
      Log.d("CloudClient", "connection stop");
    }
    if (channelGroup != null) {
      channelGroup.close();
      channelGroup = null;
      Log.d("CloudClient", "channelGroup close");
    }
    if (bootstrap != null) {
      // In Netty 3 this also shuts down the executors given to the channel factory.
      bootstrap.releaseExternalResources();
      bootstrap = null;
      Log.d("CloudClient", "clientCommandBootstrap releaseExternalResources");
    }
    // Stopped last, after the channels that used it have been closed.
    if (idleTimer != null) {
      idleTimer.stop();
      idleTimer = null;
    }
  }

  static class SuperConnectCommandClientSslPipelineFactory implements ChannelPipelineFactory {

    final CloudClient client;

    SuperConnectCommandClientSslPipelineFactory(CloudClient client) {
      this.client = client;
    }

    /**
     * Reads the client's fields each time it is called, so every pipeline gets the channel group
     * and connection of the current start().
     */
    public ChannelPipeline getPipeline() throws KeyManagementException,
        NoSuchAlgorithmException {
      ChannelPipeline pipeline = Channels.pipeline();
      SSLContext sc = SSLContext.getInstance("TLS");
      // Default trust managers, so the server certificate is verified.
      sc.init(null, null, new SecureRandom());

      SSLEngine engine = sc.createSSLEngine();
      engine.setUseClientMode(true);
      // Added first so that the decoder and encoder behind it work on decrypted bytes.
      pipeline.addLast("ssl", new SslHandler(engine));
      pipeline.addLast("commandFrameDecoder", new CommandResponseDecoder());
      pipeline.addLast("commandRequestEncoder", new CommandRequestEncoder());
      pipeline.addLast("commandHandler",
          new SimpleConnectionManager(client.channelGroup, client.connection,
              client.commandHandler));
      return pipeline;
    }

  }

}
