/*
 * Mutable builder for a CommandResponse. Wire or a caller fills the four public fields, directly
 * or through the chained setters. build() checks the required fields and then hands the whole
 * builder to the CommandResponse constructor.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;

import java.util.List;

/**
 * Builder for CommandResponse. Wire fills its fields when a response is parsed.
 */
public final class CommandResponse$Builder extends Message.Builder {

    public CommandType commandType;
    public Integer requestId;
    public ErrorCode errorCode;
    public List<KeyValue> keyValues;

    @Override
    public CommandResponse build() {
        // Throws if commandType, requestId or errorCode is still null.
        super.checkRequiredFields();
        return new CommandResponse(this);
    }

    public CommandResponse$Builder setCommandType(CommandType commandType) {
        this.commandType = commandType;
        return this;
    }

    public CommandResponse$Builder setRequestId(Integer requestId) {
        this.requestId = requestId;
        return this;
    }

    public CommandResponse$Builder setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public CommandResponse$Builder setKeyValues(List<KeyValue> keyValues) {
        // checkForNulls throws when the list holds a null element, so a stored list never contains
        // one; keyValues is not among the required fields.
        this.keyValues = checkForNulls(keyValues);
        return this;
    }

}
