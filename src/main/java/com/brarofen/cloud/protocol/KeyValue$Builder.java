/*
 * Chained-setter builder for KeyValue. build() fails Wire's required-field check unless both key
 * and value are set, and then passes itself to the KeyValue constructor.
 */
package com.brarofen.cloud.protocol;

import okio.ByteString;
import com.squareup.wire.Message;

public final class KeyValue$Builder extends Message.Builder {

    public KEY key;
    public ByteString value;

    @Override
    public KeyValue build() {
        super.checkRequiredFields();
        return new KeyValue(this);
    }

    public KeyValue$Builder setKey(KEY key) {
        this.key = key;
        return this;
    }

    public KeyValue$Builder setValue(ByteString value) {
        this.value = value;
        return this;
    }

}
