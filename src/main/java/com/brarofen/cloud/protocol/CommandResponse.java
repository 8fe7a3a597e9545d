/*
 * Wire message sent back for a command, carrying a command type, a request id, an error code and a
 * repeated KeyValue list. Its fields are public and non-final. The constructor stores the
 * builder's keyValues list by reference, so changing either the fields or that list after
 * construction changes what equals compares.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Server reply to a CommandRequest. Unlike the request, its fields are mutable.
 */
public final class CommandResponse extends Message {

    /**
     * Placed above the field declarations, but the static defaults are set at class load and the
     * instance fields have no initializers, so this ordering has no effect.
     */
    CommandResponse(CommandResponse$Builder builder) {
        setBuilder(builder);
        commandType = builder.commandType;
        requestId = builder.requestId;
        errorCode = builder.errorCode;
        // Unlike CommandRequest, no copy is taken here, so the response and its builder share one
        // list object.
        keyValues = builder.keyValues;
    }

    /**
     * These defaults are for absent fields and are not applied by the constructor.
     */
    public static final CommandType DEFAULT_COMMANDTYPE = CommandType.CT_LOGIN;
    public static final Integer DEFAULT_REQUESTID = Integer.valueOf(0);
    public static final ErrorCode DEFAULT_ERRORCODE = ErrorCode.EC_SUCCESS;
    public static final List<KeyValue> EMPTY_KEYVALUES = Collections.emptyList();

    /**
     * commandType, requestId and errorCode are REQUIRED and are checked by build().
     */
    @ProtoField(label = Label.REQUIRED, type = Datatype.ENUM, tag = 1)
    public CommandType commandType;

    @ProtoField(label = Label.REQUIRED, type = Datatype.INT32, tag = 2)
    public Integer requestId;

    @ProtoField(label = Label.REQUIRED, type = Datatype.ENUM, tag = 3)
    public ErrorCode errorCode;

    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<KeyValue> keyValues;

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CommandResponse)) {
            return false;
        }

        CommandResponse commandresponse = (CommandResponse) object;
        return equals(commandType, commandresponse.commandType) && equals(requestId, commandresponse.requestId) && equals(errorCode, commandresponse.errorCode) && equals(keyValues, commandresponse.keyValues);
    }

    /**
     * Uses the same scheme as CommandRequest: a 37 multiplier over commandType, requestId,
     * errorCode, then keyValues, with a null list counting as 1. With the enums hashing to c and
     * e, requestId 3 and keyValues null, the result is ((c * 37 + 3) * 37 + e) * 37 + 1.
     */
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            int acc;
            int fieldHash;
            if (commandType != null) {
                fieldHash = commandType.hashCode();
            } else {
                fieldHash = 0;
            }
            acc = fieldHash * 37;
            if (requestId != null) {
                fieldHash = requestId.hashCode();
            } else {
                fieldHash = 0;
            }
            acc = (acc + fieldHash) * 37;
            if (errorCode != null) {
                fieldHash = errorCode.hashCode();
            } else {
                fieldHash = 0;
            }
            acc = (acc + fieldHash) * 37;
            if (keyValues != null) {
                fieldHash = keyValues.hashCode();
            } else {
                fieldHash = 1;
            }
            result = acc + fieldHash;
            hashCode = result;
        }
        return result;
    }

}
