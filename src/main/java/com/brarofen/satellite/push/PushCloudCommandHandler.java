/*
 * Passes cloud-client events to the PushService it was built for. The service is held weakly, so
 * each callback first checks that it still exists and returns if not. A connect sends the login
 * command, and a disconnect asks the service's cloud client to reconnect. Responses carry either
 * reconnect instructions or push payloads for the service's entity handler.
 */
package com.brarofen.satellite.push;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Wire;
import com.brarofen.cloud.command.CloudCommandHandler;
import com.brarofen.cloud.protocol.CommandResponse;
import com.brarofen.cloud.protocol.KeyValue;
import com.brarofen.cloud.protocol.LongValue;
import com.brarofen.push.handler.PushEntityHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.jboss.netty.channel.Channel;

class PushCloudCommandHandler implements CloudCommandHandler {

  private WeakReference<PushService> serviceRef;

  public PushCloudCommandHandler(PushService service) {
    this.serviceRef = new WeakReference<PushService>(service);
  }

  // Reads the last (up to) four bytes as a big-endian int, padding missing leading bytes with zero.
  private int bytesToInt(byte[] data) {
    byte[] fullBytes = new byte[4];
    // For {0x01, 0x02}, i starts at 3 and j at 1, giving {0, 0, 1, 2}; in longer arrays only the
    // last four bytes are copied.
    for (int i = fullBytes.length - 1, j = data.length - 1; i >= 0; --i, --j) {
      if (j >= 0) {
        fullBytes[i] = data[j];
      } else {
        fullBytes[i] = 0;
      }
    }
    int result = 0;
    for (int i = 0; i < 4; i++) {
      // Byte i is shifted by 24, 16, 8 then 0 bits, so {0, 0, 1, 2} gives 1 * 256 + 2 = 258.
      result += (fullBytes[i] & 0xFF) << (3 - i) * 8;
    }
    return result;
  }

  @Override
  public void onConnected(final Channel channel) {
    PushService service = serviceRef.get();
    Log.d("PushService", "push service has connected");
    if (service == null) {
      Log.d("PushService", "on connected but service is null, BUG if you see this");
      return;
    }
    service.sendLoginCommand(channel);
  }

  @Override
  public void onResponse(Channel channel, CommandResponse response) {
    PushService service = serviceRef.get();
    if (service == null) {
      Log.d("PushService", "on messageReceived but service is null, BUG if you see this");
      return;
    }
    Log.d("PushService", "message is come " + response.toString());
    switch (response.commandType) {
      case CT_RECONNECT:
        String remoteAddress = "";
        long waitTime = 0;
        // The address is decoded as UTF-8 and the wait time as a Wire LongValue; a failure is
        // logged and leaves the defaults, an empty address and 0.
        try {
          for (KeyValue kv : response.keyValues) {
            switch (kv.key) {
              case KEY_RECONNECT_SERVER:
                remoteAddress = new String(kv.value.toByteArray(), "utf-8");
                Log.d("PushService", remoteAddress);
                break;
              case KEY_WAIT_TIME:
                waitTime = new Wire().parseFrom(kv.value.toByteArray(), LongValue.class).value;
                Log.d("PushService", "waitTime for : " + waitTime);
                break;
            }
          }
        } catch (Exception e) {
          Log.d("PushService", "message has exception " + e.toString());
          e.printStackTrace();
        }
        // Handling stops on a negative wait or an address that is empty or has no colon; "host:80"
        // passes, and a non-numeric port makes parseInt throw out of this method.
        if ((waitTime < 0) || (TextUtils.isEmpty(remoteAddress)) || (!remoteAddress.contains(":"))) break;
        String[] parts = remoteAddress.split(":");
        @SuppressWarnings("unused")
        String host = parts[0];
        @SuppressWarnings("unused")
        int port = Integer.parseInt(parts[1]);

        // The channel is closed only while the service still holds a cloud client.
        if (service.cloudClient == null) break;
        channel.close();
        break;
      case CT_PUSH:
        for (KeyValue kv : response.keyValues) {
          switch (kv.key) {
            // Each item is UTF-8 JSON for the entity handler; an unknown format is logged and the
            // remaining key values are still read.
            case KEY_PUSH_ITEM:
              try {
                String content = new String(kv.value.toByteArray(), "utf-8");
                service.entityHandler.handleEntitiesJson(content);
              } catch (UnsupportedEncodingException e) {
                Log.d("PushService", e.getMessage());
              } catch (PushEntityHandler.UnknownPushEntityFormatException e) {
                Log.d("PushService", e.getMessage());
              }
              break;
          }
        }
        break;
    }
  }

  @Override
  public void onDisconnected(Channel channel) {
    PushService service = serviceRef.get();
    if (service == null) {
      Log.d("PushService", "on Disconnected but service is null, BUG if you see this");
      return;
    }
    Log.d("PushService", "push service has disconnected");
    if (service.cloudClient != null) {
      service.cloudClient.reconnect();
    }
  }
}
