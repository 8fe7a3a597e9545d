/*
 * Collects ClientInfo fields through chained setters that each return this, and build() turns them
 * into an immutable ClientInfo. build() first runs Wire's required-field check, so clientName and
 * clientType, the two REQUIRED fields of ClientInfo, must be set before it is called. After that
 * check, the ClientInfo constructor copies every field across.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;

import java.util.List;

public final class ClientInfo$Builder extends Message.Builder {

    public String channel;
    public String clientName;
    public String clientVersion;
    public ClientType clientType;
    public String deviceId;
    public String deviceModel;
    public Boolean debugMode;
    /**
     * setExtras passes the list through checkForNulls, which rejects a list holding a null
     * element. The builder keeps the list by reference until build() copies it into the message.
     */
    public List<NameValue> extras;
    public String osVersion;
    public Integer versionCode;

    @Override
    public ClientInfo build() {
        super.checkRequiredFields();
        return new ClientInfo(this);
    }

    public ClientInfo$Builder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ClientInfo$Builder setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public ClientInfo$Builder setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public ClientInfo$Builder setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ClientInfo$Builder setDebugMode(Boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public ClientInfo$Builder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClientInfo$Builder setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public ClientInfo$Builder setExtras(List<NameValue> extras) {
        this.extras = checkForNulls(extras);
        return this;
    }

    public ClientInfo$Builder setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }
}
