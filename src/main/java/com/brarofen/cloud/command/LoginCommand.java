/*
 * Builds the login request: a CT_LOGIN CommandRequest whose id is the command id and whose single
 * key value holds a serialized ClientInfo describing the account, the device, the network state
 * and the OS build. The Android context is only used to query the network when buildRequest runs,
 * so the reported network reflects the moment of sending, not of construction.
 */
package com.brarofen.cloud.command;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import okio.ByteString;
import com.brarofen.base.utils.MD5Utils;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.cloud.protocol.ClientInfo$Builder;
import com.brarofen.cloud.protocol.ClientType;
import com.brarofen.cloud.protocol.CommandRequest;
import com.brarofen.cloud.protocol.CommandRequest$Builder;
import com.brarofen.cloud.protocol.CommandType;
import com.brarofen.cloud.protocol.KEY;
import com.brarofen.cloud.protocol.KeyValue;
import com.brarofen.cloud.protocol.KeyValue$Builder;
import com.brarofen.cloud.protocol.NameValue;
import com.brarofen.cloud.protocol.NameValue$Builder;

import java.util.Arrays;

public class LoginCommand extends BaseCommand
{
  /**
   * Sent as the ssid extra, with an empty string when it is null.
   */
  private String ssid;
  private String account;
  private String deviceModel;
  private String channel;
  private String nickname;
  private Context context;

  public LoginCommand(Context applicationContext, String account, String deviceModel, String channel, String nickname, Listener listener)
  {
    super(listener);
    this.context = applicationContext;
    this.account = account;
    this.deviceModel = deviceModel;
    this.channel = channel;
    this.nickname = nickname;
  }

  @Override
  public CommandRequest buildRequest()
  {
    // The device id is a hash of the account.
    String deviceId = MD5Utils.md5(this.account);
    // ClientInfo is encoded to bytes and wrapped in a ByteString as the KEY_CLIENT_INFO value. The
    // debug flag is true when Wi-Fi is connected, the channel argument fills the client version,
    // the nickname fills the OS version (empty when null or empty), and the channel field is the
    // fixed text 10201.
    return new CommandRequest$Builder().setRequestId(getCommandId()).setCommandType(CommandType.CT_LOGIN).setKeyValues(Arrays.asList(new KeyValue[] { new KeyValue$Builder().setKey(KEY.KEY_CLIENT_INFO).setValue(ByteString.of(new ClientInfo$Builder().setClientName(this.account).setDebugMode(NetworkUtil.isWifiConnected(this.context)).setClientType(ClientType.CT_ANDROID).setDeviceModel(this.deviceModel).setClientVersion(this.channel).setOsVersion(TextUtils.isEmpty(this.nickname) ? "" : this.nickname).setChannel(String.valueOf(10201)).setDeviceId(deviceId).setExtras(Arrays.asList(new NameValue[] { new NameValue$Builder().setName("ssid").setValue(this.ssid == null ? "" : this.ssid).build(), new NameValue$Builder().setName("sdk_version").setValue(Build.VERSION.RELEASE).build(), new NameValue$Builder().setName("rom").setValue(Build.DISPLAY).build(), new NameValue$Builder().setName("network_type").setValue(NetworkUtil.getCurrentNetworkName(this.context)).build() })).build().toByteArray())).build() })).build();
  }
}
