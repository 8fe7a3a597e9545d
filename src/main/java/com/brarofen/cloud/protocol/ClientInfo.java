/*
 * Immutable Wire protobuf message describing a client: its name, type, versions, device and a
 * repeated list of NameValue extras. Instances are made from a ClientInfo$Builder, and the
 * constructor copies each builder field, turning extras into an unmodifiable copy. equals compares
 * all ten fields null-safely, and hashCode mixes the same ten in tag order and caches the result
 * in the inherited hashCode field.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ClientInfo extends Message
{

    /**
     * The DEFAULT constants describe what a reader should assume for an absent field. The
     * constructor does not apply them, so an unset optional field stays null on the message.
     */
    public static final ClientType defaultClientType = ClientType.CT_PC;
    public static final Integer DEFAULT_DEVICEVERSIONCODE = Integer.valueOf(0);
    public static final Boolean DEFAULT_DEBUGMODE = Boolean.valueOf(false);
    public static final List<NameValue> emptyNameValues = Collections.emptyList();
    /**
     * Tags 1 to 10 are the protobuf wire numbers, and renumbering one breaks agreement with
     * already encoded data. The Java declaration order matters only through the field order
     * hashCode uses.
     */
    @ProtoField(label = Label.REQUIRED, type = Datatype.STRING, tag = 1)
    public final String clientName;
    @ProtoField(label = Label.REQUIRED, type = Datatype.ENUM, tag = 2)
    public final ClientType clientType;
    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String clientVersion;
    @ProtoField(type = Datatype.STRING, tag = 4)
    public final String deviceModel;
    @ProtoField(type = Datatype.STRING, tag = 5)
    public final String osVersion;
    @ProtoField(type = Datatype.STRING, tag = 6)
    public final String channel;
    @ProtoField(type = Datatype.INT32, tag = 7)
    public final Integer versionCode;
    @ProtoField(type = Datatype.BOOL, tag = 8)
    public final Boolean debugMode;
    @ProtoField(type = Datatype.STRING, tag = 9)
    public final String deviceId;
    @ProtoField(label = Label.REPEATED, tag = 10)
    public final List<NameValue> extras;

    /**
     * Package-private, so only code in this package, such as the builder's build() after its
     * required-field check, can create instances.
     */
    ClientInfo(ClientInfo$Builder builder)
    {
        setBuilder(builder);
        clientName = builder.clientName;
        clientType = builder.clientType;
        clientVersion = builder.clientVersion;
        deviceModel = builder.deviceModel;
        osVersion = builder.osVersion;
        channel = builder.channel;
        versionCode = builder.versionCode;
        debugMode = builder.debugMode;
        deviceId = builder.deviceId;
        // immutableCopyOf detaches the message from the builder's list, so later edits to that
        // list do not reach this message.
        extras = immutableCopyOf(builder.extras);
    }

    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof ClientInfo))
        {
            return false;
        } else
        {
            ClientInfo clientinfo = (ClientInfo)obj;
            return equals(clientName, clientinfo.clientName) && equals(clientType, clientinfo.clientType) && equals(clientVersion, clientinfo.clientVersion) && equals(deviceModel, clientinfo.deviceModel) && equals(osVersion, clientinfo.osVersion) && equals(channel, clientinfo.channel) && equals(versionCode, clientinfo.versionCode) && equals(debugMode, clientinfo.debugMode) && equals(deviceId, clientinfo.deviceId) && equals(extras, clientinfo.extras);
        }
    }

    /**
     * Lazily computes and caches the hash. A stored 0 doubles as the not-yet-computed marker, so a
     * message whose hash truly comes out as 0 is recomputed on every call.
     */
    public final int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            int acc;
            int fieldHash;
            if(clientName != null)
                fieldHash = clientName.hashCode();
            else
                fieldHash = 0;
            // Each step adds the next field's hash and multiplies by 37, in tag order, and int
            // overflow simply wraps. With clientName set to "a" (hash 97), the accumulator starts
            // at 97 * 37 = 3589.
            acc = fieldHash * 37;
            if(clientType != null)
                fieldHash = clientType.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(clientVersion != null)
                fieldHash = clientVersion.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(deviceModel != null)
                fieldHash = deviceModel.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(osVersion != null)
                fieldHash = osVersion.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(channel != null)
                fieldHash = channel.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(versionCode != null)
                fieldHash = versionCode.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(debugMode != null)
                fieldHash = debugMode.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            if(deviceId != null)
                fieldHash = deviceId.hashCode();
            else
                fieldHash = 0;
            acc = (fieldHash + acc) * 37;
            // A null list counts as 1 rather than 0, the same as the list fields of CommandRequest
            // and CommandResponse.
            if(extras != null)
                fieldHash = extras.hashCode();
            else
                fieldHash = 1;
            result = fieldHash + acc;
            hashCode = result;
        }
        return result;
    }

}
