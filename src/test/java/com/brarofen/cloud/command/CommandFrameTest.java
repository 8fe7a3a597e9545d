/*
 * Tests run the command request encoder and the response decoder in Netty embedders against
 * hand-built frames. Each frame has a 4-byte body length, a 4-byte flag and a Wire-encoded body.
 * Requests are written with flag 0. The decoder turns frames flagged 0x10000000 into
 * CommandResponse objects, skips frames flagged 0, and holds an incomplete frame until its
 * remaining bytes arrive.
 */
package com.brarofen.cloud.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarofen.cloud.protocol.CommandRequest;
import com.brarofen.cloud.protocol.CommandRequest$Builder;
import com.brarofen.cloud.protocol.CommandResponse;
import com.brarofen.cloud.protocol.CommandResponse$Builder;
import com.brarofen.cloud.protocol.CommandType;
import com.brarofen.cloud.protocol.ErrorCode;
import com.brarofen.cloud.protocol.KEY;
import com.brarofen.cloud.protocol.KeyValue;
import com.brarofen.cloud.protocol.KeyValue$Builder;
import com.squareup.wire.Wire;

import java.util.Arrays;

import okio.ByteString;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.junit.Test;

/** The frames: int32 body length, int32 flag, Wire body. */
public class CommandFrameTest {

  /**
   * Builds a CT_PUSH response with request id 0, a success code and a single KEY_PUSH_ITEM entry
   * whose value is the JSON text's bytes.
   */
  private static CommandResponse push(String json) {
    KeyValue item = new KeyValue$Builder().setKey(KEY.KEY_PUSH_ITEM)
        .setValue(ByteString.of(json.getBytes())).build();
    return new CommandResponse$Builder().setCommandType(CommandType.CT_PUSH).setRequestId(0)
        .setErrorCode(ErrorCode.EC_SUCCESS).setKeyValues(Arrays.asList(item)).build();
  }

  /**
   * The length field counts only the body, not the 8 header bytes, so a 20-byte body gives a
   * 28-byte frame.
   */
  private static ChannelBuffer frame(CommandResponse response, int flag) {
    byte[] body = response.toByteArray();
    ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
    buffer.writeInt(body.length);
    buffer.writeInt(flag);
    buffer.writeBytes(body);
    return buffer;
  }

  @Test
  public void requestIsFramedWithLengthAndZeroFlag() throws Exception {
    EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new CommandRequestEncoder());
    CommandRequest request = new CommandRequest$Builder().setCommandType(CommandType.CT_HEARTBEAT)
        .setRequestId(7).build();
    encoder.offer(request);
    ChannelBuffer out = encoder.poll();
    // Reads the length first, then the flag, in the order the encoder writes them.
    int length = out.readInt();
    assertEquals(0, out.readInt());
    // After the two header ints, the readable bytes equal the declared length, so nothing follows
    // the body.
    assertEquals(length, out.readableBytes());
    byte[] body = new byte[length];
    out.readBytes(body);
    // Wire messages compare by value, so the parsed body must equal the request that was offered.
    assertEquals(request, new Wire().parseFrom(body, CommandRequest.class));
  }

  @Test
  public void serverFrameIsDecodedToResponse() {
    DecoderEmbedder<CommandResponse> decoder = new DecoderEmbedder<>(new CommandResponseDecoder());
    // 0x10000000 is the flag value that this and the later tests show the decoder accepts.
    decoder.offer(frame(push("[{\"msgType\":1}]"), 0x10000000));
    CommandResponse response = decoder.poll();
    assertEquals(CommandType.CT_PUSH, response.commandType);
    assertEquals(KEY.KEY_PUSH_ITEM, response.keyValues.get(0).key);
    assertArrayEquals("[{\"msgType\":1}]".getBytes(), response.keyValues.get(0).value.toByteArray());
  }

  @Test
  public void frameWithoutServerFlagIsDropped() {
    DecoderEmbedder<CommandResponse> decoder = new DecoderEmbedder<>(new CommandResponseDecoder());
    // Both frames arrive in one buffer: the flag-0 frame is skipped whole, and decoding continues
    // at the second frame's header.
    decoder.offer(ChannelBuffers.wrappedBuffer(frame(push("dropped"), 0), frame(push("kept"), 0x10000000)));
    assertArrayEquals("kept".getBytes(), decoder.poll().keyValues.get(0).value.toByteArray());
    // null shows that the skipped frame produced no response.
    assertNull(decoder.poll());
  }

  @Test
  public void partialFrameWaitsForTheRest() {
    DecoderEmbedder<CommandResponse> decoder = new DecoderEmbedder<>(new CommandResponseDecoder());
    ChannelBuffer whole = frame(push("[]"), 0x10000000);
    // readSlice hands over all but the last 3 bytes and advances whole's reader index, so the
    // later offer of whole supplies exactly those 3 bytes.
    decoder.offer(whole.readSlice(whole.readableBytes() - 3));
    assertNull(decoder.poll());
    decoder.offer(whole);
    // Once the rest arrives, the frame decodes to a response equal to a freshly built one.
    assertEquals(push("[]"), decoder.poll());
  }
}
