package com.brarofen.stubs.cloud;

// Stand-in for the long-lived push server (command-directory.services.example:10482): a small
// Netty 3 server on 127.0.0.1 that speaks the client's frames (int32 length, int32 flag, Wire body)
// with the protocol classes of com.brarofen.cloud.protocol. It records each login's ClientInfo,
// answers heartbeats, and sends push and reconnect commands to its connected clients.

import com.brarofen.cloud.protocol.ClientInfo;
import com.brarofen.cloud.protocol.CommandRequest;
import com.brarofen.cloud.protocol.CommandResponse;
import com.brarofen.cloud.protocol.CommandResponse$Builder;
import com.brarofen.cloud.protocol.CommandType;
import com.brarofen.cloud.protocol.ErrorCode;
import com.brarofen.cloud.protocol.KEY;
import com.brarofen.cloud.protocol.KeyValue;
import com.brarofen.cloud.protocol.KeyValue$Builder;
import com.brarofen.cloud.protocol.LongValue$Builder;
import com.squareup.wire.Wire;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okio.ByteString;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class PushServer {

  /** Flag bit that marks a frame as coming from the server. */
  public static final int SERVER_FLAG = 0x10000000;

  private final ServerBootstrap bootstrap;
  private final Channel serverChannel;
  private final ChannelGroup clients = new DefaultChannelGroup();
  private final List<ClientInfo> logins = new CopyOnWriteArrayList<>();
  private final AtomicInteger heartbeats = new AtomicInteger();

  private PushServer(int port) {
    bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
        Executors.newCachedThreadPool(), Executors.newCachedThreadPool(), 1));
    bootstrap.setOption("reuseAddress", true);
    bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
      public ChannelPipeline getPipeline() {
        return Channels.pipeline(new RequestDecoder(), new ResponseEncoder(), new CommandHandler());
      }
    });
    serverChannel = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
  }

  /** Starts a server on a free port of 127.0.0.1. */
  public static PushServer start() {
    return new PushServer(0);
  }

  /** Starts a server on the given port of 127.0.0.1 (to come back on the port of a stopped one). */
  public static PushServer start(int port) {
    return new PushServer(port);
  }

  public int getPort() {
    return ((InetSocketAddress) serverChannel.getLocalAddress()).getPort();
  }

  /** "host:port", the form of the push.server setting and of a reconnect command. */
  public String getAddress() {
    return "127.0.0.1:" + getPort();
  }

  /** The ClientInfo of every login received, in order. */
  public List<ClientInfo> getLogins() {
    return logins;
  }

  public int getHeartbeats() {
    return heartbeats.get();
  }

  public int getClientCount() {
    return clients.size();
  }

  /** Sends a push command whose item is the given JSON array of entities to every client. */
  public void push(String entitiesJson) {
    List<KeyValue> keyValues = new ArrayList<>();
    keyValues.add(keyValue(KEY.KEY_PUSH_ITEM, entitiesJson.getBytes(StandardCharsets.UTF_8)));
    clients.write(response(CommandType.CT_PUSH, 0, keyValues));
  }

  /** Tells every client to connect to address ("host:port") after waitMillis. */
  public void reconnect(String address, long waitMillis) {
    List<KeyValue> keyValues = new ArrayList<>();
    keyValues.add(keyValue(KEY.KEY_RECONNECT_SERVER, address.getBytes(StandardCharsets.UTF_8)));
    keyValues.add(keyValue(KEY.KEY_WAIT_TIME,
        new LongValue$Builder().setValue(waitMillis).build().toByteArray()));
    clients.write(response(CommandType.CT_RECONNECT, 0, keyValues));
  }

  /** Closes every client connection and the listening socket. */
  public void stop() {
    clients.close().awaitUninterruptibly();
    serverChannel.close().awaitUninterruptibly();
    bootstrap.releaseExternalResources();
  }

  private static KeyValue keyValue(KEY key, byte[] value) {
    return new KeyValue$Builder().setKey(key).setValue(ByteString.of(value)).build();
  }

  private static CommandResponse response(CommandType type, int requestId, List<KeyValue> keyValues) {
    return new CommandResponse$Builder().setCommandType(type).setRequestId(requestId)
        .setErrorCode(ErrorCode.EC_SUCCESS).setKeyValues(keyValues).build();
  }

  /** Reads the client's frames: body length, flag, CommandRequest body. */
  static class RequestDecoder extends FrameDecoder {
    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer)
        throws Exception {
      if (buffer.readableBytes() < 8) {
        return null;
      }
      buffer.markReaderIndex();
      int length = buffer.readInt();
      buffer.readInt();
      if (buffer.readableBytes() < length) {
        buffer.resetReaderIndex();
        return null;
      }
      byte[] body = new byte[length];
      buffer.readBytes(body);
      return new Wire().parseFrom(body, CommandRequest.class);
    }
  }

  /** Writes a CommandResponse as a frame with the server flag set. */
  static class ResponseEncoder extends OneToOneEncoder {
    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) {
      byte[] body = ((CommandResponse) msg).toByteArray();
      ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
      buffer.writeInt(body.length);
      buffer.writeInt(SERVER_FLAG);
      buffer.writeBytes(body);
      return buffer;
    }
  }

  class CommandHandler extends SimpleChannelUpstreamHandler {
    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
      clients.add(e.getChannel());
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
      CommandRequest request = (CommandRequest) e.getMessage();
      switch (request.commandType) {
        case CT_LOGIN:
          for (KeyValue kv : request.keyValues) {
            if (kv.key == KEY.KEY_CLIENT_INFO) {
              logins.add(new Wire().parseFrom(kv.value.toByteArray(), ClientInfo.class));
            }
          }
          break;
        case CT_HEARTBEAT:
          heartbeats.incrementAndGet();
          break;
        default:
          break;
      }
      e.getChannel().write(response(request.commandType, request.requestId, new ArrayList<KeyValue>()));
    }
  }
}
