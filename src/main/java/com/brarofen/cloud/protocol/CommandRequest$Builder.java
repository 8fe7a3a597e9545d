/*
 * Chained-setter builder for CommandRequest. build() runs Wire's required-field check, so
 * commandType and requestId must both be set, and then hands the builder to the CommandRequest
 * constructor.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;

import java.util.List;

public final class CommandRequest$Builder extends Message.Builder {

    public CommandType commandType;
    public Integer requestId;
    public List<KeyValue> keyValues;
    public List<NameValue> nameValues;

    @Override
    public CommandRequest build() {
        super.checkRequiredFields();
        return new CommandRequest(this);
    }

    public CommandRequest$Builder setCommandType(CommandType commandType) {
        this.commandType = commandType;
        return this;
    }

    public CommandRequest$Builder setRequestId(Integer requestId) {
        this.requestId = requestId;
        return this;
    }

    public CommandRequest$Builder setKeyValues(List<KeyValue> keyValues) {
        // checkForNulls rejects a list containing a null element before it is stored.
        this.keyValues = checkForNulls(keyValues);
        return this;
    }

}
