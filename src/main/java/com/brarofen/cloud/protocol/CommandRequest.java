/*
 * Immutable Wire message for a client command: a required command type and request id, plus
 * repeated KeyValue and NameValue lists. It is created from CommandRequest$Builder, with both
 * lists turned into unmodifiable copies. equals and hashCode cover all four fields in tag order.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CommandRequest extends Message {

    /**
     * These defaults are not applied by the constructor, so an unset field stays null.
     */
    public static final CommandType DEFAULT_COMMANDTYPE = CommandType.CT_LOGIN;
    public static final Integer DEFAULT_REQUESTID = Integer.valueOf(0);
    public static final List<KeyValue> EMPTY_KEYVALUES = Collections.emptyList();
    public static final List<NameValue> EMPTY_NAMEVALUES = Collections.emptyList();

    @ProtoField(label = Label.REQUIRED, type = Datatype.ENUM, tag = 1)
    public final CommandType commandType;

    @ProtoField(label = Label.REQUIRED, type = Datatype.INT32, tag = 2)
    public final Integer requestId;

    @ProtoField(label = Label.REPEATED, tag = 3)
    public final List<KeyValue> keyValues;

    @ProtoField(label = Label.REPEATED, tag = 4)
    public final List<NameValue> nameValues;

    CommandRequest(CommandRequest$Builder builder) {
        setBuilder(builder);
        commandType = builder.commandType;
        requestId = builder.requestId;
        // immutableCopyOf keeps later changes to the builder's lists out of the message.
        keyValues = immutableCopyOf(builder.keyValues);
        nameValues = immutableCopyOf(builder.nameValues);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CommandRequest)) {
            return false;
        }
        CommandRequest commandrequest = (CommandRequest) object;
        // The lists compare element by element through their own equals, so two requests with the
        // same entries in a different order are not equal.
        return equals(commandType, commandrequest.commandType) && equals(requestId, commandrequest.requestId) && equals(keyValues, commandrequest.keyValues) && equals(nameValues, commandrequest.nameValues);
    }

    /**
     * Cached in the inherited hashCode field and recomputed while it reads 0, with each null list
     * counting as 1. With commandType hashing to c, requestId 7 and both lists null, the result is
     * ((c * 37 + 7) * 37 + 1) * 37 + 1. Enum hash codes are identity hashes, so the value differs
     * between runs and should not be persisted.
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
            if (keyValues != null) {
                fieldHash = keyValues.hashCode();
            } else {
                fieldHash = 1;
            }
            acc = (acc + fieldHash) * 37;
            if (nameValues != null) {
                fieldHash = nameValues.hashCode();
            } else {
                fieldHash = 1;
            }
            result = acc + fieldHash;
            hashCode = result;
        }
        return result;
    }

}
